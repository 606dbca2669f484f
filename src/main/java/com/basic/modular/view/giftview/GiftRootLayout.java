/*
 * Shows a vertical queue of gift banners. loadGift adds each bean to a FIFO, and for animated
 * gifts with a path it also appends the path to the caller's list. showNext builds a banner,
 * slides it in from the left, and after SHOW_TIME fades and removes it; each removal calls
 * showNext again, so waiting gifts enter one by one as slots free up. All work runs through view
 * animations and posted callbacks on the UI thread.
 */
package com.basic.modular.view.giftview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

/**
 * Gift banners of a room: each gift slides in as "sender 送 receiver gift", stays a while and fades
 * out; at most two show at once, later ones wait. An animated gift also puts its .svga file on the
 * animation list given with setGiftList, for the screen to play.
 */
public class GiftRootLayout extends LinearLayout {

    /**
     * The limit is checked against getChildCount, so it counts every child view of this layout,
     * not only banners.
     */
    private static final int MAX_SHOWN = 2;
    /**
     * Milliseconds from adding the banner to the start of its fade, including the 300 ms slide-in.
     */
    private static final long SHOW_TIME = 3000;

    /**
     * Gifts not yet shown, in arrival order; showNext takes from the head.
     */
    private final LinkedList<GiftAnimationBean> waiting = new LinkedList<>();
    /**
     * List owned by the caller; this layout only appends svga paths to it, and it stays untouched
     * while null.
     */
    private List<String> giftList;

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftList(List<String> giftList) {
        this.giftList = giftList;
    }

    public void loadGift(GiftAnimationBean bean) {
        if (bean == null) return;
        if (bean.isAnimation() && giftList != null && !TextUtils.isEmpty(bean.getGiftSvgUrl())) {
            giftList.add(bean.getGiftSvgUrl());
        }
        waiting.add(bean);
        // Shows the gift at once if fewer than two banners are up; otherwise it waits until a
        // banner is removed.
        showNext();
    }

    private void showNext() {
        if (getChildCount() >= MAX_SHOWN || waiting.isEmpty()) return;
        final View banner = createBanner(waiting.removeFirst());
        addView(banner);
        // Starts one full screen width to the left, so the banner slides in from off screen.
        banner.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
        banner.animate().translationX(0).setDuration(300).start();
        // The banner is captured by the closures, so each timer fades and removes exactly its own
        // banner.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.animate().alpha(0).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(banner);
                        // Removing the banner freed a slot, so the next waiting gift can now be
                        // shown.
                        showNext();
                    }
                }).start();
            }
        }, SHOW_TIME);
    }

    private View createBanner(GiftAnimationBean bean) {
        Context context = getContext();
        int size = dp(36);
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setPadding(dp(4), dp(2), dp(12), dp(2));
        GradientDrawable bg = new GradientDrawable();
        // Half-transparent black; a corner radius equal to the 36 dp image size rounds the ends
        // fully into a pill.
        bg.setColor(0x80000000);
        bg.setCornerRadius(size);
        banner.setBackground(bg);

        ImageView avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.addView(avatar, new LayoutParams(size, size));
        if (!TextUtils.isEmpty(bean.getUserAvatar())) {
            Glide.with(context).load(bean.getUserAvatar()).into(avatar);
        }

        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setMaxLines(2);
        // Two lines: the sender on the first, then "送给", the receiver and the gift name.
        text.setText(nonNull(bean.getUserName()) + "\n送给 " + nonNull(bean.getReceiveName()) + " " + nonNull(bean.getGiftName()));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(6);
        banner.addView(text, textParams);

        ImageView gift = new ImageView(context);
        banner.addView(gift, new LayoutParams(size, size));
        if (!TextUtils.isEmpty(bean.getGiftUrl())) {
            Glide.with(context).load(bean.getGiftUrl()).into(gift);
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(6);
        banner.setLayoutParams(params);
        return banner;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded; e.g. 36 dp at density 2.75 gives 99 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
