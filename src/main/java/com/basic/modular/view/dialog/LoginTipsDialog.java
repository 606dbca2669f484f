/*
 * Two-button tip dialog filled from a DialogBean. onCreate inflates the layout, copies the bean's
 * title, content and button labels into the views, and wires the buttons. Confirm notifies the
 * DialogListenr and then dismisses, while cancel only dismisses, with no callback.
 */
package com.basic.modular.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.listener.DialogListenr;

public class LoginTipsDialog extends Dialog {

    private TextView dialog_login_title,dialog_login_content,dialog_login_cancel,dialog_login_confirm;
    private DialogBean mDialogBean;
    private DialogListenr dialogListenr;

    public LoginTipsDialog(Context context,DialogBean bean,DialogListenr listenr) {
        // Uses the loading dialog theme by default.
        this(context,R.style.dialog_loading_style,bean,listenr);
    }

    public LoginTipsDialog(Context context, int themeResId,DialogBean mDialogBean,DialogListenr dialogListenr) {
        super(context, themeResId);
        this.mDialogBean = mDialogBean;
        this.dialogListenr = dialogListenr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_login_tips_layout);
        initView();
    }

    private void initView(){
        dialog_login_title = (TextView)findViewById(R.id.dialog_login_title);
        dialog_login_content = (TextView)findViewById(R.id.dialog_login_content);
        dialog_login_cancel = (TextView)findViewById(R.id.dialog_login_cancel);
        dialog_login_confirm = (TextView)findViewById(R.id.dialog_login_confirm);

        // With a null bean, the views keep the text and visibility given by the layout.
        if(mDialogBean != null){

            dialog_login_title.setText(mDialogBean.getTitle());
            dialog_login_content.setText(mDialogBean.getContent());

            // Cancel is made visible only when the bean asks for it; otherwise it keeps whatever
            // visibility the layout sets.
            if(mDialogBean.isShowCancel()){
                dialog_login_cancel.setVisibility(View.VISIBLE);
                dialog_login_cancel.setText(mDialogBean.getCancel());
            }

            dialog_login_confirm.setText(mDialogBean.getConfirm());

        }

        dialog_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog_login_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and confirm still dismisses without one.
                if (dialogListenr != null) {
                    dialogListenr.onConfirm();;
                }

                dismiss();
            }
        });


    }
}
