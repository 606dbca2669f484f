/*
 * Binds seat types as rows, each with a name and capacity line, a minimum-spend price line and a
 * reservation button. The button's text, background and enabled state come from the bean. Status 1
 * makes the button tappable and shows selected or open styling based on isSelect, and any other
 * status shows it disabled as sold out. Button taps go to the SeatClickListener with the row's
 * layout position. The adapter itself never changes isSelect.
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

public class TableBarSeatListAdapter extends RecyclerBaseAdapter<TitleBean> {

    public TableBarSeatListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.bar_seat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(TitleBean titleBean, ItemViewHolder holder) {
        // Formats the name and capacity: for example, a name "A" with a max of 6 gives "A (6人)".
        // getMaxNum goes through %s, so its value prints as it stands.
        holder.tv_type.setText(String.format("%s (%s人)", titleBean.getSeatTypeName(), titleBean.getMaxNum()));
        // The price passes through StringUtils.changeNumOfBits before it is placed after the
        // currency sign.
        holder.tv_price.setText(String.format("低消:￥%s", StringUtils.changeNumOfBits(titleBean.getPrice())));
        // Every branch sets the background, text and enabled state, so a recycled row carries
        // nothing over from its last seat.
        if (titleBean.getStatus() == 1) {
            holder.tv_reservation.setEnabled(true);
            // A selected row shows the gradient and the selected label. An unselected row shows
            // the plain shape and the join label.
            if (titleBean.isSelect()) {
                holder.tv_reservation.setBackgroundResource(R.drawable.shape_gradient_r15f98a21_f15e1e);
                holder.tv_reservation.setText("已选");
            } else {
                holder.tv_reservation.setBackgroundResource(R.drawable.shape_solid_r157f99e8);
                holder.tv_reservation.setText("拼桌");
            }
        } else {
            // Any status other than 1 disables the button and shows the sold-out label.
            holder.tv_reservation.setEnabled(false);
            holder.tv_reservation.setBackgroundResource(R.drawable.shape_gradient_r15eeeeee);
            holder.tv_reservation.setText("售罄");
        }
        // The position is read from the holder at tap time rather than captured at bind, so it
        // follows the row's current layout position.
        holder.tv_reservation.setOnClickListener(v -> {
            if (null != seatClickListener) {
                seatClickListener.onSeatClickListener(v, holder.getLayoutPosition());
            }
        });
    }

    /**
     * Optional. When it is null, taps are ignored.
     */
    private SeatClickListener seatClickListener;

    public void setOnSeatClickListener(SeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_type;
        public TextView tv_price;
        public TextView tv_reservation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_reservation = (TextView) itemView.findViewById(R.id.tv_reservation);
        }
    }

    public interface SeatClickListener {
        void onSeatClickListener(View view, int position);
    }
}
