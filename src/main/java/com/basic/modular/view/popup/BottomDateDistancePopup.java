/*
 * Shows a bottom popup listing DataDistanceBean dates, dims the activity while it is open, and
 * hands the tapped row to a listener before closing. The PopupWindow, its view and its adapter are
 * built once, on the first showPopupWindow call, and reused afterwards. The listener is replaced
 * on every call. Dismissing restores the activity window alpha to 1, and each row's click handler
 * closes the popup through the shared popupWindow field.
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
import com.basic.modular.bean.DataDistanceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 弹框控件
 */
public class BottomDateDistancePopup {
    private PopupWindow popupWindow;
    private View view;
    private Activity context;
    private OnItemClickListener listener;
    private int[] location;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    public BottomDateDistancePopup(Activity context) {
        this.context = context;
    }

    /**
     * 显示弹窗
     */
    public void showPopupWindow(List<DataDistanceBean> list, OnItemClickListener listener) {
        this.listener = listener;
        // Setup happens only inside this block, so the list passed on later calls is not given to
        // the adapter and the rows stay those of the first call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);   //外层布局宽高
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_date_distance_layout, null);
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
            // The screen position is read once, when the view is first inflated, and its y value
            // is reused, negated, as the offset for every later show.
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
        // Alpha drops to 0.5 before showing; the dismiss listener sets it back to 1.0 but leaves
        // the dim flag on the window.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        //显示弹窗
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<DataDistanceBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.pop_bottom_date_distance_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, final DataDistanceBean item) {
            // The position is captured when the row is bound, and that value is what the click
            // reports.
            final int position = holder.getAdapterPosition();
            // A week string equal to the checked literal gets a replacement label, and both texts
            // take color_7f99e8; any other value is shown as is, in color_333333.
            holder.setText(R.id.tv_week, item.getWeekStr().equals("今日") ? "今天" : item.getWeekStr())
                    .setText(R.id.tv_day, item.getDate())
                    .setTextColor(R.id.tv_week, item.getWeekStr().equals("今日") ? context.getResources().getColor(R.color.color_7f99e8) : context.getResources().getColor(R.color.color_333333))
                    .setTextColor(R.id.tv_day, item.getWeekStr().equals("今日") ? context.getResources().getColor(R.color.color_7f99e8) : context.getResources().getColor(R.color.color_333333));
            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismissal, so it runs while the popup is still
                    // visible and the activity still dimmed.
                    listener.onItemClick(v, position, item);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 详情点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, DataDistanceBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
