/*
 * Lists the products of a merchant order, binding each MerchantDetailsBean to an image, name,
 * quantity, unit price and total price. onBindViewHolder passes each bean to initItem, which loads
 * the picture with Glide and fills the text fields.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.StringUtils;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.MerchantDetailsBean;
import com.bumptech.glide.Glide;

/**
 *
 * Remark：商家点单适配器
 */
public class MerchantOrderAdapter extends RecyclerBaseAdapter<MerchantDetailsBean> {

    public MerchantOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.merchant_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private void initItem(MerchantDetailsBean itemBean, final ItemViewHolder item, int position) {
        // Expects the bean to have at least one resource, since get(0) is read. The first
        // resource's content is appended to a fixed prefix to form the image location, and Glide
        // loads it into iv_pic using the adapter's context.
        Glide.with(mContext).load("https://upload.example/400x400" + itemBean.getResources().get(0).getContent()).into(item.iv_pic);

        item.tv_name.setText(itemBean.getName());
        // The quantity goes through String.valueOf so setText receives text rather than an int,
        // which TextView would treat as a string resource id.
        item.tv_num.setText(String.valueOf(itemBean.getNum()));
        // Both prices are formatted by StringUtils.changeNumOfBits and prefixed with the yuan
        // sign.
        item.tv_price.setText("￥" + StringUtils.changeNumOfBits(itemBean.getPrice()));
        item.tv_all.setText("￥" + StringUtils.changeNumOfBits(itemBean.getTotalPrice()));
    }

    class ItemViewHolder extends BaseViewHolder {

        private ImageView iv_pic;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_price;
        private TextView tv_all;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_all = (TextView) itemView.findViewById(R.id.tv_all);
        }
    }
}
