/*
 * Shows hot-city names in a RecyclerView, one AutoSplitTextView per CityBean taken from the base
 * adapter's mDataSet. onBindViewHolder hands each bean and its holder to initItem, which picks a
 * text size from the name's length and then sets the text.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.CityBean;

/**
 *
 * Remark：热门城市适配器
 */
public class HotCityAdapter extends RecyclerBaseAdapter<CityBean> {

    public HotCityAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.hot_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * getName() must be non-null because its length is read. Both branches set a size on every
     * bind because holders are recycled, and skipping one would leave the size of the previous
     * name. Sizes are given in millimetres and converted to pixels with the display metrics. For
     * example, a two-character name gets 14 mm and a five-character name gets 12 mm.
     */
    private void initItem(CityBean cityBean, ItemViewHolder item) {
        int length = cityBean.getName().length();
        if (length > 4) {
            item.tv_hot_city.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 12, mContext.getResources().getDisplayMetrics()));
        } else {
            item.tv_hot_city.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 14, mContext.getResources().getDisplayMetrics()));
        }
        item.tv_hot_city.setText(cityBean.getName());
    }

    class ItemViewHolder extends BaseViewHolder {

        private AutoSplitTextView tv_hot_city;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_hot_city = (AutoSplitTextView) itemView.findViewById(R.id.tv_hot_city);
        }
    }
}
