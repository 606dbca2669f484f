/*
 * Renders seat names as tiles in the nested grid of MerchantBookingDetailAdapter, styling each
 * tile by its sale flag. onBindViewHolder passes each BookingSeatBean to initItem. initItem sets
 * the name and picks a background drawable and a text color.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;

/**
 *
 * Remark：座位
 */
public class MerchantBookingSeatAdapter extends RecyclerBaseAdapter<MerchantBookingDetailBean.MerchantBookingDetailItemBean.BookingSeatBean> {

    public MerchantBookingSeatAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.merchant_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private void initItem(MerchantBookingDetailBean.MerchantBookingDetailItemBean.BookingSeatBean itemBean, ItemViewHolder item) {
        item.tv_seat.setText(itemBean.getName());

        // getIsSale() must be non-null because equals is called on it. Only the exact value "NO"
        // selects the stroke background with color_333333 text. Any other value, including a
        // different letter case, selects the solid background with white text. Both branches set a
        // background and a color, so recycled tiles never keep an earlier style.
        if (itemBean.getIsSale().equals("NO")) {
            item.tv_seat.setBackgroundResource(R.drawable.shape_stroke_r4bbbbbb);
            item.tv_seat.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            item.tv_seat.setBackgroundResource(R.drawable.shape_solid_r48386ff);
            item.tv_seat.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    class ItemViewHolder extends BaseViewHolder {

        public TextView tv_seat;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_seat = (TextView) itemView.findViewById(R.id.tv_seat);
        }
    }
}
