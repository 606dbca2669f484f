/*
 * Binds each table listing into a card from table_home_item, showing its image, distance, title,
 * headcount, sex and age limits, payment mode, venue name, consume date with weekday, and
 * description. onCreateViewHolder inflates one ItemViewHolder per card. onBindViewHolder passes
 * the bean at that position to initItem, which writes every field. The mode set through setType
 * decides whether the first three cards get the hot marker.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.LocationUtil;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class TableHomeAdapter extends RecyclerBaseAdapter<TableItemBean> {
    /**
     * Listing mode read by initItem on each bind, with no refresh on change, so a new value only
     * shows on cards bound after it is set.
     */
    private int type;
    public void setType(int type){
        this.type=type;
    }

    public TableHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.table_home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            initItem(mDataSet.get(position),(ItemViewHolder)holder,position);
        }
    }

    private void initItem(TableItemBean tableItemBean, ItemViewHolder holder, int position) {
        // Only mode 0 touches iv_hot: positions 0, 1 and 2 get VISIBLE and every later position
        // gets GONE, so a recycled card that was in the top three loses the marker.
        if(type==0){
            if (position==0||position==1||position==2){
                holder.iv_hot.setVisibility(View.VISIBLE);
            }else {
                holder.iv_hot.setVisibility(View.GONE);
            }
        }

        // The icon path is appended to a fixed image host prefix. The eeeeee color fills the view
        // while loading and when the load fails.
        Glide.with(mContext).load("https://upload.example/400x400"+tableItemBean.getIcon()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(holder.imageView);
        holder.tv_distance.setText(LocationUtil.distanceKMFormat(tableItemBean.getDistance()));
        holder.tv_title.setText(tableItemBean.getCondition().getCrInitName());//局名
        holder.tv_count.setText("人数"+tableItemBean.getCondition().getPieceNum());//人数
        // isSex 1 means restricted: sex 1 shows male-only, and any other sex value shows
        // female-only. isSex 2 means unrestricted. Other isSex values clear tv_sex.
        if(tableItemBean.getCondition().getIsSex()==1){//性别是否限制
            if(tableItemBean.getCondition().getSex()==1){//限男生
                holder.tv_sex.setText("只限男性");
            }else{//限女生
                holder.tv_sex.setText("只限女性");
            }
        }else if(tableItemBean.getCondition().getIsSex()==2){//不限性别
            holder.tv_sex.setText("不限性别");
        }else{
            holder.tv_sex.setText("");
        }

        // With isAge 2 the text comes from minAge and maxAge. When maxAge is 40, only minAge is
        // shown with an "and above" suffix (min 25 gives 25岁以上). Equal bounds show one number (30
        // and 30 give 30岁), and other bounds show a range (18 and 25 give 18-25岁).
        if(tableItemBean.getCondition().getIsAge()==2){//年龄限制
            if(tableItemBean.getCondition().getMaxAge()==40){
                holder.tv_age.setText(String.format("%s岁以上", tableItemBean.getCondition().getMinAge()));
            }else{//minAge到maxAge岁
                if(tableItemBean.getCondition().getMinAge()!= tableItemBean.getCondition().getMaxAge()) {
                    holder.tv_age.setText(String.format("%s-%s岁", tableItemBean.getCondition().getMinAge(), tableItemBean.getCondition().getMaxAge()));
                }else {
                    holder.tv_age.setText(String.format("%s岁",  tableItemBean.getCondition().getMinAge()));
                }
            }
        }else {//不限年龄
            holder.tv_age.setText("不限年龄");
        }
        // payMethod 2 shows that the host pays; any other value, unknown ones included, shows a
        // split bill.
        if(tableItemBean.getCondition().getPayMethod()==2){//支付方式
            holder.tv_payType.setText("房主付");
        }else {
            holder.tv_payType.setText("AA制");
        }
        holder.tv_name.setText(tableItemBean.getBarName());

        Calendar calendar = Calendar.getInstance();
        // An empty or null consume date skips both date views and leaves their existing text.
        if(!TextUtils.isEmpty(tableItemBean.getConsumeDate())) {
            Date tdate = TimeTransform.getDate(tableItemBean.getConsumeDate());
            calendar.setTime(tdate);
            // Calendar.MONTH counts from 0, so 1 is added: a date in March gives MONTH 2 and shows
            // as 3月 followed by the day of month.
            holder.tv_date.setText(calendar.get(Calendar.MONTH)+1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
           holder.tv_week.setText(TimeUtil.getWeekOfDate(TimeTransform.getDate(tableItemBean.getConsumeDate())));
        }
        holder.describe.setText(tableItemBean.getCondition().getCrInitDeclare());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Looks up the card's views once at creation, so each bind only sets their content.
     */
    class ItemViewHolder extends BaseViewHolder {
        public RoundedImageView imageView;
        public TextView tv_title,tv_count,tv_sex,tv_age,tv_payType;
        private ImageView iv_hot;
        public TextView tv_distance;
        public TextView tv_name;
        public TextView tv_date;
        public TextView tv_week,describe;
        public ItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            iv_hot = view.findViewById(R.id.iv_hot);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_title = view.findViewById(R.id.tv_title);
            tv_count = view.findViewById(R.id.tv_count);
            tv_sex = view.findViewById(R.id.tv_sex);
            tv_age = view.findViewById(R.id.tv_age);
            tv_payType = view.findViewById(R.id.tv_payType);
            tv_name = view.findViewById(R.id.tv_name);
            tv_date = view.findViewById(R.id.tv_date);
            tv_week = view.findViewById(R.id.tv_week);
            describe = view.findViewById(R.id.describe);
        }
    }
}
