/*
 * Renders a strip of days, each with a weekday label and a month/day date, and highlights the day
 * whose bean is selected. Selection state lives in each DataDistanceBean and the adapter only
 * reads isSelect. Moving the highlight therefore means updating the beans and rebinding the
 * affected rows.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;

public class BarWeekAdapter extends RecyclerBaseAdapter<DataDistanceBean> {


    public BarWeekAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this.mInflater.inflate(R.layout.bar_week_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ItemViewHolder){
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(DataDistanceBean bean, ItemViewHolder holder){

        // The selected day gets the text_333333 colour on both texts plus fake bold. Unselected
        // days get text_666666 for the weekday, text_999999 for the date, and no bold. Colour and
        // paint flags are set in both branches because they persist on recycled holders.
        if( bean.isSelect() ){
            holder.tv_week.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            holder.tv_week.getPaint().setFakeBoldText(true);
            holder.tv_date.getPaint().setFakeBoldText(true);
        } else{
            holder.tv_week.setTextColor(mContext.getResources().getColor(R.color.text_666666));
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.text_999999));
            holder.tv_week.getPaint().setFakeBoldText(false);
            holder.tv_date.getPaint().setFakeBoldText(false);
        }

        holder.tv_week.setText(bean.getWeekStr());
        // Year and date are joined with "-" and parsed as yyyy-MM-dd, so getDate must supply the
        // MM-dd part. The resulting time is re-formatted as "MM月dd日" with leading zeros, so month
        // 3 day 5 shows "03月05日".
        holder.tv_date.setText(
                TimeTransform.timestamp_custom(
                        TimeTransform.stringToTimeMsg(bean.getYear()+"-"+bean.getDate(), "yyyy-MM-dd"), "MM月dd日"
                )
        );
    }

    class ItemViewHolder extends BaseViewHolder {

        public TextView tv_week;
        public TextView tv_date;

        public ItemViewHolder(View convertView) {
            super(convertView);
            tv_week = convertView.findViewById(R.id.tv_week);
            tv_date = convertView.findViewById(R.id.tv_date);
        }

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
