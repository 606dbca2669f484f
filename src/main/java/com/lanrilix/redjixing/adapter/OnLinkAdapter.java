/*
 * Shows one row per UserSelfBean from the inherited data set, and each row's icon follows that
 * user's link status. onCreateViewHolder inflates the item layout into an ItemViewHolder.
 * onBindViewHolder then passes the bean at that position to initItem, which sets the icon.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;

public class OnLinkAdapter extends RecyclerBaseAdapter<UserSelfBean> {

    public OnLinkAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.notice_on_link_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(UserSelfBean item, ItemViewHolder holder) {
        // Status 0 hides the icon, while 1 or 2 shows it and loads the user's avatar from the
        // 400x400 path. Any other value leaves the visibility from this holder's previous bind.
        if (item.getLinkStatues() == 0) {
            holder.iv_mai.setVisibility(View.GONE);
        } else if (item.getLinkStatues() == 1 || item.getLinkStatues() == 2) {
            holder.iv_mai.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("https://upload.photos.example/400x400" + item.getIcon()).error(R.color.color_eeeeee).into(holder.iv_mai);
        }
    }


    /**
     * Returns null, so this adapter supplies no item decoration.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }


    /**
     * Looks up the icon and name views once, when the holder is created.
     */
    class ItemViewHolder extends RecyclerBaseAdapter<UserSelfBean>.BaseViewHolder {

        private ImageView iv_mai;
        private TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_mai = itemView.findViewById(R.id.iv_mai);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
