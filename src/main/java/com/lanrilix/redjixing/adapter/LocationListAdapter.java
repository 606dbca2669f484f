/*
 * Lists location choices with two fixed rows ahead of the LocationBean data: row 0 is the option
 * to show no location, row 1 is the current city, and one row per bean follows. The caller stores
 * currentCity and selectLocation through the setters. initItem reads them on each bind to decide
 * each row's text and which check mark is visible. The setters only store values, so rows change
 * at their next bind.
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
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.LocationBean;

/**
 *
 * Remark：位置列表适配器
 */
public class LocationListAdapter extends RecyclerBaseAdapter<LocationBean> {

    private String currentCity;

    private String selectLocation;

    public LocationListAdapter(Context context) {
        super(context);
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setSelectLocation(String selectLocation) {
        this.selectLocation = selectLocation;
    }


    /**
     * Two extra rows are counted for the fixed entries, so three beans give five rows.
     */
    @Override
    public int getItemCount() {
        return mDataSet.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.activity_location_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Fixed rows carry no bean, so null is passed. Later rows shift back by two, so row 4
            // binds mDataSet.get(2).
            if (position == 0 || position == 1) {
                initItem(null, (ItemViewHolder) holder, position);
            } else {
                initItem(mDataSet.get(position - 2), (ItemViewHolder) holder, position);
            }
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private void initItem(LocationBean locationBean, ItemViewHolder item, int position) {
        if (position == 0) {
            item.tv_name.setText("不显示位置");
            item.tv_location.setVisibility(View.GONE);

            // Row 0 is checked whenever no location is selected, whether the selection is null or
            // empty.
            if (TextUtils.isEmpty(selectLocation)) {
                item.iv_check.setVisibility(View.VISIBLE);
            } else {
                item.iv_check.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            // Until a city is known, the placeholder text is shown instead of an empty name.
            if (TextUtils.isEmpty(currentCity)) {
                item.tv_name.setText("正在搜索位置");
            } else {
                item.tv_name.setText(currentCity);
            }
            // Row 1 is checked only when a non-empty selection equals the current city text
            // exactly.
            if (!TextUtils.isEmpty(selectLocation) && selectLocation.equals(currentCity)) {
                item.iv_check.setVisibility(View.VISIBLE);
            } else {
                item.iv_check.setVisibility(View.GONE);
            }

            item.tv_location.setVisibility(View.GONE);
        } else {
            // Data rows take their check state from the bean's isSelect flag, not from
            // selectLocation.
            if (locationBean.isSelect()) {
                item.iv_check.setVisibility(View.VISIBLE);
            } else {
                item.iv_check.setVisibility(View.GONE);
            }

            item.tv_name.setText(locationBean.getCity());
            item.tv_location.setText(locationBean.getLocation());
            // tv_location is made visible again because a recycled holder may have hidden it while
            // showing row 0 or 1.
            item.tv_location.setVisibility(View.VISIBLE);
        }
    }

    class ItemViewHolder extends BaseViewHolder {

        private ImageView iv_check;
        private TextView tv_name;
        private TextView tv_location;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

}
