/*
 * Shows a list of BarActivityBean items in a RecyclerView, one act_list_item row per item, showing
 * only the bean's content text. RecyclerBaseAdapter supplies mInflater and mDataSet:
 * onCreateViewHolder builds an ItemViewHolder that finds the text view once, and onBindViewHolder
 * looks up the bean at the position and copies its text in. No item decoration is supplied.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarActivityBean;

public class ActListAdapter extends RecyclerBaseAdapter<BarActivityBean> {

    public ActListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.act_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The instanceof check means a holder of any other type is left unbound.
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(BarActivityBean bean, ItemViewHolder holder) {
        holder.tv_content.setText(bean.getContent());

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so this adapter contributes no decoration of its own.
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_content;

        public ItemViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

}
