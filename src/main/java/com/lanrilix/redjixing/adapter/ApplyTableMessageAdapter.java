/*
 * Shows requests to join a shared table, each row holding the applicant's avatar, sex, age and
 * nickname and the request's state. initItem maps the bean's applyStatus to either a pair of
 * reject/agree buttons or a fixed status label. Button taps are forwarded to an optional
 * StatusListener as the view and the position captured at bind time. The screen that owns the
 * adapter decides what accepting or refusing does and must refresh the data afterwards.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.bumptech.glide.Glide;

public class ApplyTableMessageAdapter extends RecyclerBaseAdapter<TableMessageBean> {

    /**
     * Set through setStatusListener. It is read when a button is tapped, not when the row is
     * bound, so a listener set after binding still receives taps.
     */
    private StatusListener statusListener;

    /**
     * Callbacks for the reject and agree buttons. Each receives the tapped view and the adapter
     * position of the row.
     */
    public interface StatusListener {
        void refuseTable(View view, int position);

        void agreeTable(View view, int position);
    }

    public ApplyTableMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.room_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The position is passed on so the button click handlers can report it.
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Every view is set in every branch, so a recycled holder keeps nothing from the row it showed
     * before. getUserInfo() is dereferenced without a check, so each bean must carry user info.
     */
    private void initItem(TableMessageBean bean, ItemViewHolder holder, final int position) {
        Glide.with(mContext)
                .load("https://upload.example/400x400" + bean.getUserInfo().getIcon())
                .error(R.color.color_eeeeee)
                .into(holder.iv_head);


        // Sex type 1 gets the male badge and background; any other value gets the female ones.
        if (bean.getUserInfo().getSexType() == 1) {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            holder.iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            holder.linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
            holder.iv_sex.setImageResource(R.mipmap.icon_female);
        }

        holder.tv_age.setText(String.valueOf(bean.getUserInfo().getAge()));
        // The reason text is always "apply to join the shared table", whatever the bean holds.
        holder.tv_reason.setText("申请加入拼桌");

        holder.tv_name.setText(bean.getUserInfo().getNickName());

        if (bean.getUserInfo().getUserLevel() == 2 || bean.getUserInfo().getUserLevel() == 3) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }


        // Status 0 (pending) shows the deal buttons and hides the label. Status 1 shows "agreed"
        // and status 2 shows "rejected". Any other value shows "expired". The join panel is hidden
        // in every case.
        if (bean.getApplyStatus() == 0) {
            holder.linear_deal.setVisibility(View.VISIBLE);
            holder.tv_status.setVisibility(View.GONE);
            holder.linear_join.setVisibility(View.GONE);
        } else if (bean.getApplyStatus() == 1) {
            holder.linear_deal.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.linear_join.setVisibility(View.GONE);
            holder.tv_status.setText("已同意");
        } else if (bean.getApplyStatus() == 2) {
            holder.linear_deal.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.linear_join.setVisibility(View.GONE);
            holder.tv_status.setText("已拒绝");
        } else {
            holder.linear_deal.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.linear_join.setVisibility(View.GONE);
            holder.tv_status.setText("已过期");
        }

        // Listeners are replaced on every bind, so a recycled view reports the row it currently
        // shows. The position is the one fixed when the row was bound; if items move without a
        // rebind, it is not updated.
        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusListener != null) {
                    statusListener.refuseTable(view, position);
                }
            }
        });


        holder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusListener != null) {
                    statusListener.agreeTable(view, position);
                }
            }
        });
    }


    /**
     * Only delegates to the base class, which still handles whole-item clicks.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Looks up every child view once per inflated row so binding does no findViewById calls.
     */
    class ItemViewHolder extends RecyclerBaseAdapter<TableMessageBean>.BaseViewHolder {

        public ImageView iv_head;
        public LinearLayout linear_sex;
        public ImageView iv_sex;
        public TextView tv_age;
        public TextView tv_name;
        public TextView tv_reason;
        public LinearLayout linear_deal;
        public TextView tv_reject;
        public TextView tv_agree;
        public LinearLayout linear_join;
        public TextView tv_status;


        public TextView tv_time;
        public TextView tv_label;



        public ItemViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            linear_sex = (LinearLayout) view.findViewById(R.id.linear_sex);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            tv_age = (TextView) view.findViewById(R.id.tv_age);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_reason = (TextView) view.findViewById(R.id.tv_reason);
            linear_deal = (LinearLayout) view.findViewById(R.id.linear_deal);
            tv_reject = (TextView) view.findViewById(R.id.tv_reject);
            tv_agree = (TextView) view.findViewById(R.id.tv_agree);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            linear_join = (LinearLayout) view.findViewById(R.id.linear_join);
            tv_time = (TextView) view.findViewById(R.id.tv_time);


        }
    }
}
