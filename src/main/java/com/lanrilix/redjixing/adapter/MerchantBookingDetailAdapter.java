/*
 * Shows booking detail groups, with each row holding a nested four-column RecyclerView of seats
 * driven by MerchantBookingSeatAdapter. On every bind, initItem hides the divider on the last row
 * and gives the nested list a fresh grid layout manager and seat adapter. It adds the spacing
 * decoration only once per holder, and passes the item's seats to the new adapter when they are
 * present.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;

/**
 *
 * Remark：订座适配器
 */
public class MerchantBookingDetailAdapter extends RecyclerBaseAdapter<MerchantBookingDetailBean.MerchantBookingDetailItemBean> {

    public MerchantBookingDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.merchant_seat, parent, false));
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

    private void initItem(MerchantBookingDetailBean.MerchantBookingDetailItemBean itemBean, ItemViewHolder item, int position) {

        // Only the last row drops bottom_line, so no divider follows the final group.
        if (position == mDataSet.size() - 1) {
            item.bottom_line.setVisibility(View.GONE);
        } else {
            item.bottom_line.setVisibility(View.VISIBLE);
        }

        MerchantBookingSeatAdapter merchantBookingAdapter = new MerchantBookingSeatAdapter(mContext);
        item.recycleView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The decorated flag stops recycled holders from adding another decoration on every bind,
        // which would stack the offsets again each time.
        if (!item.decorated) {
        item.decorated = true;
        item.recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int viewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mm_15);
                int viewHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mm_20);

                // 4 列网格，水平间距均分到每列两侧
                int column = parent.getChildAdapterPosition(view) % 4;

                // Worked example for a width w of 40 px: columns 0 to 3 get left offsets of 0, 10,
                // 20 and 30 and right offsets of 30, 20, 10 and 0. Each neighbouring right plus
                // left therefore sums to 40, and the outer edges get none.
                outRect.left = viewWidth * column / 4;
                outRect.right = viewWidth - ((column + 1) * viewWidth / 4);

                // Every cell gets the full top offset, including cells in the first grid row.
                outRect.top = viewHeight;
            }
        });
        }
        item.recycleView.setHasFixedSize(true);
        item.recycleView.setAdapter(merchantBookingAdapter);

        // With null seats, the freshly created adapter is given no data, so the row does not reuse
        // the seats of an earlier group.
        if (itemBean.getSeats() != null) {
            merchantBookingAdapter.setData(itemBean.getSeats());
        }

    }

    class ItemViewHolder extends BaseViewHolder {

        private View bottom_line;
        private RecyclerView recycleView;
        /**
         * Records whether this holder's nested list already has its spacing decoration.
         */
        private boolean decorated;

        public ItemViewHolder(View itemView) {
            super(itemView);
            recycleView = (RecyclerView) itemView.findViewById(R.id.recycleView);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }
}
