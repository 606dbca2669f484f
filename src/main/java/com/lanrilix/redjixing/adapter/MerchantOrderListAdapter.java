/*
 * Lists a merchant's orders grouped by calendar day; each row shows seat, time and a package
 * label, plus a status for product orders. The view type comes from each bean's getItemType, and
 * TYPE_FOOTER rows are backed by the view set through setFooterView. When a row is bound, initItem
 * asks getPositionForSectionYear for the first order that shares the row's day, and shows the date
 * header only on that row. The remaining fields come from the order's type, pay status and
 * distribution status.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.MerchantOrderBean;

/**
 *
 * Remark：商家订单页面
 */
public class MerchantOrderListAdapter extends RecyclerBaseAdapter<MerchantOrderBean> {

    /**
     * View type value reserved for the footer row; a bean that reports -2 from getItemType is
     * built on mFooterView.
     */
    public static final int TYPE_FOOTER = -2;

    /**
     * 底部视图
     */
    private View mFooterView;

    public MerchantOrderListAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before a footer-type row is created, because onCreateViewHolder wraps this view
     * directly.
     */
    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSet.get(position).getItemType();
    }

    /**
     * 返回与该位置同一天的第一条订单的位置
     */
    private int getPositionForSectionYear(int position) {
        // Scans from the start and returns the first index whose year-month-day key matches the
        // key of the given position. The given position matches itself, so the loop returns at or
        // before it. For example, orders on days A, A, B at positions 0, 1 and 2 map to 0, 0 and
        // 2. Headers land on the first order of each day only when same-day orders sit next to
        // each other.
        for (int i = 0; i < mDataSet.size(); i++) {
            // Each key is built from the year, month and day strings of the parsed createTime, so
            // orders on the same date but at different times share a key.
            String itemDay = TimeTransform.StringY(TimeTransform.stringToTimeMsg(mDataSet.get(i).getCreateTime())) + "-" + TimeTransform.StringM(TimeTransform.stringToTimeMsg(mDataSet.get(i).getCreateTime())) + "-" + TimeTransform.StringD(TimeTransform.stringToTimeMsg(mDataSet.get(i).getCreateTime()));
            String currentDay = TimeTransform.StringY(TimeTransform.stringToTimeMsg(mDataSet.get(position).getCreateTime())) + "-" + TimeTransform.StringM(TimeTransform.stringToTimeMsg(mDataSet.get(position).getCreateTime())) + "-" + TimeTransform.StringD(TimeTransform.stringToTimeMsg(mDataSet.get(position).getCreateTime()));
            if (itemDay.equals(currentDay)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the shared footer view instead of inflating a layout; type 0 and
        // every other type inflate merchant_order_list_item.
        if (viewType == TYPE_FOOTER) {
            return new ItemViewHolder(mFooterView);
        } else if (viewType == 0) {
            return new ItemViewHolder(mInflater.inflate(R.layout.merchant_order_list_item, parent, false));
        } else {
            return new ItemViewHolder(mInflater.inflate(R.layout.merchant_order_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Footer rows have no fields to fill, so binding stops here.
        if (viewType == TYPE_FOOTER) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private void initItem(MerchantOrderBean myOrder, ItemViewHolder item, int position) {
        // The month and day header shows only on the first row of each day. Other rows hide
        // tv_date so a recycled holder does not keep an earlier header.
        if (position == getPositionForSectionYear(position)) {
            item.tv_date.setVisibility(View.VISIBLE);
            item.tv_date.setText(String.format("%s月%s日", String.valueOf(TimeTransform.StringM(TimeTransform.stringToTimeMsg(myOrder.getCreateTime()))), String.valueOf(TimeTransform.StringD(TimeTransform.stringToTimeMsg(myOrder.getCreateTime())))));
        } else {
            item.tv_date.setVisibility(View.GONE);
        }

        item.tv_seat.setText(myOrder.getSeatName());
        // The time of day is shown in 24-hour HH:mm form from the parsed createTime.
        item.tv_time.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(myOrder.getCreateTime()), "HH:mm"));

        String payStatus = myOrder.getPayStatus();

        // getType() and getPayStatus() must be non-null because equals is called on them. Only
        // "product" orders show tv_status; every other type hides it and shows a package label
        // instead.
        if (myOrder.getType().equals("product")) {
            item.tv_status.setVisibility(View.VISIBLE);
            item.tv_package.setText("在线点单");
            if (payStatus.equals("Success")) {
                // For orders paid with "Success", an empty or "NO" distribution status shows the
                // same waiting text in color_277FE3. Any other value shows the delivered text in
                // text_999999.
                if (!TextUtils.isEmpty(myOrder.getDistributionStatus())) {
                    if (myOrder.getDistributionStatus().equals("NO")) {
                        item.tv_status.setText("等待配送");
                        item.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_277FE3));
                    } else {
                        item.tv_status.setText("已配送");
                        item.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_999999));
                    }
                } else {
                    item.tv_status.setText("等待配送");
                    item.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_277FE3));
                }
            } else if (payStatus.equals("Wait")) {
                item.tv_status.setText("等待支付");
                item.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_F2631F));
            } else if (payStatus.equals("Cancle") || payStatus.equals("OverTime") || payStatus.equals("Fail")) {
                item.tv_status.setText("已取消");
                item.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_999999));
            }
        } else {
            item.tv_status.setVisibility(View.GONE);
            // A non-empty details list gets the fixed combination label; otherwise the order's
            // package name is shown.
            if (myOrder.getDetails() != null && myOrder.getDetails().size() > 0) {
                item.tv_package.setText("订座(自由组合)");
            } else {
                item.tv_package.setText(myOrder.getPackageName());
            }
        }
    }

    class ItemViewHolder extends RecyclerBaseAdapter.BaseViewHolder {

        private TextView tv_date, tv_seat, tv_package, tv_time, tv_status;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_seat = (TextView) itemView.findViewById(R.id.tv_seat);
            tv_package = (TextView) itemView.findViewById(R.id.tv_package);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
