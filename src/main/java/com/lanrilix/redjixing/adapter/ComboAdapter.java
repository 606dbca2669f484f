/*
 * Lists combo options in a layout that the caller supplies. Each option's selected flag becomes
 * the text view's selected state. In free-order mode the last option shows a fixed "choose it
 * myself" text instead of its combo text.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.ComboBean;

public class ComboAdapter extends RecyclerBaseAdapter<ComboBean> {

    /**
     * The row layout must contain a view with id tv_combo.
     */
    private int layoutRes;

    private boolean freeOrder;

    public ComboAdapter(Context context,int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    /**
     * Rows already bound keep their text until they are bound again.
     */
    public void setFreeOrder(boolean freeOrder) {
        this.freeOrder = freeOrder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(position), (ItemViewHolder) holder,position);
    }

    private void initItem(ComboBean item, ItemViewHolder h,int position) {

        // In free-order mode with 4 items, position 3 shows the fixed text and ignores its combo
        // value; its selected state still comes from the item.
        if (freeOrder){
            if (position == mDataSet.size()-1){
                h.tv_combo.setText("没有我要的,我要自己点");
                h.tv_combo.setSelected(item.isSelect());
            }else {
                h.tv_combo.setText(item.getCombo());
                h.tv_combo.setSelected(item.isSelect());
            }
        }else {
            h.tv_combo.setText(item.getCombo());
            h.tv_combo.setSelected(item.isSelect());
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_combo;

        public ItemViewHolder(View view) {
            super(view);
            tv_combo = view.findViewById(R.id.tv_combo);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
