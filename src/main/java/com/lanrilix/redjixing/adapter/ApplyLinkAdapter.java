/*
 * Shows a list of LinkBean entries, each as the linked user's avatar and nickname.
 * onBindViewHolder passes each bean to initItem. initItem fills in a missing user, loads the icon
 * with Glide and colours the name by user level.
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
import com.lanrilix.redjixing.bean.LinkBean;
import com.bumptech.glide.Glide;

public class ApplyLinkAdapter extends RecyclerBaseAdapter<LinkBean> {



    public ApplyLinkAdapter(Context context) {
        super(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.notice_apply_link_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(LinkBean bean, ItemViewHolder holder) {
        // A bean with no user gets an empty UserSelfBean stored into it, so the getUser() calls
        // below never meet null. This changes the bean held in the data set.
        if (bean.getUser() == null) {
            bean.setUser(new UserSelfBean());
        }

        // The icon path is appended to a fixed URL prefix. If the load fails, the view shows the
        // color_eeeeee resource instead.
        Glide.with(mContext)
                .load("https://upload.example/400x400" + bean.getUser().getIcon())
                .error(R.color.color_eeeeee)
                .into(holder.iv_mai);
        // Levels 2 and 3 draw the name in color_fd033a, and every other level in color_9387a8. The
        // colour is set on each bind, so a recycled row never keeps the previous user's colour.
        if (bean.getUser().getUserLevel() == 2 || bean.getUser().getUserLevel() == 3) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_9387a8));
        }
        holder.tv_name.setText(bean.getUser().getNickName());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends RecyclerBaseAdapter<LinkBean>.BaseViewHolder {
        private TextView tv_name;
        private ImageView iv_mai;

        public ItemViewHolder(View view) {
            super(view);
            iv_mai = (ImageView) view.findViewById(R.id.iv_mai);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

        }
    }
}
