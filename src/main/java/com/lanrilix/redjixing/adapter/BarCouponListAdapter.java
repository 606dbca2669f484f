/*
 * Lists a bar's coupons, with an optional header view above the first coupon. When a header is
 * set, adapter position 0 is the header and every coupon sits one position lower. getItemCount,
 * getItemViewType and getRealPosition all apply this same offset. initItem styles each coupon card
 * by its type ("directly" or "indirect") and by whether the user already has it. Taps on the
 * receive button go to an OnItemChildClickListener with the index into the data list.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarCouponsBean;

public class BarCouponListAdapter extends RecyclerBaseAdapter<BarCouponsBean.ListBean> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1; //说明是不带有header的

    /**
     * Null until setHeaderView is first called. Its presence shifts every data index by one.
     */
    private View mHeaderView;
    private OnItemChildClickListener childClickListener;

    public BarCouponListAdapter(Context context) {
        super(context);
    }

    /**
     * Only the first header is accepted; later calls are ignored and cannot replace it.
     * notifyItemInserted(0) tells the RecyclerView that a row appeared at the top and the existing
     * rows moved down.
     */
    public void setHeaderView(View headerView) {
        if (mHeaderView == null) { //当头部是空的时候插入头部
            mHeaderView = headerView;
            notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // One extra row when a header exists; for example, 5 coupons give 6 rows.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {//没有头部就直接是普通的
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view itself is reused as the holder's item view, given full width and content
        // height. The same ItemViewHolder class is used, but onBindViewHolder never fills it.
        if (viewType == TYPE_HEADER) { //头部
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            return new ItemViewHolder(mHeaderView);
        } else if (viewType == TYPE_NORMAL) {//内容
            View layoutView = mInflater.inflate(R.layout.red_card_item, parent, false);
            return new ItemViewHolder(layoutView);
        }

        // Reached only for an unknown view type, which getItemViewType never returns; it falls
        // back to a coupon row.
        return new ItemViewHolder(mInflater.inflate(R.layout.red_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) { //头部
            return;
        } else if (holder instanceof ItemViewHolder) { //内容
            // getRealPosition removes the header offset before indexing the data list.
            initItem(mDataSet.get(getRealPosition(holder)), (ItemViewHolder) holder);
        }
    }

    private void initItem(BarCouponsBean.ListBean bean, ItemViewHolder holder) {
        // The price and the threshold amount are both formatted by StringUtils.changeNumOfBits.
        holder.tv_price.setText(StringUtils.changeNumOfBits(bean.getPrice()));
        // The rules line is hidden when the rules are empty or null, so the card does not show an
        // empty "rules:" label.
        if (!TextUtils.isEmpty(bean.getRules())) {
            holder.tv_rules.setVisibility(View.VISIBLE);
            holder.tv_rules.setText(String.format("使用规则：%s",bean.getRules()));
        } else {
            holder.tv_rules.setVisibility(View.GONE);
        }
        // "directly" coupons use background two and the text "deducts cash directly". "indirect"
        // coupons use background one and "usable when spending at least X", where X is
        // enoughPrice. getCouponsType() is called with equals, so it must not be null.
        if (bean.getCouponsType().equals("directly")) {
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_two);
            holder.tv_conditions.setText("直接抵用现金");
        } else if (bean.getCouponsType().equals("indirect")) {
            holder.rl_container.setBackgroundResource(R.mipmap.red_card_bg_one);
            holder.tv_conditions.setText(String.format("满 %s 可用",StringUtils.changeNumOfBits(bean.getEnoughPrice())));
        }

        // have equal to "1" means already received: grey background and the done_receive text.
        // Otherwise the button invites receiving, with a gradient chosen by coupon type.
        if (!TextUtils.isEmpty(bean.getHave()) && bean.getHave().equals("1")) {
            holder.tv_get.setText(mContext.getResources().getString(R.string.done_receive));
            holder.tv_get.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_get.setBackgroundResource(R.drawable.shape_solid_r20bbbbbb);
        } else {
            holder.tv_get.setText(mContext.getResources().getString(R.string.immediately_to_receive));
            holder.tv_get.setTextColor(mContext.getResources().getColor(R.color.white));
            if (bean.getCouponsType().equals("directly")) {
                holder.tv_get.setBackgroundResource(R.drawable.gradient_fe8251_ff4442);
            } else if (bean.getCouponsType().equals("indirect")) {
                holder.tv_get.setBackgroundResource(R.drawable.gradient_ff7083_ff4158);
            }
        }
        // The index is computed at tap time from the holder's layout position. With a header,
        // tapping the row at layout position 3 reports data index 2.
        holder.tv_get.setOnClickListener(v -> {if (childClickListener != null) {
            childClickListener.onClick(v, getRealPosition(holder));
        }});
        // Both timestamps go through TimeTransform.getDate, then getValidity, and are joined as
        // "validity: start-end".
        holder.tv_validity.setText(String.format("有效期：%s-%s", TimeTransform.getValidity(TimeTransform.getDate(bean.getStartTime())), TimeTransform.getValidity(TimeTransform.getDate(bean.getEndTime()))));
    }

    //这里返回的是数据list本身的position，不是全局整体的position
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 1 becomes data index 0; without one, the position is
        // returned unchanged.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Replaces any earlier listener. Taps are dropped while it is null.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * 分割线 Item
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Receives the tapped button and the coupon's data-list index, already corrected for the
     * header.
     */
    public interface OnItemChildClickListener {
        //声明的接口，参数view和position，可以根据实际设定
        void onClick(View view, int position);
    }

    /**
     * Coupon rows and the header share this holder. For the header, lookups of ids the header
     * lacks give null fields, which binding never touches.
     */
    class ItemViewHolder extends BaseViewHolder {

        private RelativeLayout rl_container;
        public TextView tv_price;
        public TextView tv_conditions;
        public TextView tv_validity;
        public TextView tv_rules;
        public TextView tv_get;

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
}
