/*
 * Shows a user's photos as square tiles, followed by one add tile while fewer than eight photos
 * exist. onBindViewHolder passes initItem either the photo for that position or null for the slot
 * just past the data. initItem then shows either the image or the add layout.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ProfileAvatarAdapter extends RecyclerBaseAdapter<UserSelfBean.PhotosBean> {

    public ProfileAvatarAdapter(Context con) {
        super(con);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at eight; 8 photos give 8 tiles with no add tile, while 3 photos give 4
        // tiles, the last one being the add tile.
        return mDataSet.size() == 8 ? mDataSet.size() :mDataSet.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.item_profile_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The slot just past the data is the add tile and has no bean.
        UserSelfBean.PhotosBean bean = position!=mDataSet.size() ? mDataSet.get(position):null;

        if (holder instanceof ItemViewHolder) {
            initItem(bean, (ItemViewHolder) holder, position);
        }
    }

    private void initItem(UserSelfBean.PhotosBean bean, ItemViewHolder holder, int position) {

        // Both visibilities are set on every bind because a recycled holder may come from the
        // other kind of tile.
        if (position==mDataSet.size()){
            holder.linear_add.setVisibility(View.VISIBLE);
            holder.iv_item_image.setVisibility(View.GONE);
        }else {
            // Disk caching is turned off for these images, while the memory cache stays in use.
            RequestOptions options = new RequestOptions().centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false);

            // Photos whose operateType is add are loaded from content as it is; all others hold a
            // path that gets the fixed host prefix.
            if (bean.getOperateType()!=null && bean.getOperateType().equals("add")){
                Glide.with(mContext)
                        .load(bean.getContent())
                        .apply(options)
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into(holder.iv_item_image);
            }else {
                Glide.with(mContext)
                        .load("https://upload.app-host.example"+bean.getContent())
                        .apply(options)
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into(holder.iv_item_image);
            }

            holder.linear_add.setVisibility(View.GONE);
            holder.iv_item_image.setVisibility(View.VISIBLE);
        }
    }


    class ItemViewHolder extends BaseViewHolder {
        SquareImageView iv_item_image;
        SquareRelativeLayout linear_add;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_item_image = itemView.findViewById(R.id.iv_item_image);
            linear_add = itemView.findViewById(R.id.linear_add);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
