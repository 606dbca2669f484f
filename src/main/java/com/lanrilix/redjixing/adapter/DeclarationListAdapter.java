/*
 * Shows each declaration item's content as a single text row.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.DeclarationBean;

public class DeclarationListAdapter extends RecyclerBaseAdapter<DeclarationBean.DeclarationItemBean> {

    public DeclarationListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.declaration_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is no header or footer, so the layout position is the data index.
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
    }

    private void initItem(DeclarationBean.DeclarationItemBean item, ItemViewHolder h) {

        h.tv_text.setText(item.getContent());
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_text;

        public ItemViewHolder(View view) {
            super(view);
            tv_text = view.findViewById(R.id.tv_text);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Supplies no item decoration.
        return null;
    }
}
