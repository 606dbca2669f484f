/*
 * Shows a bottom popup of payment-type names with a check mark on the selected row and an arrow on
 * the last row, and dims the activity while open. The window and adapter are built once on the
 * first showPopupWindow call and reused, and mPosition keeps the chosen index across shows. A row
 * tap stores its index, redraws the rows, calls the listener and dismisses; the dismiss listener
 * then sets the activity alpha back to 1.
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
public class BottomPayTypePopup {
    private PopupWindow popupWindow;
    private View view;
    private Activity context;
    private OnItemClickListener listener;
    private int[] location;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Index of the selected row. It is 0 until a row is tapped and is not reset between shows.
     */
    int mPosition = 0;

    public BottomPayTypePopup(Activity context) {
        this.context = context;
    }

    /**
     * 显示弹窗
     */
    public void showPopupWindow(List<String> list, OnItemClickListener listener) {
        this.listener = listener;
        // Later calls reuse the first list, because the adapter is filled only inside this block.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);   //外层布局宽高
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_pay_type_layout, null);
            recyclerView = view.findViewById(R.id.recyclerView);
            //设置布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new RecyclerViewAdapter();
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
                    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    context.getWindow().setAttributes(lp);
                }
            });
        }

        //显示弹窗时，增加阴影,需要先加个标志，否则无效
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Alpha goes to 0.5 here and back to 1.0 on dismissal; the dim flag stays set on the
        // window.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.START | Gravity.BOTTOM, 0, -location[1]);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.pop_bottom_pay_type_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, final String item) {
            final int position = holder.getAdapterPosition();
            // Every row uses the same icon. With three names and mPosition 0, row 0 shows the
            // check, row 1 shows neither mark, and row 2, the last, shows only the arrow. If the
            // last row was tapped, no check appears on any row.
            holder.setImageResource(R.id.iv_icon, R.mipmap.wallet_balance_coin)
                    .setText(R.id.tv_name, item)
                    .setGone(R.id.iv_select, position == mPosition && position != adapter.getItemCount() - 1)
                    .setGone(R.id.iv_more, position == adapter.getItemCount() - 1);
            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the rows are rebound before the callback, so the
                    // listener receives the new index.
                    mPosition = position;
                    adapter.notifyDataSetChanged();
                    listener.onItemClick(v, mPosition, item);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 详情点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, String item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
