/*
 * Binds coupon rows into a card layout. onCreateViewHolder inflates one layout per row, and
 * onBindViewHolder takes the item at that position and passes it to initItem. initItem fills in
 * the price, condition text, rules, validity range and claim button. Coupon type "directly" versus
 * any other value chooses the card background and condition text, and the have flag chooses the
 * button label and colour. A tap on the claim button goes to the listener set through
 * setButtonClickListener along with the row position; with no listener set, the tap does nothing.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.FavourableListBean;

public class FavourableListAdapter extends RecyclerBaseAdapter<FavourableListBean.FavourableListItem> {

    /**
     * Callback for the claim button; it stays null until setButtonClickListener is called, and
     * each tap checks it for null before calling it.
     */
    private onButtonClickListener buttonClickListener;

    public interface onButtonClickListener{
        void buttonClick(int position);
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public FavourableListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.red_card_item, parent, false) );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavourableListBean.FavourableListItem item = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            initItem(item, (ItemViewHolder) holder,position);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_price,tv_conditions,tv_validity,tv_rules,tv_get;
        private RelativeLayout rl_container;
        public ItemViewHolder(View view) {
            super(view);
            rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_conditions = (TextView) view.findViewById(R.id.tv_conditions);
            tv_validity = (TextView) view.findViewById(R.id.tv_validity);
            tv_rules = (TextView) view.findViewById(R.id.tv_rules);
            tv_get = (TextView) view.findViewById(R.id.tv_get);
        }
    }
    /**
     * Each branch below sets the same views, so a recycled holder never keeps the text or
     * backgrounds of its previous row.
     */
    private void initItem(FavourableListBean.FavourableListItem item, ItemViewHolder holder, int position) {
        holder.tv_price.setText(StringUtils.changeNumOfBits(item.getPrice()));
        // Any type other than "directly" takes the threshold layout, where the enough price is
        // formatted by StringUtils.changeNumOfBits and placed into the condition text.
        if(item.getCouponsType().equals("directly")){
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_two);
            holder.tv_get.setBackgroundResource(R.drawable.gradient_fe8251_ff4442);
            holder.tv_conditions.setText("直接抵用现金");
        }else{
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_one);
            holder.tv_get.setBackgroundResource(R.drawable.gradient_ff7083_ff4158);
            holder.tv_conditions.setText(String.format("满 %s 可用",StringUtils.changeNumOfBits(item.getEnoughPrice()) ));
        }
        holder.tv_rules.setText(item.getRules());
        // A have value of 1 shows the received label on a grey background; any other value shows
        // the claim label on the gradient for the coupon type.
        if(item.getHave()==1){
            holder.tv_get.setText(mContext.getResources().getString(R.string.done_receive));
            holder.tv_get.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_get.setBackgroundResource(R.drawable.shape_solid_r20bbbbbb);
        }else{
            holder.tv_get.setText(mContext.getResources().getString(R.string.immediately_to_receive));
            holder.tv_get.setTextColor(mContext.getResources().getColor(R.color.white));
            // A type that is neither "directly" nor "indirect" keeps the gradient set in the
            // non-directly branch above, since neither check here matches.
            if(item.getCouponsType().equals("directly")){
                holder.tv_get.setBackgroundResource(R.drawable.gradient_fe8251_ff4442);
            }else if(item.getCouponsType().equals("indirect")){
                holder.tv_get.setBackgroundResource(R.drawable.gradient_ff7083_ff4158);
            }

        }

        // The start and end times each go through getDate and then getValidity, and the two
        // results are joined into one validity range.
        holder.tv_validity.setText(String.format("有效期：%s - %s",TimeTransform.getValidity(TimeTransform.getDate(item.getStartTime())),TimeTransform.getValidity(TimeTransform.getDate(item.getEndTime())) ));

        // A new listener replaces the previous one on each bind, and it reports the position this
        // bind call received.
        holder.tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonClickListener!=null){
                    buttonClickListener.buttonClick(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

}
