/*
 * Binds pending requests into rows, each showing the requester's avatar, sex chip, computed age,
 * nickname and a reason line. The value set through setType picks the mode: type 1 shows agree and
 * reject buttons, and any other value shows only the reason text. Either button sets the user's
 * link status and posts the whole LinkBean on the RxBus "link" tag. It then removes the item from
 * the list and refreshes every row. setType should be called before the rows bind.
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
import com.lanrilix.redjixing.bean.LinkBean;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;

public class RoomNoticeAdapter extends RecyclerBaseAdapter<LinkBean> {

    /**
     * Defaults to 0, which gives the non-microphone mode until setType is called.
     */
    private int type;

    //设置通知类型 1 申请上麦  其他 申请加入拼桌
    public void setType(int type) {
        this.type = type;
    }

    public RoomNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.room_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    private void initItem(LinkBean linkBean, final ItemViewHolder holder, int position) {
        // A request without a user gets an empty UserSelfBean so the reads below do not hit null.
        // This replaces the field on the stored bean itself, not only for this bind.
        if(linkBean.getUser() == null){
            linkBean.setUser(new UserSelfBean());
        }
        //头像
        Glide.with(mContext)
                .load("https://upload.example/400x400" + linkBean.getUser().getIcon())
                .error(R.color.color_eeeeee)
                .into(holder.iv_head);

        // Sex type 1 picks the male styling, and any other value picks the female styling.
        if (linkBean.getUser().getSexType() == 1) {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            holder.iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
            holder.iv_sex.setImageResource(R.mipmap.icon_female);
        }

        // Age is computed from the birthday string through TimeTransform. An empty or null
        // birthday clears the text, so a recycled row does not show a previous requester's age.
        if (!TextUtils.isEmpty(linkBean.getUser().getBirthday())) {
            int age = TimeTransform.getAgeByBirthday(TimeTransform.getDate(linkBean.getUser().getBirthday()));
            holder.tv_age.setText(String.valueOf(age));
        } else {
            holder.tv_age.setText("");
        }
        holder.tv_name.setText(linkBean.getUser().getNickName());
        if (type == 1) {
            holder.tv_reason.setText("申请上麦");
            holder.linear_deal.setVisibility(View.VISIBLE);
            holder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current adapter position is read at tap time instead of the
                    // bind-time position, because removals shift indexes. NO_POSITION, or an index
                    // past the end, means the row is gone, so the tap is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= mDataSet.size()) {
                        return;
                    }
                    // The status is set before posting, so subscribers receive the bean already
                    // marked: 1 here for agree and 0 below for reject.
                    mDataSet.get(pos).getUser().setLinkStatues(1);//审核通过
                    RxBus.get().post("link", mDataSet.get(pos));
                    // Removal happens after posting. notifyDataSetChanged then rebinds every
                    // remaining row with its new position.
                    mDataSet.remove(mDataSet.get(pos));
                    notifyDataSetChanged();
                }
            });

            holder.tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= mDataSet.size()) {
                        return;
                    }
                    mDataSet.get(pos).getUser().setLinkStatues(0);//审核拒绝
                    RxBus.get().post("link", mDataSet.get(pos));
                    mDataSet.remove(mDataSet.get(pos));
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.tv_reason.setText("申请加入拼桌");
        }


    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Looks up the row's child views once at inflation, so binding only reads these references.
     */
    class ItemViewHolder extends BaseViewHolder {
        public ImageView iv_head;
        public LinearLayout linear_join;
        public TextView tv_name;
        public ImageView iv_sex;
        public LinearLayout linear_sex;
        public TextView tv_age;
        public TextView tv_reason, tv_time;
        public LinearLayout linear_deal;
        public TextView tv_status;
        public TextView tv_agree, tv_reject, tv_label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            linear_sex = (LinearLayout) itemView.findViewById(R.id.linear_sex);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            linear_deal = (LinearLayout) itemView.findViewById(R.id.linear_deal);
            tv_reject = (TextView) itemView.findViewById(R.id.tv_reject);
            tv_agree = (TextView) itemView.findViewById(R.id.tv_agree);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            linear_join = (LinearLayout) itemView.findViewById(R.id.linear_join);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
