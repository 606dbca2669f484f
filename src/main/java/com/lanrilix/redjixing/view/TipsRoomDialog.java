/*
 * Room dialog whose title and two text lines depend on a type code from 1 to 4. setContentShow
 * shows the dialog, fills in the text for that type and stores the type. The button choice later
 * comes back through sure(isSure, type) with that same stored type. Type 1 also builds a counts
 * line in which the two numbers are drawn larger, and any other type leaves the layout's own text
 * in place.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;

/**
 * 房间信息弹框
 */
public class TipsRoomDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tvCancel, tvSure;
    private TextView tvTitle, tv1, tv2;

    private OnClickListener listener;
    int type;

    public TipsRoomDialog(Context context) {
        super(context, R.layout.dialog_tips_room);
        this.context = context;
        setWidthHeight(315, 0);
    }

    /**
     * With the one-argument form, type 1 shows both counts as 0.
     */
    public void setContentShow(int type) {
        setContentShow(type, 0,0);
    }

    public void setContentShow(int type, int joinedCount, int remainingCount) {
        // The dialog is shown before the text is set, and the TextViews used below are the fields
        // that initView fills.
        super.show();
        // Stored so that onClick can return it. If setContentShow was never called, it stays 0.
        this.type = type;
        if (type == 2) {
            tvTitle.setText("完成拼桌");
            tv1.setText("恭喜，你的拼桌目标已经达成!");
            tv2.setText("完成拼桌，其他游客无法加入房间");
        } else if (type == 3) {
            tvTitle.setText("取消拼桌");
            tv1.setText("取消拼桌，解散房间，本次拼桌失败");
            tv2.setText("系统会自动退款给已付款的成员");
        } else if (type == 4) {
            tvTitle.setText("取消拼桌");
            tv1.setText("你要提前解散房间吗?");
            tv2.setText("系统会在凌晨2:00自动解散房间");
        }else if (type == 1){
            tvTitle.setText("完成拼桌");
            tv1.setText("完成拼桌，其他人将不能加入拼桌!");

            //字体大小不一样  根据字符的长度来判断出字体大小变化的位置
            // 1. 拼接的内容
            int preLen = "[当前已拼 ".length();//6
            // Worked example with joinedCount 3 and remainingCount 12: endIndex1 = 6 + 1 = 7,
            // startIndex2 = 7 + 10 = 17 and endIndex2 = 17 + 2 = 19, so the spans cover exactly
            // "3" and "12". A minus sign is counted by length() as well.
            int endIndex1 =preLen + String.valueOf(joinedCount).length();//拼接当前人数后
            int startIndex2 = endIndex1 + " 人，距离目标还差 ".length();// 拼接差人数词汇后
            int endIndex2 = startIndex2 + String.valueOf(remainingCount).length();//拼接差人数的人数后
            // These index sums assume the literal parts of this template. Any change to its
            // wording must be matched in the lengths above.
            String msg = String.format("[当前已拼 %s 人，距离目标还差 %s 人]", joinedCount, remainingCount);
            // Both spans use 20 mm converted to pixels for the current display. The false flag
            // means that pixel value is used as is, not read as dp.
            SpannableString spannableString = new SpannableString(msg);
            // 2. 进行部分字体大小设置
            spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, mContext.getResources().getDisplayMetrics()), false), preLen, endIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, mContext.getResources().getDisplayMetrics()), false), startIndex2, endIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 3. 设置文本
            tv2.setText(spannableString);
        }
    }

    @Override
    protected void initView() {
        tvCancel = mView.findViewById(R.id.tv_cancel);
        tvSure = mView.findViewById(R.id.tv_sure);

        tvTitle = mView.findViewById(R.id.tv_title);
        tv1 = mView.findViewById(R.id.tv_1);
        tv2 = mView.findViewById(R.id.tv_2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the previous one on the same view are dropped before the listener
        // call and before dismiss.
        if (OnFastClickUtil.isFastDoubleClick(v, 500L))
            return;

        int id = v.getId();
        if (null != listener) {
            if (id == R.id.tv_sure) {
                // Passes back the type last given to setContentShow, so one listener can tell the
                // different room actions apart.
                listener.sure(true, type);
            } else if (id == R.id.tv_cancel) {
                listener.sure(false, type);
            }
        }
        dismiss();
    }


    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(boolean isSure, int type);
    }


}
