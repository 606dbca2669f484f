/*
 * Binds seats as text labels whose background and selected state reflect availability and
 * selection. A seat with status 1 uses the label's own layout background and takes its selected
 * state from the bean. Any other status gets a fixed grey shape and is never selected.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.SeatItemBean;

public class SeatListAdapter extends RecyclerBaseAdapter<SeatItemBean> {


    public SeatListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(SeatItemBean seatBean, ItemViewHolder holder) {
        // The layout background saved in the holder is reapplied for status 1, because a recycled
        // row may still carry the grey shape from an unavailable seat.
        if (seatBean.getStatus() == 1) {
            holder.tv_name.setBackgroundDrawable(holder.defaultBackground);
            holder.tv_name.setSelected(seatBean.isSelect());
        } else {
            holder.tv_name.setBackgroundResource(R.drawable.shape_solid_r4eeeeee);
            // Cleared so a row that showed a selected seat does not keep that state after it
            // rebinds to an unavailable one.
            holder.tv_name.setSelected(false);
        }
        holder.tv_name.setText(seatBean.getSeatName());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_name;
        /**
         * Captured once at inflation, before any bind can replace it, so it holds the layout's
         * original background.
         */
        private Drawable defaultBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            defaultBackground = tv_name.getBackground();
        }
    }

}
