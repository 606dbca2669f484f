/*
 * Lists cities with an optional header view at position 0. Each city row shows a catalog letter
 * only when it is the first city with that sort letter. The SectionIndexer methods use a letter's
 * character code as the section index. Data positions come from getRealPosition, which takes the
 * header into account.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.CityBean;

public class CityListAdapter extends RecyclerBaseAdapter<CityBean> implements SectionIndexer {


    /**
     * While a header is set, every data index is its layout position minus one.
     */
    private View mHeaderView;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    public CityListAdapter(Context context) {
        super(context);
    }

    /**
     * 添加headerview
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        notifyItemInserted(0);
    }

    /**
     * 获取headerview
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // For example, 20 cities plus a header give 21 rows.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null){
            return TYPE_NORMAL;
        }
        if (position == 0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header gets full width and wraps its content height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            return new ItemViewHolder(mHeaderView);
        } else if(viewType == TYPE_NORMAL) {
            return new ItemViewHolder(mInflater.inflate(R.layout.activity_city_item, parent, false));
        }
        // getItemViewType returns only the two types handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // The data index comes from the holder's layout position with the header offset removed.
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(getRealPosition(holder)), (ItemViewHolder) holder);
    }

    private void initItem(CityBean item, ItemViewHolder h) {

        //根据position获取首字母作为目录catalog
        int section = getSectionForPosition(getRealPosition(h));

        //如果当前位置等于该分类首字母的位置 ，则认为是第一次出现
        if (getRealPosition(h) == getPositionForSection(section)) {
            h.catalog.setVisibility(View.VISIBLE);
            h.catalog.setText(item.getSortLetters());
        } else {
            h.catalog.setVisibility(View.GONE);
        }

        h.tv_city.setText(item.getName());
    }

    class ItemViewHolder extends BaseViewHolder {
        TextView catalog,tv_city;
        ImageView iv_bottom_line;

        public ItemViewHolder(View view) {
            super(view);
            catalog = view.findViewById(R.id.tv_catalog);
            tv_city = view.findViewById(R.id.tv_city);
            iv_bottom_line = view.findViewById(R.id.iv_bottom_line);
        }
    }


    /**
     * 获取去掉header后在数据中的位置
     *
     * @param holder
     * @return
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 1 maps to data index 0.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed; lookups use only the two methods below.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < mDataSet.size(); i++) {
            // A linear scan over all cities on each call, comparing the upper-cased first letter
            // with the code. It returns -1 when nothing matches, and every sort-letter string must
            // be non-empty.
            char firstChar = mDataSet.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort-letter character, widened to int, without changing its case.
        return mDataSet.get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
