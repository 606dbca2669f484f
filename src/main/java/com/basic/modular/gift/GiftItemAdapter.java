/*
 * Recycler adapter that shows gift items as cells with an image, a name and a price. The type flag
 * picks the text colours and coin icon, in the same way as GiftDialog's two colour sets.
 */
package com.basic.modular.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GiftItemAdapter extends RecyclerBaseAdapter<GiftItemBean> {
    /**
     * Read only when a view holder is created, so setType must come before the list first creates
     * rows; holders already made keep their old colours.
     */
    private int type;

    public GiftItemAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int pos) {
        return new ItemViewHolder(mInflater.inflate(R.layout.gift_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Only ItemViewHolder rows are bound, and each takes the item at the same position in
        // mDataSet.
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(pos), ((ItemViewHolder) holder));
        }
    }

    private void initItem(GiftItemBean itemBean, ItemViewHolder holder) {
        // Images skip both Glide's memory cache and its disk cache, so every bind loads again from
        // the URL; a failed load shows the placeholder colour.
        Glide.with(mContext).load(itemBean.getImgUrl()).error(R.color.color_eeeeee).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv_gift);
        holder.tv_gift_name.setText(itemBean.getName());
        holder.tv_price.setText(String.valueOf(itemBean.getPrice()));
    }

    class ItemViewHolder extends RecyclerBaseAdapter<GiftItemBean>.BaseViewHolder {
        public ImageView iv_gift;
        public TextView tv_gift_name;
        public AutoSplitTextView tv_price;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_gift = (ImageView) itemView.findViewById(R.id.iv_gift);
            tv_gift_name = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tv_price = (AutoSplitTextView) itemView.findViewById(R.id.tv_price);
            // type 0 gives the first colour set with the big coin icon; any other value gives the
            // second set with the chat coin icon.
            if (type == 0) {
                tv_gift_name.setTextColor(mContext.getResources().getColor(R.color.color_ccffffff));
                tv_price.setTextColor(mContext.getResources().getColor(R.color.color_9387a8));
                tv_price.setDrawableImage(mContext.getResources().getDrawable(R.mipmap.icon_big_coin));
            } else {
                tv_gift_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_price.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                tv_price.setDrawableImage(mContext.getResources().getDrawable(R.mipmap.icon_chat_coin));
            }
        }
    }
}
