/*
 * Shows a bottom sheet with a three-column grid of avatar choices plus a trailing photo-capture
 * tile, and reports the choice to a listener. The constructor appends the capture entry to the
 * given list. The first showPopupWindow call builds the window, inflates the layout, binds the
 * adapter and wires the buttons; later calls reuse that window. Tapping an avatar stores its path
 * in selectUrl and redraws the grid so the selection marker moves. The save button passes
 * selectUrl to the listener, the capture tile passes an empty string, and showing dims the
 * activity to alpha 0.5 until the dismiss listener restores 1.0.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BottomSelectAvatarPopup {

    private PopupWindow popupWindow;
    private View view;
    private int[] location;
    private Activity context;
    private OnItemClickListener listener;
    private AutoSplitTextView tv_cancel;
    private RecyclerView recyclerView;
    private AutoSplitTextView tv_save;
    /**
     * Relative path of the tapped avatar, or empty while nothing is chosen, which the save button
     * rejects with a toast. Because the window is built only once, a choice stays set across later
     * shows.
     */
    String selectUrl = "";
    private List<String> avatarList;
    /**
     * The list is kept by reference and the capture entry is appended to it, so the caller's list
     * must accept add and grows by one entry for each instance.
     */
    public BottomSelectAvatarPopup(Activity context, List<String> avatarList) {
        this.context = context;
        this.avatarList = avatarList;
        // 末尾追加拍照入口
        this.avatarList.add("拍照");
    }

    /**
     * Each call replaces the listener, so the latest caller gets the result even though the window
     * is created only on the first call.
     */
    public void showPopupWindow(OnItemClickListener listener) {
        this.listener = listener;
        if (popupWindow == null) {
            //菜单的整体效果，以popupwindow形式显示
            popupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_select_avatar_layout, null);
            popupWindow.setContentView(view);
            //必须设置focusble 下列才会生效
            popupWindow.setFocusable(true);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            //设置弹窗背后颜色
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Captured once, before the view has ever been shown, and reused as the vertical
            // offset on every later show.
            location = new int[2];
            view.getLocationOnScreen(location);
            //设置popupWindow 消失监听器
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            });
            //初始化View
            initView();
            initData();
            initEvent();
        }
        //弹窗显示时背景变暗
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }

    private void initEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is blocked until an avatar tile is tapped; the capture tile never sets
                // selectUrl, so it cannot satisfy this check.
                if (TextUtils.isEmpty(selectUrl)) {
                    ToastUtil.showToast(context, "请选择头像");
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(view, selectUrl);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * The adapter gets the same list instance that holds the appended capture entry, so that entry
     * is always its last row.
     */
    private void initView() {
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_save = view.findViewById(R.id.tv_save);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(avatarList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void initData() {
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_select_avatar_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // A row becomes the capture tile only when it is the last row and also carries the
            // capture label, so an item with that label anywhere else is still loaded as an image.
            if (helper.getAdapterPosition() == getItemCount() - 1 && item.equals("拍照")) {
                ((ImageView)helper.getView(R.id.iv_avatar)).setImageResource(R.color.color_e8e8e8);
                helper.getView(R.id.iv_take_photo).setVisibility(View.VISIBLE);
                helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The empty url separates this tile from an avatar choice. The listener
                        // hears it only while the window is showing, and the window closes right
                        // after.
                        if (popupWindow != null && popupWindow.isShowing() && listener != null) {
                            listener.onItemClick(view, "");
                            popupWindow.dismiss();
                        }
                    }
                });
            } else {
                helper.getView(R.id.iv_take_photo).setVisibility(View.GONE);
                // Items are relative paths appended to a fixed host prefix; the same grey colour
                // shows while loading and when loading fails.
                Glide.with(mContext).load("https://upload.media-host.example" + item)
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into((ImageView)helper.getView(R.id.iv_avatar));
                helper.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding every row is what moves the marker, since convert derives each
                        // row's marker visibility from selectUrl.
                        selectUrl = item;
                        notifyDataSetChanged();
                    }
                });
            }
            // The marker shows only on the row whose item equals selectUrl and is gone on every
            // other row.
            helper.setGone(R.id.iv_select, item.equals(selectUrl));
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, String url);
    }
}
