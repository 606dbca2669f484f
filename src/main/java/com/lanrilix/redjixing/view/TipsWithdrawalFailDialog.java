/*
 * Withdrawal-failure notice with a single confirm button, showing the title and content passed to
 * the constructor. An empty title keeps the layout's own title text, and an empty content hides
 * the content view. Pressing confirm calls sure(true) when a listener is set and then closes the
 * dialog.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;

/**
 * 提现失败提示弹框
 */
public class TipsWithdrawalFailDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tv_title, tv_content, tv_confirm;
    private OnClickListener listener;
    private String title;
    private String content;

    public TipsWithdrawalFailDialog(Context context, String title, String content) {
        super(context, R.layout.dialog_tips_withdrawal_fail);
        this.context = context;
        this.title = title;
        this.content = content;
        setWidthHeight(280, 0);
    }

    @Override
    protected void initView() {
        tv_title = mView.findViewById(R.id.tv_title);
        tv_content = mView.findViewById(R.id.tv_content);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty is true for both null and "", so either one keeps the default title.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            // GONE removes the view from the layout, so no blank gap is left where the content
            // would be.
            tv_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (null != listener) {
            if (id == R.id.tv_confirm) {
                listener.sure(true);
            }
        }
        // tv_confirm is the only view given this listener, so every click that reaches here closes
        // the dialog.
        dismiss();
    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(boolean isSure);
    }


}
