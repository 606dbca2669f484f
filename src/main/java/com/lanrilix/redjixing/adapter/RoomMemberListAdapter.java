/*
 * Binds room members into rows, each showing an avatar, badges, a sex and age chip, a nickname and
 * an optional remove button. The host sets the creator flag and pay method through the setters
 * before binding, because every row reads both fields to decide whether its remove button appears.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder passes the member at that
 * position to initItem. A tap on remove goes to the registered MemberListener with the bound
 * position. Changing either flag affects only rows bound after the change.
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
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class RoomMemberListAdapter extends RecyclerBaseAdapter<UserSelfBean> {

    /**
     * Set by the host through setCreator. It is combined with payMethod and each member's order to
     * decide whether the remove button shows.
     */
    private boolean isCreator;
    /**
     * Only the value 2 enables the remove button, and only together with isCreator and a member
     * whose order is 2.
     */
    private int payMethod;

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    //设置支付方式
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public RoomMemberListAdapter(Context context) {
        super(context);
    }

    /**
     * Optional. When it is null, taps on remove do nothing.
     */
    private MemberListener memberListener;

    public void setMemberListener(MemberListener memberListener) {
        this.memberListener = memberListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.room_member_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    /**
     * Every visibility is set in both branches because holders are recycled. A view left unset
     * would keep the state of the member last bound to it.
     */
    private void initItem(UserSelfBean user, ItemViewHolder holder, int position) {
        int order = user.getOrder();
        // Order 1 marks the row with the creator badge.
        if (order == 1){
            holder.iv_creator.setVisibility(View.VISIBLE);
        } else {
            holder.iv_creator.setVisibility(View.GONE);
        }
        // All three conditions must hold: for example, isCreator is true, payMethod is 2 and the
        // member's order is 2. A member with order 1 never gets the button.
        if (isCreator && payMethod == 2 && user.getOrder() == 2) {
            holder.tv_remove.setVisibility(View.VISIBLE);
        } else {
            holder.tv_remove.setVisibility(View.GONE);
        }

        if (user.isTable()) {
            holder.iv_table.setVisibility(View.VISIBLE);
        } else {
            holder.iv_table.setVisibility(View.GONE);
        }

        if (user.isLink()) {
            holder.tv_link.setVisibility(View.VISIBLE);
        } else {
            holder.tv_link.setVisibility(View.GONE);
        }

        //头像
        Glide.with(mContext)
                .load("https://upload.example/400x400" + user.getIcon())
                .error(R.mipmap.icon_default_pic)
                .into(holder.imageView);
        //财富标志
        if (user.getWealthLevel() != 0 && !TextUtils.isEmpty(user.getWealthIcon())) {
            // The wealth badge needs both a nonzero level and a non-empty icon path. The path is
            // appended to a fixed host prefix, and a failed load falls back to a plain colour.
            holder.iv_wealth.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load("https://upload.example" + user.getWealthIcon())
                    .error(R.color.color_eeeeee)
                    .into(holder.iv_wealth);
        } else {
            holder.iv_wealth.setVisibility(View.GONE);
        }

        //vip会员标志
        if (user.getUserLevel() == 2) {
            // User level 2 gets the vip label and level 3 the svip label, each with its own
            // background. Any other level hides the tag.
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (user.getUserLevel() == 3) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }

        // Sex type 1 selects the male icon and chip colour. Every other value, including 0, falls
        // to the female styling.
        if (user.getSexType() == 1) {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            holder.iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
            holder.iv_sex.setImageResource(R.mipmap.icon_female);
        }
        // The verify icon is a fixed local resource, so only its visibility depends on the member.
        // It is loaded through Glide whether it is shown or hidden.
        holder.iv_level.setVisibility(user.getIsRealIconVerify() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(mContext)
                .load(R.mipmap.icon_real_verify)
                .error(R.mipmap.icon_real_verify)
                .into(holder.iv_level);

        holder.tv_age.setText(String.valueOf(user.getAge()));
        holder.tv_name.setText(user.getNickName());
        // The nickname takes the highlight colour for exactly the levels that show a vip or svip
        // tag, so the two stay in step.
        if (user.getUserLevel() == 2 || user.getUserLevel() == 3) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // Each bind replaces the previous listener, so a recycled row reports the position from
        // its latest bind.
        holder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != memberListener) {
                    memberListener.deleteMember(v, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only reads these
     * references.
     */
    class ItemViewHolder extends BaseViewHolder {
        public RoundedImageView imageView;
        private ImageView iv_wealth;
        private ImageView iv_creator;
        private ImageView iv_table;
        private ImageView iv_sex;

        private LinearLayout linear_sex;
        public TextView tv_age;
        public TextView tv_name;
        public TextView tv_vip;
        private ImageView iv_level;
        public TextView tv_link, tv_remove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
            iv_creator = (ImageView) itemView.findViewById(R.id.iv_creator);
            iv_table = (ImageView) itemView.findViewById(R.id.iv_table);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_wealth = (ImageView) itemView.findViewById(R.id.iv_wealth);
            iv_level = (ImageView) itemView.findViewById(R.id.iv_level);
            linear_sex = (LinearLayout) itemView.findViewById(R.id.linear_sex);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            tv_link = (TextView) itemView.findViewById(R.id.tv_link);
            tv_remove = (TextView) itemView.findViewById(R.id.tv_remove);
        }
    }

    /**
     * Implemented by the host to act on a remove tap. The position is the adapter index given at
     * bind time.
     */
    public interface MemberListener {
        void deleteMember(View view, int position);
    }

}
