/*
 * Lists table members as avatar cards, marking the creator and styling each card by sex and user
 * level, with an optional footer after the last member. A footer set through setFooterView adds
 * one extra position at index mDataSet.size(). getItemViewType, getItemCount, onCreateViewHolder
 * and onBindViewHolder all branch on whether that view is set. The creator marker only appears
 * once setCreator has stored a pin that matches a member.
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
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class TableMemberAdapter extends RecyclerBaseAdapter<UserSelfBean> {
    private String creator;
    public void setCreator(String creator){
        this.creator=creator;
    }
    private View mFooterView;
    public static final int TYPE_NORMAL = 0;// 普通的item
    public static final int TYPE_FOOTER = 1;// 底部view
    public TableMemberAdapter(Context context) {
        super(context);
    }
    /**
     * 设置尾部view
     */
    public void setFooterView(View mFooterView) {
        // The refresh is needed because setting or clearing the footer changes the item count.
        this.mFooterView = mFooterView;
        notifyDataSetChanged();
    }
    /**
     * 获取底部view
     */
    public View getFooterView() {
        return mFooterView;
    }
    /**
     * 判断该条目的类型，有尾部view时最后一项为尾部
     */
    @Override
    public int getItemViewType(int position) {

        // With no footer every position is a member; with one, only the position equal to the
        // member count is the footer. For example, 3 members plus a footer give positions 0 to 2
        // as members and 3 as the footer.
        if (mFooterView == null) {
            return TYPE_NORMAL;
        } else if (position == mDataSet.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot: 3 members with a footer report 4 items.
        return mFooterView == null ? mDataSet.size() : mDataSet.size() +1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The supplied footer view is wrapped directly instead of inflated, and
            // onBindViewHolder never fills it.
            return new ItemViewHolder(mFooterView);
        } else if (viewType == TYPE_NORMAL) {
            return new ItemViewHolder(mInflater.inflate(R.layout.table_member_item, parent, false));
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.table_member_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This check runs before indexing mDataSet, because the footer position equals
        // mDataSet.size() and get would be out of range.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if(holder instanceof ItemViewHolder){
            initItem(mDataSet.get(position),(ItemViewHolder)holder,position);
        }
    }

    private void initItem(UserSelfBean userSelfBean, ItemViewHolder holder, int position) {
        Glide.with(mContext).load("https://upload.example/400x400"+userSelfBean.getIcon()).error(R.color.color_eeeeee).into(holder.iv_head);
        // The marker shows only for the member whose pin equals the stored creator pin.
        if(userSelfBean.getPin().equals(creator)){
            holder.iv_creator.setVisibility(View.VISIBLE);
        }else {
            holder.iv_creator.setVisibility(View.GONE);
        }

        // sexType 1 gets the blue border, badge background and male icon; any other value gets the
        // pink set with the female icon.
        if (userSelfBean.getSexType() == 1){
            holder.iv_head.setBorderColor(mContext.getResources().getColor(R.color.color_6AC1F8));
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            holder.iv_sex.setImageResource(R.mipmap.icon_male);
        }else {
            holder.iv_head.setBorderColor(mContext.getResources().getColor(R.color.color_ff9ae3));
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
            holder.iv_sex.setImageResource(R.mipmap.icon_female);
        }
        // The age is computed from the parsed birthday; an empty birthday clears the text so a
        // recycled card shows no old age.
        if(!TextUtils.isEmpty(userSelfBean.getBirthday())){
            holder.tv_age.setText(String.valueOf(TimeTransform.getAgeByBirthday(TimeTransform.getDate(userSelfBean.getBirthday()))));
        }else {
            holder.tv_age.setText("");
        }
        // userLevel 2 or 3 colors the name fd033a, and every other level uses the translucent
        // white 80ffffff.
        if(userSelfBean.getUserLevel()==2||userSelfBean.getUserLevel()==3) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        }else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_80ffffff));
        }
        holder.tv_name.setText(userSelfBean.getNickName());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        public RoundedImageView iv_head;
        public LinearLayout linear_sex;
        private ImageView iv_sex,iv_creator;
        private TextView tv_age,tv_name;
        public ItemViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            linear_sex = view.findViewById(R.id.linear_sex);
            iv_sex = view.findViewById(R.id.iv_sex);
            tv_age = view.findViewById(R.id.tv_age);
            iv_creator = view.findViewById(R.id.iv_creator);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
