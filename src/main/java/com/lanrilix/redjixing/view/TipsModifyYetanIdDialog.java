/*
 * Confirmation dialog that shows the id given to the constructor and reports confirm (true) or
 * cancel (false) through sure before closing. The id is kept in a field until initData writes it
 * into tv_id, which initView has already looked up.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;

/**
 * 修改ID确认弹框
 */
public class TipsModifyYetanIdDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tv_id, tv_confirm, tv_cancel;
    private OnClickListener listener;
    private String id;

    public TipsModifyYetanIdDialog(Context context, String id) {
        super(context, R.layout.dialog_tips_modify_yetan_id);
        this.context = context;
        // Kept until initData runs, because tv_id is not available when the constructor runs.
        this.id = id;
        setWidthHeight(315, 0);
    }

    @Override
    protected void initView() {
        tv_id = mView.findViewById(R.id.tv_id);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {
        tv_id.setText(id);
    }

    @Override
    protected void initEvent() {
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This local holds the clicked view's resource id and hides the id field inside this
        // method.
        int id = v.getId();
        if (null != listener) {
            if (id == R.id.tv_confirm) {
                listener.sure(true);
            } else if (id == R.id.tv_cancel) {
                listener.sure(false);
            }
        }
        // The dialog closes after every click, whether or not a listener is set.
        dismiss();
    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(boolean isSure);
    }


}
