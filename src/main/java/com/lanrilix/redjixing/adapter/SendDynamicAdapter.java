/*
 * Binds a grid of picked image paths followed by a trailing add tile, with at most nine slots.
 * getItemCount adds one extra slot after the images unless nine are already present. That last
 * slot, at index mDataSet.size(), shows the add view instead of an image. Each path string is
 * loaded directly into its square view with center crop.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SendDynamicAdapter extends RecyclerBaseAdapter<String> {

    private OnItemClickListener onItemClickListener;

    public SendDynamicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With nine images no add slot is offered, so the count is 9. With 0 to 8 images the count
        // is size plus one: for example, 3 images give 4 slots, and the last is the add tile.
        if (mDataSet.size() == 9) {
            return mDataSet.size();
        } else {
            return mDataSet.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.send_dinamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item;
        // The extra slot has no data, so an empty string fills it. initItem decides by
        // position, not by the string.
        if (position != mDataSet.size()) {
            item = mDataSet.get(position);
        } else {
            item = "";
        }
        if (holder instanceof ItemViewHolder) {
            initItem(item, (ItemViewHolder) holder, position);
        }
    }

    private void initItem(String imageBean, ItemViewHolder holder, int position) {
        // Only the slot at index size() has no data behind it, so the position alone selects the
        // add tile.
        if (position == mDataSet.size()) {
            holder.linear_add.setVisibility(View.VISIBLE);
            holder.iv_item_image.setVisibility(View.GONE);
        } else {
            // Memory caching stays on and animation is off, so a rebind shows the image without a
            // transition.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .load(imageBean)
                    .apply(myOptions)
                    .into(holder.iv_item_image);
            // Both views are toggled every time because a recycled holder may last have been the
            // add tile.
            holder.linear_add.setVisibility(View.GONE);
            holder.iv_item_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        SquareImageView iv_item_image;
        SquareRelativeLayout linear_add;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_item_image = (SquareImageView) itemView.findViewById(R.id.iv_item_image);
            linear_add = itemView.findViewById(R.id.linear_add);
        }
    }

    private Context context;

    /**
     * Callbacks for taps on the image grid. Each method receives the tapped view and its slot
     * index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemDelete(View view, int position);
    }
}
