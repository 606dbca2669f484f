/*
 * Shows activity tags as a list with a single view type, each row taking its name and selected
 * state from a TagBean. Selection is read from each bean on bind, and the adapter keeps no
 * selection state of its own.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;

/**
 * 活动标签
 * */
public class HomeTagAdapter extends RecyclerBaseAdapter<HomeActivityTagBean.TagBean> {

    public HomeTagAdapter(Context context) {
        super(context);
    }
    @Override
    public int getItemCount() {
        // One row per bean, with no header or footer.
        return mDataSet.size() ;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so all rows share the one tag layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.activity_label_item, parent, false) );

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeActivityTagBean.TagBean item = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            initItem(item, (ItemViewHolder) holder,position);
        }
    }



    @Override
    public void  setOnItemClickListener(OnItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }



    class ItemViewHolder extends BaseViewHolder {
        private AutoSplitTextView tv_content;

        public ItemViewHolder(View view) {
            super(view);
            tv_content = (AutoSplitTextView) view.findViewById(R.id.tv_content);
        }
    }
    private void initItem(HomeActivityTagBean.TagBean bean, ItemViewHolder holder, int position) {
        holder.tv_content.setText(bean.getName());
        // The selected flag drives both the view's selected state and a bold typeface; unselected
        // tags get normal weight.
        holder.tv_content.setSelected(bean.isSelect());
        holder.tv_content.setTypeface(Typeface.defaultFromStyle(bean.isSelect()?Typeface.BOLD : Typeface.NORMAL));

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
