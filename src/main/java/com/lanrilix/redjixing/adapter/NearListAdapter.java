/*
 * Binds rows of a nearby-users list from UserSelfBean items. The base adapter supplies the
 * inflater, data set and context. onCreateViewHolder inflates one row layout, and onBindViewHolder
 * hands each bean to initItem. initItem sets the avatar, the name colored by user level, a sex
 * badge, age, online and real-photo markers, distance, signature and a level tag. No item
 * decoration is supplied.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.util.LocationUtil;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class NearListAdapter extends RecyclerBaseAdapter<UserSelfBean> {


    public NearListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout and holder.
        return new ItemViewHolder(mInflater.inflate(R.layout.fragment_near_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    /**
     * Each view is set in both branches of its condition, because rows are recycled and would
     * otherwise keep the previous user's state.
     */
    private void initItem(UserSelfBean bean, ItemViewHolder holder) {
        Glide.with(mContext)
                .load("https://img.example/400x400" + bean.getIcon())
                .error(R.color.color_ededed)
                .into(holder.imageView);
        holder.tv_title.setText(bean.getNickName());
        // Levels 2 and 3 get the highlight name color. The same two values drive the tag at the
        // end of this method.
        if (bean.getUserLevel() == 2 || bean.getUserLevel() == 3) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        } else {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        //性别
        if (bean.getSexType() == 1) {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            holder.iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
            holder.iv_sex.setImageResource(R.mipmap.icon_female);
        }

        //年龄
        if (bean.getAge() != 0) {
            holder.tv_age.setVisibility(View.VISIBLE);
            holder.tv_age.setText(String.valueOf(bean.getAge()));
        } else {
            holder.tv_age.setVisibility(View.GONE);
        }

        //是否在线
        holder.tv_online.setVisibility(bean.getOnline() == 1 ? View.VISIBLE : View.GONE);

        //是否真人
        holder.iv_verify.setVisibility(bean.getIsRealIconVerify() == 1 ? View.VISIBLE : View.GONE);

        // The verify icon is always loaded, but the visibility set just above means it appears
        // only when the real-photo flag is 1.
        Glide.with(mContext)
                .load(R.mipmap.icon_real_verify)
                .error(R.mipmap.icon_real_verify)
                .into(holder.iv_verify);

        //距离
        holder.tv_distance.setText(LocationUtil.distanceKMFormat(bean.getDistance()));
        //签名
        holder.tv_content.setText(TextUtils.isEmpty(bean.getSign()) ? "" : "签名: " + bean.getSign());

        // Level 2 shows the VIP text and level 3 the SVIP text, each with its own background.
        // Every other level hides the tag.
        if (bean.getUserLevel() == 2) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (bean.getUserLevel() == 3) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null means the list adds no divider or spacing decoration.
        return null;
    }


    /**
     * Looks up each row view once when the row is inflated, so binding only sets values.
     */
    class ItemViewHolder extends RecyclerBaseAdapter<UserSelfBean>.BaseViewHolder {
        public RoundedImageView imageView;
        public TextView tv_title;
        public TextView tv_distance;
        public LinearLayout linear_sex;
        private ImageView iv_sex;
        public TextView tv_age;
        public TextView tv_vip;
        private ImageView iv_verify;
        public TextView tv_online;
        public TextView tv_content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            linear_sex = (LinearLayout) itemView.findViewById(R.id.linear_sex);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_verify = (ImageView) itemView.findViewById(R.id.iv_verify);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);

        }
    }
}
