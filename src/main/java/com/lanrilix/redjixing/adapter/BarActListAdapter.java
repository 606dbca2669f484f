/*
 * Shows the list entries of a BarActivitiesBean, one act_list_item row per entry, showing only
 * each entry's content text. onCreateViewHolder inflates the row and finds its text view once.
 * onBindViewHolder takes the entry at the position from mDataSet and sets the text. No item
 * decoration is supplied.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarActivitiesBean;

public class BarActListAdapter extends RecyclerBaseAdapter<BarActivitiesBean.ListBean> {

    public BarActListAdapter(Context context) {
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

    /**
     * Only the content text is shown; any other fields of the entry are not used here.
     */
    private void initItem(BarActivitiesBean.ListBean bean, ItemViewHolder holder) {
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
