/*
 * Shows a bottom sheet of seven share targets and reports the chosen one to a listener.
 * showPopupWindow builds the popup and binds the targets once, then dims the window and shows the
 * sheet on every call. onClick maps each target's id to a fixed position and, where one applies, a
 * ShareSDK Platform. callBack passes both to the listener before closing the sheet, and dismissal
 * clears the dim flag and restores the window's alpha.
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

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanrilix.redjixing.R;

public class BottomCommonSharePopup implements View.OnClickListener {

    private Activity context;
    private View view;

    private PopupWindow popupWindow;
    private int[] location;

    /**
     * One row per share target, each wired to onClick below.
     */
    private LinearLayout ll_share_friend, ll_share_we_chat, ll_share_qq, ll_share_qq_zone, ll_share_sina, ll_share_wechat_circle, ll_share_douyin;
    private OnItemClickListener listener;

    /**
     * position runs from 0 to 6 in the order of onClick's cases; platform is null for position 0,
     * which has no ShareSDK platform.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Platform platform);
    }

    public BottomCommonSharePopup(Activity context) {
        this(context, null);
    }

    /**
     * The listener may be null; in that case callBack only closes the sheet.
     */
    public BottomCommonSharePopup(Activity context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Unlike the avatar and car sheets, showing this one does not replace the listener.
     */
    public void showPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_share_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            location = new int[2];
            view.getLocationOnScreen(location);

            // Clears FLAG_DIM_BEHIND as well as resetting alpha, so the next show adds the flag
            // afresh.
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

        // The y offset is the negated screen y read right after inflation.
        popupWindow.showAtLocation(view, Gravity.START | Gravity.BOTTOM, 0, -location[1]);
    }

    /**
     * The layout must contain all seven ids, because each findViewById result is used without a
     * null check.
     */
    private void initView() {
        ll_share_friend = view.findViewById(R.id.ll_share_friend);
        ll_share_qq = view.findViewById(R.id.ll_share_qq);
        ll_share_we_chat = view.findViewById(R.id.ll_share_we_chat);
        ll_share_qq_zone = view.findViewById(R.id.ll_share_qq_zone);
        ll_share_sina = view.findViewById(R.id.ll_share_sina);
        ll_share_wechat_circle = view.findViewById(R.id.ll_share_wechat_circle);
        ll_share_douyin = view.findViewById(R.id.ll_share_douyin);

        ll_share_friend.setOnClickListener(this);
        ll_share_we_chat.setOnClickListener(this);
        ll_share_qq.setOnClickListener(this);
        ll_share_qq_zone.setOnClickListener(this);
        ll_share_sina.setOnClickListener(this);
        ll_share_wechat_circle.setOnClickListener(this);
        ll_share_douyin.setOnClickListener(this);
    }

    /**
     * ll_share_friend maps to 0 with no platform; the rest map to 1 Wechat, 2 QQ, 3 QZone, 4
     * SinaWeibo, 5 WechatMoments and 6 Douyin. A click on any other id does nothing. The platform
     * is looked up on each click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_friend:
                callBack(v, 0, null);
                break;
            case R.id.ll_share_we_chat:
                callBack(v, 1, ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ll_share_qq:
                callBack(v, 2, ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.ll_share_qq_zone:
                callBack(v, 3, ShareSDK.getPlatform(QZone.NAME));
                break;
            case R.id.ll_share_sina:
                callBack(v, 4, ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.ll_share_wechat_circle:
                callBack(v, 5, ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.ll_share_douyin:
                callBack(v, 6, ShareSDK.getPlatform(Douyin.NAME));
                break;
        }
    }

    /**
     * The listener runs before dismissal, so it still sees the sheet open; the isShowing check
     * skips dismiss when the sheet is already closed.
     */
    private void callBack(View view, int position, Platform platform) {
        if (listener != null) listener.onItemClick(view, position, platform);
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Can be set before or after the first show, since callBack reads the field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
