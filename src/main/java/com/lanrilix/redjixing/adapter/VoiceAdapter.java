/*
 * Binds each UserSelfBean from mDataSet into a voice_item row holding two images. onBindViewHolder
 * hands each ItemViewHolder to initItem, which sets both images' visibility from the item's link
 * status and loads the user's icon through Glide.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;

public class VoiceAdapter extends RecyclerBaseAdapter<UserSelfBean> {
    public VoiceAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.voice_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder instances are bound; onCreateViewHolder creates just that kind,
        // whatever the viewType.
        if (holder instanceof ItemViewHolder) {
            UserSelfBean item = mDataSet.get(position);
            initItem(item, (ItemViewHolder) holder);
        }
    }

    /**
     * Returning null adds no item decoration to the list.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Status 0 hides both images and loads nothing; 1 shows the icon with the status image; any
     * other value shows the icon alone. The icon path is appended to a fixed 400x400 image base,
     * and a load error falls back to a plain color.
     */
    private void initItem(final UserSelfBean item, ItemViewHolder holder) {
        if (item.getLinkStatues() == 0) {
            holder.iv_mai.setVisibility(View.GONE);
            holder.mai_status.setVisibility(View.GONE);
        } else if (item.getLinkStatues() == 1) {
            holder.iv_mai.setVisibility(View.VISIBLE);
            holder.mai_status.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("https://upload.example/400x400" + item.getIcon()).error(R.color.color_eeeeee).into(holder.iv_mai);
        } else {
            holder.iv_mai.setVisibility(View.VISIBLE);
            holder.mai_status.setVisibility(View.GONE);
            Glide.with(mContext).load("https://upload.example/400x400" + item.getIcon()).error(R.color.color_eeeeee).into(holder.iv_mai);
        }
    }

    /**
     * Looks up the two image views once per row, so binding reuses them instead of searching the
     * view tree again.
     */
    class ItemViewHolder extends BaseViewHolder {
        private ImageView iv_mai;
        private ImageView mai_status;

        public ItemViewHolder(View view) {
            super(view);
            iv_mai = view.findViewById(R.id.iv_mai);
            mai_status = view.findViewById(R.id.mai_status);
        }
    }
}
