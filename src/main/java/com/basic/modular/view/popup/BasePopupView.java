/*
 * Base for PopupWindow screens: it inflates a layout, runs four subclass hooks, and sets the
 * background, focus, outside-touch dismissal and an enter/exit animation. It also dims the host
 * activity while shown. Every constructor ends in the six-argument one, which fixes the order
 * initData, initView, bindEvent, bindEmbed before any subclass constructor body runs.
 * showAtLocation lowers the activity window alpha to 0.55, and onDismiss, registered on the popup
 * itself, sets it back to 1. The showAsDropDown overloads only delegate, so they open the popup
 * without dimming.
 */
package com.basic.modular.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.basic.modular.R;

/**
 * @Description:popupwindow 的基类
 */

public abstract class BasePopupView extends PopupWindow implements PopupWindow.OnDismissListener {

    protected int location;

    protected Activity mContext;

    protected View mView;

    private float widthRatio;


    public BasePopupView(Activity act, @LayoutRes int layoutId) {
        this(act, layoutId, 0);
    }

    public BasePopupView(Activity act, @LayoutRes int layoutId, int anim) {
        this(act, layoutId, anim, new ColorDrawable(Color.TRANSPARENT), true);
    }

    public BasePopupView(Activity act, @LayoutRes int layoutId, boolean match_parent) {
        this(act, layoutId, 0, new ColorDrawable(Color.TRANSPARENT), match_parent);
    }

    public BasePopupView(Activity act, @LayoutRes int layoutId, int anim, Drawable dw, boolean match_parent) {
        // match_parent chooses only the width; height is always WRAP_CONTENT on this path.
        this(match_parent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, anim, act, layoutId, dw);
    }

    public BasePopupView(Activity act, @LayoutRes int layoutId, int anim, Drawable dw) {
        // This path makes the popup fill both width and height.
        this(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, anim, act, layoutId, dw);
    }

    /**
     * widthRatio is a fraction of the screen width: 0.8 on a 1080 px screen gives 864 px. It is
     * stored only after the hook methods have already run.
     */
    public BasePopupView(Activity act, float widthRatio, @LayoutRes int layoutId) {
        this(measureDialogWidth(act, widthRatio), ViewGroup.LayoutParams.MATCH_PARENT, 0, act, layoutId, new ColorDrawable(Color.parseColor("#20FFFFFF")));
        this.widthRatio = widthRatio;
    }

    public BasePopupView(int width, int height, int anim, Activity act, int layoutId, Drawable dw) {
        super(width, height);
        mContext = act;
        // Inflating with a null parent means the layout root's own size attributes are not
        // applied; the window size comes from width and height.
        mView = LayoutInflater.from(act).inflate(layoutId, null);
        this.setContentView(mView);
        // The hooks run inside this constructor, so fields a subclass assigns in its own
        // constructor are still unset here. Subclasses build views in the hooks and fill data
        // afterwards.
        initData();
        initView();
        bindEvent();
        bindEmbed();
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Only 1 picks the bottom animation; 0 and every other value use the default style.
        switch (anim) {
            case 1:
                setAnimationStyle(R.style.anim_pop_windowbottom);
                break;
            default:
                setAnimationStyle(R.style.anim_popup_collection); //为弹出窗口实现动画效果
                break;
        }
        this.setOnDismissListener(this);
    }

    @Override
    public int getAnimationStyle() {
        return super.getAnimationStyle();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showAtLocationFull(View parent, int gravity, int x, int y) {
        //设置窗口的显示位置
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim is applied to the host activity's window after the popup is shown and lasts
        // until onDismiss restores alpha.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.55f;  //设置背景亮度
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 1f; //设置背景亮度
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private static int measureDialogWidth(Context mContext, float widthRatio) {
        // The product is truncated toward zero, e.g. 720 px at 0.75 gives 540 px, and 1080 px at
        // 0.33 gives 356 px.
        return (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthRatio);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindEvent();

    protected abstract void bindEmbed();
}
