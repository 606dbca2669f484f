/*
 * Binds each table listing to one row of bar_detail_table_item and turns the listing's condition
 * codes into display text. onCreateViewHolder inflates the row, and the holder looks up its views
 * once. onBindViewHolder then passes the bean at that position to initItem, which loads the icon
 * and fills every text field. Each field is set on every bind, and each branch has its own
 * fallback text, so a recycled row never keeps text from the listing it showed before.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Calendar;

public class BarDetailTableListAdapter extends RecyclerBaseAdapter<TableItemBean> {


    public BarDetailTableListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this.mInflater.inflate(R.layout.bar_detail_table_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ItemViewHolder){
            // mDataSet comes from the base adapter, and the position is used directly because this
            // list has no header row.
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    private void initItem(TableItemBean bean, ItemViewHolder holder, final int position){
        // The bean's icon path is appended to a fixed image URL prefix. The light grey colour
        // fills the view while the image loads and also stays if the load fails.
        Glide.with(mContext)
                .load("https://upload.cdn.example/400x400"+bean.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(holder.iv_head);
        holder.tv_room.setText(bean.getCondition().getCrInitName());
        // Piece count followed by "人拼", so a piece count of 4 shows "4人拼".
        holder.tv_people.setText(bean.getCondition().getPieceNum()+"人拼");
        // isSex 1 limits the table to one sex: sex 1 is men only and any other sex value is women
        // only. isSex 2 is open to both. Other isSex values clear the text.
        if( bean.getCondition().getIsSex() == 1 ){
            if( bean.getCondition().getSex() == 1 ){//男
                holder.tv_sex.setText("只限男性");
            } else{  //女
                holder.tv_sex.setText("只限女性");
            }
        } else if( bean.getCondition().getIsSex() == 2 ){ //不限性别
            holder.tv_sex.setText("不限性别");
        } else{
            holder.tv_sex.setText("");
        }


        // This default, meaning no age limit, stays in place whenever isAge is anything other than
        // 2.
        String ageText = "不限年龄";
        if( bean.getCondition().getIsAge() == 2 ){ //有年龄要求

            // Worked cases: min 25 and max 40 give "25岁以上". Min 20 and max 30 give "20-30岁". Min
            // and max both 22 give "22岁".
            if( bean.getCondition().getMaxAge() == 40 ){ //40岁 为一个特殊标示，为XX岁以上
                ageText = String.format("%s岁以上", bean.getCondition().getMinAge());
            } else if( bean.getCondition().getMinAge() != bean.getCondition().getMaxAge() ){
                ageText = String.format("%s-%s岁", bean.getCondition().getMinAge(), bean.getCondition().getMaxAge());
            } else{
                ageText = String.format("%s岁", bean.getCondition().getMinAge());
            }

        }
        holder.tv_age.setText(ageText);

        // Pay method 2 shows the host paying. Every other value falls back to splitting the bill
        // (AA).
        if( bean.getCondition().getPayMethod() == 2 ){
            holder.tv_payType.setText("房主付");
        } else{
            holder.tv_payType.setText("AA制");
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(TimeTransform.getDate(bean.getConsumeDate()));
        // Calendar.MONTH is zero-based, hence the +1, so day 5 of the third month shows "3月5日".
        // The consume date string is parsed again on the next line to get the weekday label.
        holder.tv_time.setText( (cal.get(Calendar.MONTH)+1)+"月"+cal.get(Calendar.DATE)+"日" );
        holder.tv_week.setText(TimeUtil.getWeekOfDate(TimeTransform.getDate(bean.getConsumeDate())));
        holder.tv_seat_type.setText( bean.getStName() );
    }

    class ItemViewHolder extends BaseViewHolder {

        public RoundedImageView iv_head;
        public TextView tv_room;
        public TextView tv_week;
        public TextView tv_people;
        public TextView tv_payType;
        public TextView tv_sex;
        public TextView tv_age;
        public TextView tv_time;
        public TextView tv_seat_type;

        public ItemViewHolder(View convertView) {
            super(convertView);
            iv_head = convertView.findViewById(R.id.iv_head);
            tv_room = convertView.findViewById(R.id.tv_room);
            tv_week = convertView.findViewById(R.id.tv_week);
            tv_people = convertView.findViewById(R.id.tv_people);
            tv_payType = convertView.findViewById(R.id.tv_payType);
            tv_sex = convertView.findViewById(R.id.tv_sex);
            tv_age = convertView.findViewById(R.id.tv_age);
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_seat_type = convertView.findViewById(R.id.tv_seat_type);
        }

    }

    /**
     * Returns null, so this adapter supplies no item decoration for its list.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
