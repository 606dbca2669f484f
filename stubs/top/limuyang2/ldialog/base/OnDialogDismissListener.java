// Stand-in for LDialog's OnDialogDismissListener: a dismiss callback, usable wherever a
// DialogInterface.OnDismissListener is taken.
package top.limuyang2.ldialog.base;

import android.content.DialogInterface;

public interface OnDialogDismissListener extends DialogInterface.OnDismissListener {
}
