// Stand-in for NetEase UIKit's PickImageAction: an action that ends in picked image files.
package com.netease.nim.uikit.business.session.actions;

import java.io.File;

public abstract class PickImageAction extends BaseAction {
    /** multiSelect: the subclass sets up its picker itself. */
    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
    }

    protected abstract void onPicked(File file);
}
