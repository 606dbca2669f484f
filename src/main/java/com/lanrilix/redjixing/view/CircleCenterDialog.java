/*
 * Shows a circle management dialog with cancel, renew and dissolve buttons and reports the chosen
 * action to a listener as a code. A userType of 2 hides renew, dissolve and both dividers, leaving
 * only cancel, and a non-empty message replaces the layout's tip text.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;

public class CircleCenterDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private CircleCenterDialog.OnClickListener listener;

    private int userType;

    private Context context;
    private TextView tv_cancel, tv_renew, tv_dissolution;
    private View view_divider1, view_divider2;
    private String message;

    public CircleCenterDialog(Context context, int userType, String message) {
        super(context, R.layout.dialog_circle_center);
        this.context = context;
        this.userType = userType;
        this.message = message;
    }


    @Override
    protected void initView() {
        view_divider1=mView.findViewById(R.id.view_divider1);
        view_divider2=mView.findViewById(R.id.view_divider2);
        tv_cancel=mView.findViewById(R.id.tv_cancel);
        tv_renew=mView.findViewById(R.id.tv_renew);
        tv_dissolution=mView.findViewById(R.id.tv_dissolution);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvContent= mView.findViewById(R.id.tv_tips);
        // Any other userType keeps all three buttons and both dividers visible.
        if (userType == 2) {
            view_divider1.setVisibility(View.GONE);
            view_divider2.setVisibility(View.GONE);
            tv_renew.setVisibility(View.GONE);
            tv_dissolution.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            tvContent.setText(message);
        }
    }

    @Override
    protected void initEvent() {

        tv_cancel.setOnClickListener(this);
        tv_renew.setOnClickListener(this);
        tv_dissolution.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Codes are 0 for cancel, 1 for renew and 2 for dissolve. Only cancel closes the dialog
     * itself; after renew or dissolve it stays open for the listener to handle. With no listener
     * set, every tap is ignored, cancel included.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            if (id == R.id.tv_renew) {
                listener.sure(1);
            } else if (id == R.id.tv_dissolution) {
                listener.sure(2);
            }else if (id== R.id.tv_cancel){
                listener.sure(0);
                dismiss();
            }
        }

    }

    /**
     * Must be set before any button, even cancel, will respond.
     */
    public void setOnClickListener(CircleCenterDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(int type);
    }
}
