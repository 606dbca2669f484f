/*
 * Bottom popup offering two preset avatars, one per sex, whose images come from the relative paths
 * given to the constructor. All views are built and loaded in the constructor, so showPop can be
 * called at once; it dims the activity and shows the window at the bottom. Tapping either side
 * sets sexType to 1 or 2 with the matching path, updates the check markers, notifies the listener
 * and closes through dismiss2. dismiss2 calls the base dismiss and restores the window alpha,
 * while the overridden dismiss does nothing, so other callers cannot close the window.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class BottomSelectSexyPopup extends PopupWindow{

    private Activity context;
    private View view;
    private int[] location;
    private RoundedImageView iv_man, iv_woman;
    private ImageView iv_select_man, iv_select_woman;
    String manUrl, womenUrl, selectUrl;
    /**
     * 1 after the man tile is tapped, 2 after the woman tile; it stays 0 until then, and setSex
     * leaves both markers unchanged for 0.
     */
    int sexType;

    private RelativeLayout rl_man, rl_woman;
    private OnItemClickListener listener;
    public BottomSelectSexyPopup(Activity context,  String manUrl, String womenUrl, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.manUrl = manUrl;
        this.womenUrl = womenUrl;
        this.listener = listener;
        view = LayoutInflater.from(this.context).inflate(R.layout.pop_bottom_sex_layout, null);
        //为窗口设置View
        setContentView(view);
        //设置宽、高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点
        setFocusable(true);
        // 设置动画
        setAnimationStyle(R.style.anim_pop_bottom);
        //设置弹窗背后颜色
        setBackgroundDrawable(new BitmapDrawable());
        initView();
        initData();
        initEvent();
    }

    public void showPop() {
        // The location is re-read on every show, and its y value is negated to give the offset
        // passed to showAtLocation.
        location = new int[2];
        view.getLocationOnScreen(location);
        //弹窗显示时背景变暗
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        showAtLocation(view, Gravity.BOTTOM, 0, -location[1]);
    }

    private void initEvent() {
        rl_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexType = 1;
                selectUrl = manUrl;
                setSex();
                if (listener != null) {
                    listener.onItemClick(view, sexType, selectUrl);
                }
                // The markers are updated and the listener notified before the window closes and
                // the alpha is restored.
                dismiss2();
            }
        });
        rl_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexType = 2;
                selectUrl = womenUrl;
                setSex();
                if (listener != null) {
                    listener.onItemClick(view, sexType, selectUrl);
                }
                dismiss2();
            }
        });
    }

    private void initData() {
        // Images load once at construction. Later changes to manUrl or womenUrl only change the
        // path sent to the listener, not the picture shown.
        Glide.with(context).load("https://upload.media-host.example" + manUrl).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(iv_man);
        Glide.with(context).load("https://upload.media-host.example" + womenUrl).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(iv_woman);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden marker's space, so switching sides does not
     * shift the layout.
     */
    private void setSex() {
        if (sexType == 1) {
            iv_select_man.setVisibility(View.VISIBLE);
            iv_select_woman.setVisibility(View.INVISIBLE);
        } else if(sexType == 2) {
            iv_select_man.setVisibility(View.INVISIBLE);
            iv_select_woman.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        iv_man = view.findViewById(R.id.iv_man);
        iv_woman = view.findViewById(R.id.iv_woman);
        iv_select_man = view.findViewById(R.id.iv_select_man);
        iv_select_woman = view.findViewById(R.id.iv_select_woman);
        rl_man = view.findViewById(R.id.rl_man);
        rl_woman = view.findViewById(R.id.rl_woman);
    }
    /**
     * Goes straight to the base dismiss because this class's dismiss is a no-op. The alpha is
     * reset here because no dismiss listener is set on this window.
     */
    private void dismiss2() {
        super.dismiss();
        WindowManager.LayoutParams lp =context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().setAttributes(lp);
    }

    // 仅在选择性别后通过 dismiss2 关闭弹窗
    @Override
    public void dismiss() {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int sex, String url);
    }
}
