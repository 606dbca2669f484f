/*
 * Backs a filter popup list whose rows are plain strings, highlighting the chosen row for
 * whichever of two filter kinds is active. selectType picks the kind, setSelectPosition records a
 * position for that kind, and initItem colors the matching row and shows its select icon. Each
 * kind keeps its own position, so switching kinds restores the earlier choice.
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

/**
 *
 * Remark：订单筛选弹框
 */
public class MerchantPopAdapter extends RecyclerBaseAdapter<String> {

    /**
     * 类型:1.订单类型 2.订单状态
     */
    private int selectType = -1;

    /**
     * 订单类型和订单状态各自的选中位置
     */
    private int selectOrderTypePosition = -1;
    /**
     * The starting value of -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectOrderStatusPosition = -1;

    public MerchantPopAdapter(Context context) {
        super(context);
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * setSelectType has to be called first, because the position is stored for the current type.
     * While the type is neither 1 nor 2, the position is dropped.
     */
    public void setSelectPosition(int position) {
        if (this.selectType == 1) {
            this.selectOrderTypePosition = position;
        } else if (this.selectType == 2) {
            this.selectOrderStatusPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.home_pop_item, parent, false));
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

    private void initItem(String title, ItemViewHolder item, int position) {
        item.tv_title.setText(title);

        // The icon is hidden first, so after recycling only a matching row shows it.
        item.iv_select.setVisibility(View.GONE);
        // For a selectType other than 1 or 2, including the initial -1, rows keep whatever text
        // color they already had.
        if (selectType == 1) {
            if (selectOrderTypePosition == position) {
                item.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_287fe3));
                item.iv_select.setVisibility(View.VISIBLE);
            } else {
                item.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        } else if (selectType == 2) {
            if (selectOrderStatusPosition == position) {
                item.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_287fe3));
                item.iv_select.setVisibility(View.VISIBLE);
            } else {
                item.tv_title.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
        }
    }


    class ItemViewHolder extends BaseViewHolder {

        private AutoSplitTextView tv_title;
        private ImageView iv_select;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_title = (AutoSplitTextView) itemView.findViewById(R.id.tv_title);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
