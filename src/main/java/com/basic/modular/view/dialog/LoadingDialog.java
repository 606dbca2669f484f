/*
 * Loading dialog that keeps its layout resource and message text in fields until onCreate inflates
 * the layout, finds the message view and shows the stored text. Before that, setMessage and
 * updateLoadingMessage only record the text. Afterwards, updateLoadingMessage also writes it to
 * the view.
 */
package com.basic.modular.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.R;

public class LoadingDialog extends Dialog {
    private String mMessage;
    private TextView message;
    private Context mContext;
    private int mLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutView);
        // The layout must contain dialog_loading_message for any text to appear; without it,
        // showMessage does nothing.
        message = (TextView) findViewById(R.id.dialog_loading_message);
        showMessage();
    }

    public LoadingDialog(Context context) {
        this(context, R.style.dialog_loading_style, R.layout.view_dialog_loading_layout);
    }

    public LoadingDialog(Context context, int themeResId, int layoutView) {
        super(context, themeResId);
        mLayoutView = layoutView;
    }

    public LoadingDialog(Context context, String message) {
        this(context,R.style.dialog_loading_style,R.layout.view_dialog_loading_layout);
        setMessage(message);
    }

    /**
     * loadingStyle is used as the layout resource passed to the three-argument constructor,
     * together with the default theme.
     */
    public LoadingDialog(Context context, String message,int loadingStyle) {
        this(context, R.style.dialog_loading_style, loadingStyle);
        setMessage(message);
    }

    /**
     * 设置文字
     */
    public void setMessage(String message) {
        // Only records the text; the view is updated in onCreate or by updateLoadingMessage.
        mMessage = message;
    }

    /**
     * 更新等待文案
     */
    public void updateLoadingMessage(String text){
        mMessage = text;
        showMessage();
    }

    private void showMessage(){
        // Null or empty text leaves the view unchanged, so earlier text stays visible rather than
        // being cleared.
        if (message != null && !TextUtils.isEmpty(mMessage)) {
            message.setVisibility(View.VISIBLE);
            message.setText(mMessage);
        }
    }

}
