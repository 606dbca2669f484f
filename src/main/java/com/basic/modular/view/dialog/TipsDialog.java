/*
 * A confirmation dialog with a title, an optional message and up to two buttons, built on
 * BaseDialog's initView and initEvent hooks. Title, message, button text and type are kept in
 * fields and applied in initView. Button colors instead write straight to views that initView
 * looks up, so they need initView to have run first. Either button reports through the nested
 * OnClickListener, true for confirm and false for cancel, then closes the dialog.
 */
package com.basic.modular.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.util.OnFastClickUtil;

public class TipsDialog extends BaseDialog implements View.OnClickListener{

    /**
     * left is the cancel button's text and right the confirm button's; null or empty keeps the
     * layout's text.
     */
    private String title,content,left,right;//标题，内容，按钮文字
    private TextView tvCancel,tvSure,tvTitle,tvContent;
    private View viewDivider;
    /**
     * 1 shows only confirm, 2 shows only cancel, and any other value (0 from the shorter
     * constructors) shows both.
     */
    private int type;
    private Context context;

    /**
     * Leaves title and content null, so the message view is hidden and the title keeps the
     * layout's text.
     */
    public TipsDialog(Context context) {
        super(context, R.layout.dialog_tips);
        this.context = context;
    }

    public TipsDialog(Context context, String title, String content) {
        this(context, title, content, 0);
    }

    public TipsDialog(Context context, String title, String content, int type) {
        super(context, R.layout.dialog_tips);
        this.context = context;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    protected void initData() {}

    @Override
    protected void initView() {
        viewDivider = mView.findViewById(R.id.view_divider);
        tvCancel = mView.findViewById(R.id.tv_cancel);
        tvSure = mView.findViewById(R.id.tv_sure);
        tvTitle = mView.findViewById(R.id.tv_title);
        tvContent = mView.findViewById(R.id.tv_tips);
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        // An empty message hides the whole message view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(content)) tvContent.setText(content);else tvContent.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(left)) tvCancel.setText(left);
        if (!TextUtils.isEmpty(right)) tvSure.setText(right);
        //类型1只显示确定按钮，类型2只显示取消按钮
        if (type == 1){
            // The divider only separates two buttons, so it goes whenever one of them is hidden.
            viewDivider.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }else if (type == 2){
            viewDivider.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that OnFastClickUtil judges too quick (interval 500) is dropped entirely: it is
        // neither reported nor closes the dialog.
        if (OnFastClickUtil.isFastDoubleClick(v, 500)) return;
        int id = v.getId();
        if (listener!=null) {
            if (id == R.id.tv_sure){
                listener.sure(true);
            }else if (id == R.id.tv_cancel){
                listener.sure(false);
            }
        }
        // Dismisses whether or not a listener is set.
        dismiss();
    }

    /**
     * 自定义按钮文字
     */
    public void setButtonText(String left,String right){
        // Only non-empty values replace stored text. They are read in initView, so this call takes
        // effect only if made before initView runs.
        if (!TextUtils.isEmpty(left)) this.left = left;
        if (!TextUtils.isEmpty(right)) this.right = right;
    }

    /**设置左侧按钮颜色*/
    public void setLeftColor(int mColor){
        // tvCancel is assigned in initView, so calling this earlier throws NullPointerException.
        tvCancel.setTextColor(mColor);
    }

    /**设置右侧按钮颜色*/
    public void setRightColor(int mColor){
        tvSure.setTextColor(mColor);
    }

    /**自定义接口*/
    public interface OnClickListener{
        void sure(boolean bool);
    }

    private OnClickListener listener;

    /**
     * Takes the nested interface, not View.OnClickListener, and replaces any earlier listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
