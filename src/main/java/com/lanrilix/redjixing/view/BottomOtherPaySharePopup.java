/*
 * Shows a bottom sheet with two share choices and reports which one was tapped. The popup and its
 * two click bindings are created on the first showPopupWindow call and reused after that. Each
 * show dims the host window, and dismissal undoes it. onClick turns the tapped row into position 0
 * or 1, and callBack hands that to the listener before closing the sheet.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanrilix.redjixing.R;

public class BottomOtherPaySharePopup implements View.OnClickListener {

    private Activity context;
    private View view;

    private PopupWindow popupWindow;
    private int[] location;

    private LinearLayout llShareFriend, llShareWechat;
    private OnItemClickListener listener;

    /**
     * position is 0 for ll_share_friend and 1 for ll_share_we_chat.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BottomOtherPaySharePopup(Activity context) {
        this(context, null);
    }

    /**
     * The listener may be null; in that case a tap only closes the sheet.
     */
    public BottomOtherPaySharePopup(Activity context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_other_pay_share_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            location = new int[2];
            view.getLocationOnScreen(location);

            // Resets both the dim flag and the alpha that each show sets.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(params);
            });

            initView();
        }

        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);

        // Anchored at the bottom-left, with y equal to the negated y read at creation.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    /**
     * Binds only these two rows, both with this class as the click handler.
     */
    private void initView() {
        llShareFriend = view.findViewById(R.id.ll_share_friend);
        llShareWechat = view.findViewById(R.id.ll_share_we_chat);

        llShareFriend.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_friend:
                callBack(v, 0);
                break;
            case R.id.ll_share_we_chat:
                callBack(v, 1);
                break;
        }
    }

    /**
     * A null listener is skipped and the sheet still closes; dismiss runs only if the sheet is
     * showing.
     */
    private void callBack(View view, int position) {
        if (listener != null) listener.onItemClick(view, position);
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Read at click time, so it can be set before or after the first show.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
