/*
 * Dialog for choosing between two options, see-me (type 1) and like-me (type 2). Tapping a row
 * moves the selected-marker image to that row and updates type. Confirm passes the current type to
 * the listener and closes the dialog, while cancel only closes it. initEvent wires all four
 * clickable views and resets the selection to type 1 each time it runs.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;

/**
 * 谁看过我 / 谁喜欢我 选择弹框
 */
public class TipsWhoSeeMeDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tvCancel, tvSure;
    private ImageView ivSeeMe, ivLikeMe;
    private LinearLayout llSeeMe, llLikeMe;

    private OnClickListener listener;
    int type;//谁看过我1，谁喜欢我2

    public TipsWhoSeeMeDialog(Context context) {
        super(context, R.layout.dialog_tips_who_see_me);
        this.context = context;
        setWidthHeight(315, 0);
    }

    @Override
    protected void initView() {
        tvCancel = mView.findViewById(R.id.tv_cancel);
        tvSure = mView.findViewById(R.id.tv_sure);

        llSeeMe = mView.findViewById(R.id.ll_see_me);
        llLikeMe = mView.findViewById(R.id.ll_like_me);

        ivSeeMe = mView.findViewById(R.id.iv_see_me);
        ivLikeMe = mView.findViewById(R.id.iv_like_me);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        llSeeMe.setOnClickListener(this);
        llLikeMe.setOnClickListener(this);
        // Sets the default selection to match the ll_see_me branch in onClick, so confirming
        // without tapping a row reports 1.
        type = 1;
        ivSeeMe.setImageResource(R.mipmap.expression_select);
        ivLikeMe.setImageResource(R.drawable.shape_stroke_r18_w1bbbbbb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Row taps only swap the selection and its images. The dialog stays open.
            case R.id.ll_like_me:
                type = 2;
                ivSeeMe.setImageResource(R.drawable.shape_stroke_r18_w1bbbbbb);
                ivLikeMe.setImageResource(R.mipmap.expression_select);
                break;
            case R.id.ll_see_me:
                type = 1;
                ivSeeMe.setImageResource(R.mipmap.expression_select);
                ivLikeMe.setImageResource(R.drawable.shape_stroke_r18_w1bbbbbb);
                break;
            // Cancel closes the dialog without calling the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if (null != listener) {
                    // type is always 1 or 2 here, because only the constructor default, initEvent
                    // and the two row cases assign it.
                    listener.sure(type);
                }
                dismiss();
                break;
        }

    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(int type);
    }


}
