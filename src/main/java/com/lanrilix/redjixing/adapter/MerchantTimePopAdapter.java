/*
 * Fills a time selection popup with one AutoSplitTextView row per string in mDataSet, inflated
 * from merchant_time_pop_item. onBindViewHolder hands each string to initItem, which only sets the
 * text. The adapter keeps no selection state, and getItemDecoration returns null, so no decoration
 * is drawn.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;

/**
 *
 * Remark：时间选择弹框
 */
public class MerchantTimePopAdapter extends RecyclerBaseAdapter<String> {

    public MerchantTimePopAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.merchant_time_pop_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Rows differ only in their text; the position does not change how a row looks.
     */
    private void initItem(String title, ItemViewHolder item, int position) {
        item.tv_title.setText(title);
    }


    class ItemViewHolder extends BaseViewHolder {

        private AutoSplitTextView tv_title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = (AutoSplitTextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
