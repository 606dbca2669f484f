/*
 * Shows table seats as name labels from table_seat_item. Status 1 marks a seat as selectable, and
 * its isSelect flag drives the selected state; any other status shows a grey background and is
 * never selected.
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

public class TableSeatListAdapter extends RecyclerBaseAdapter<SeatItemBean> {

    public TableSeatListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.table_seat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            initItem(mDataSet.get(position),(ItemViewHolder)holder);
        }
    }

    private void initItem(SeatItemBean seatItemBean, ItemViewHolder holder) {
        // Restores the background taken from the layout, because a recycled holder may still carry
        // the grey drawable set for an unavailable seat.
        if(seatItemBean.getStatus()==1){//可选
            holder.tv_name.setBackgroundDrawable(holder.defaultBackground);
            holder.tv_name.setSelected(seatItemBean.isSelect());
        }else{
            holder.tv_name.setBackgroundResource(R.drawable.shape_solid_r4eeeeee);
            holder.tv_name.setSelected(false);
        }
        holder.tv_name.setText(seatItemBean.getSeatName());
    }


    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {

        public TextView tv_name;
        /**
         * Captured once at creation, before any bind can replace the background, so it keeps the
         * layout's own drawable.
         */
        public Drawable defaultBackground;

        public ItemViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            defaultBackground = tv_name.getBackground();
        }
    }
}
