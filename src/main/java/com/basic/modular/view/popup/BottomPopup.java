/*
 * Shows a bottom popup of text rows, dims the activity while open, and reports the tapped row's
 * position to a listener. The listener's boolean result decides whether the dim is lifted on
 * dismissal. The window and adapter are built on the first showPopupWindow call and reused, and
 * clearShadow is the state shared between the row click handler and the dismiss listener. A list
 * that is empty, or holds only one entry equal to the checked literal, is not shown at all.
 */
package com.basic.modular.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.basic.modular.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 弹框控件
 */
public class BottomPopup {
    private PopupWindow popupWindow;
    private View view;
    private Activity context;
    private OnItemClickListener listener;
    private int[] location;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Holds the tapped row's listener result for the current showing. It is reset to true
     * each time the popup is shown, so other dismissals restore the window.
     */
    private boolean clearShadow = true;

    public BottomPopup(Activity context) {
        this.context = context;
    }

    /**
     * 显示弹窗
     */
    public void showPopupWindow(List<String> list, OnItemClickListener listener) {
        this.listener = listener;
        // The listener is stored before this check, so it is replaced even when nothing is shown;
        // list itself must not be null.
        if (list.size() == 0 || (list.size() == 1 && list.get(0).equals("取消"))) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);   //外层布局宽高
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_layout, null);
            recyclerView = view.findViewById(R.id.recyclerView);
            //设置布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewAdapter();
            // Only the first call's list reaches the adapter; later calls reuse those rows.
            adapter.setNewData(list);
            recyclerView.setAdapter(adapter);
            //设置视图
            popupWindow.setContentView(view);
            //开启焦点
            popupWindow.setFocusable(true);
            //设置进出动画
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            //设置背景颜色
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //当弹窗消失时，清除阴影
                    if (clearShadow) {
                        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        context.getWindow().setAttributes(lp);
                    }
                }
            });
        }

        //显示弹窗时，增加阴影,需要先加个标志，否则无效
        clearShadow = true;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.pop_bottom_layout_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            final int position = holder.getAdapterPosition();
            holder.setText(R.id.tv_content, s)
                    .setGone(R.id.view_divider, position < adapter.getData().size() - 1);
            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is stored before dismiss, because dismiss triggers the listener
                    // that reads it.
                    clearShadow = listener.onItemClick(v, position);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 详情点击事件
     */
    public interface OnItemClickListener {
        boolean onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
