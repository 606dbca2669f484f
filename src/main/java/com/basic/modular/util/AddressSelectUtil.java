package com.basic.modular.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for an area ("province-city", parts joined by the given separator), starting from the
 * current value. No region table ships with the app, so the area is typed in.
 */
public class AddressSelectUtil {

    public interface OnAddressSelectListener {
        /**
         * @param address the area as one text, parts joined by the separator
         * @param parts   the same area split into its parts
         */
        void onSelect(View view, String address, String[] parts);
    }

    private final Context context;

    public AddressSelectUtil(Context context) {
        this.context = context;
    }

    public void showPickerView(String current, final String separator, final OnAddressSelectListener listener) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("省" + separator + "市");
        if (!TextUtils.isEmpty(current)) {
            input.setText(current);
            input.setSelection(current.length());
        }
        new AlertDialog.Builder(context)
                .setTitle("选择地区")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text) || listener == null) return;
                        listener.onSelect(input, text, text.split(java.util.regex.Pattern.quote(separator)));
                    }
                })
                .show();
    }
}
