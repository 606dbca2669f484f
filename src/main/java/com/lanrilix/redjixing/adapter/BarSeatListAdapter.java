/*
 * Shows a bar's seat types. Each row has the seat name and capacity, the minimum spend, and a
 * reservation button whose state follows the seat's status. Taps on the button go to the
 * SeatClickListener registered through setOnSeatClickListener, together with the row's position,
 * so the caller decides what a booking does.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.StringUtils;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TitleBean;

public class BarSeatListAdapter extends RecyclerBaseAdapter<TitleBean> {


    /**
     * Null until a listener is set, and taps are ignored while it stays null.
     */
    private SeatClickListener seatClickListener;

    public void setOnSeatClickListener(SeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    public interface SeatClickListener {
        void onSeatClickListener(View view, int position);
    }

    public BarSeatListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this.mInflater.inflate(R.layout.bar_seat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ItemViewHolder){
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(TitleBean bean, ItemViewHolder holder){
        // Seat type name followed by its maximum headcount, for example a max of 6 shows "(6人)"
        // after the name.
        holder.tv_type.setText(String.format("%s (%s人)", bean.getSeatTypeName(), bean.getMaxNum()));
        // The price goes through StringUtils.changeNumOfBits and is shown after the "低消:￥"
        // minimum-spend label.
        holder.tv_price.setText(String.format("低消:￥%s", StringUtils.changeNumOfBits(bean.getPrice())));
        // Status 1 is bookable: the button is enabled, gets the orange gradient and reads "订座".
        // Any other status disables the button, greys it and shows "售罄". Both branches set
        // enabled, background and text, so a recycled row never keeps the previous seat's state.
        if (bean.getStatus() == 1 ){
            holder.tv_reservation.setEnabled(true);
            holder.tv_reservation.setBackgroundResource(R.drawable.shape_gradient_r15f98a21_f15e1e);

            holder.tv_reservation.setText("订座");
        } else{
            holder.tv_reservation.setEnabled(false);
            holder.tv_reservation.setBackgroundResource(R.drawable.shape_gradient_r15eeeeee);
            holder.tv_reservation.setText("售罄");
        }
        // Each bind sets a new listener, replacing the old one. getLayoutPosition is read when the
        // tap happens, so the reported position is the row's current place even if the list
        // changed after binding.
        holder.tv_reservation.setOnClickListener((View view) -> {
            if ( seatClickListener != null ) seatClickListener.onSeatClickListener(view, holder.getLayoutPosition());
        });
    }

    class ItemViewHolder extends BaseViewHolder {

        public TextView tv_type;
        public TextView tv_price;
        public TextView tv_reservation;

        public ItemViewHolder(View convertView) {
            super(convertView);
            tv_type = convertView.findViewById(R.id.tv_type);
            tv_price = convertView.findViewById(R.id.tv_price);
            tv_reservation = convertView.findViewById(R.id.tv_reservation);
        }

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
