/*
 * Renders a list of red cards, each showing a price, bar name, usage condition, rules, a validity
 * range and a get button. Whether the type is directly decides the card background, the button
 * gradient and the condition text. Taps on the button are reported by position to an optional
 * onButtonClickListener.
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
import com.lanrilix.redjixing.bean.RedCardBean;

public class RedCardAdapter extends RecyclerBaseAdapter<RedCardBean.RedCardItem>{

    /**
     * Optional; when no listener is set, a tap on the get button does nothing.
     */
    private onButtonClickListener buttonClickListener;

    public RedCardAdapter(Context con) {
        super(con);
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.red_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
    }

    private void initItem(RedCardBean.RedCardItem item, ItemViewHolder holder, int position){

        // The price passes through StringUtils.changeNumOfBits before display, and so does the
        // minimum spend below.
        holder.tv_price.setText(StringUtils.changeNumOfBits(item.getPrice()));
        holder.tv_bar.setText(item.getBarName());

        // Only the exact type directly selects the second background and its gradient; every other
        // type, unknown ones included, is shown as a minimum-spend card.
        if (item.getCouponsType().equals("directly")){//直接抵现
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_two);
            holder.tv_get.setBackgroundResource(R.drawable.gradient_fe8251_ff4442);
            holder.tv_conditions.setText("直接抵现");
        }else {
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_one);
            holder.tv_get.setBackgroundResource(R.drawable.gradient_ff7083_ff4158);
            holder.tv_conditions.setText(String.format("满 %s 可用", StringUtils.changeNumOfBits(item.getEnoughPrice())));
        }

        holder.tv_rules.setText(item.getRules());
        // Start and end times are each parsed to a date and formatted, then joined into one
        // validity range.
        holder.tv_validity.setText(String.format("有效期：%s - %s",
                TimeTransform.getValidity(TimeTransform.getDate(item.getStartTime())),
                TimeTransform.getValidity(TimeTransform.getDate(item.getEndTime()))));

        // A new listener is set on every bind and keeps this bind's position, so the reported
        // index is the one the row had when it was last bound.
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


    class ItemViewHolder extends BaseViewHolder {
        private RelativeLayout rl_container;
        public TextView tv_price;
        public TextView tv_conditions;
        public TextView tv_validity;
        public TextView tv_rules;
        public TextView tv_bar;
        public TextView tv_get;

        public ItemViewHolder(View view) {
            super(view);

            rl_container=view.findViewById(R.id.rl_container);
            tv_price = view.findViewById(R.id.tv_price);
            tv_conditions = view.findViewById(R.id.tv_conditions);
            tv_validity = view.findViewById(R.id.tv_validity);
            tv_rules = view.findViewById(R.id.tv_rules);
            tv_bar = view.findViewById(R.id.tv_bar);
            tv_get = view.findViewById(R.id.tv_get);
        }
    }

    /**
     * Called with the adapter position of the card whose get button was tapped.
     */
    public interface onButtonClickListener {
         void buttonClick(int position);
    }
}
