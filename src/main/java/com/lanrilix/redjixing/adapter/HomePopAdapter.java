/*
 * Lists text options for a popup and highlights the chosen one for whichever of three menus is
 * active. setSelectType picks the menu (1, 2, or any other value), setSelectPosition stores a
 * position in that menu's own slot, and initItem colours the matching row blue and shows a check
 * icon. Callers must set the type before the position, because the position goes to whichever slot
 * the current type names.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;

public class HomePopAdapter extends RecyclerBaseAdapter<String> {

    /**
     * This is -1 until set, which falls into the third slot in both setSelectPosition and
     * initItem.
     */
    private int  selectType = -1;
    /**
     * -1 matches no row, so nothing in a menu is highlighted until a position is stored for it.
     */
    private int  selectBarPosition = -1,selectNearPosition = -1,selectSortPosition = -1;

    public HomePopAdapter(Context context) {
        super(context);
    }


    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Example: after setSelectType(2), setSelectPosition(3) stores 3 only for the second menu and
     * leaves the other two choices unchanged.
     */
    public void setSelectPosition(int  selectPosition) {
        if(this.selectType==1){
            this.selectBarPosition =  selectPosition;
        }else if(this.selectType==2){
            this.selectNearPosition =  selectPosition;
        }else{
            this.selectSortPosition =  selectPosition;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.home_pop_item, parent, false) );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            initItem(item, (ItemViewHolder) holder,position);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        private AutoSplitTextView tv_title;
        private ImageView iv_select;
        public ItemViewHolder(View view) {
            super(view);
            tv_title = (AutoSplitTextView) view.findViewById(R.id.tv_title);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
    private void initItem(String name, ItemViewHolder holder, int position) {
        holder.tv_title.setText(name);
        // Hidden first, so a recycled row shows the check only when its position matches.
        holder.iv_select.setVisibility(View.GONE);
        // Example: type 2 with stored position 3 makes row 3 blue with the check, and all other
        // rows dark grey.
        if(selectType==1){
            if(selectBarPosition==position){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_287fe3));
                holder.iv_select.setVisibility(View.VISIBLE);
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }else if(selectType==2){
            if(selectNearPosition==position){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_287fe3));
                holder.iv_select.setVisibility(View.VISIBLE);
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }else{
            if(selectSortPosition==position){
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_287fe3));
                holder.iv_select.setVisibility(View.VISIBLE);
            }else{
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }


    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

}
