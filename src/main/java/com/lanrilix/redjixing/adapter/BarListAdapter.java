/*
 * Lists bars in sort-letter order, with an optional header view at position 0 and a letter heading
 * above the first bar of each initial. Once a header is set, getItemCount adds one and
 * getItemViewType reports TYPE_HEADER for position 0. getRealPosition then shifts adapter
 * positions back by one, so data lookups still index mDataSet from 0. The SectionIndexer methods
 * map between a data index and the character code of its sort letter. initItem uses them to decide
 * which rows show the catalog heading, and getSections returns an empty array.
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
import com.lanrilix.redjixing.bean.HomeBarBean;

public class BarListAdapter extends RecyclerBaseAdapter<HomeBarBean> implements SectionIndexer {





    public static final int TYPE_HEADER = 0;//header的type类型是0，
    public static final int TYPE_NORMAL = 1;
    //定义一个header的view
    private View mHeaderView;

    /**
     * 增加了设置header的方法，通知刷新
     */
    public void setHeaderView(View headerView) {
        // Once mHeaderView is non-null, the count, the view types and every position mapping below
        // shift by one.
        mHeaderView = headerView;
        notifyItemInserted(0);//通知header插入第一个位置
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public BarListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        //每次返回数据长度的时候，先判断是否有头布局，有的话则数据总数+1
        return mHeaderView == null ? mDataSet.size() : mDataSet.size()+1;
    }

    /**
     * 如果有头部，则dataSet的长度为data.size()+1,
     * 头部将占用position=0的位置，所以其他position需要从1开始
     */
    //根据位置获取type,如果有头部且position是0，则是头部，否则是普通的item
    @Override
    public int getItemViewType(int position) {
        //如果header为空则返回普通的type
        return mHeaderView == null ? TYPE_NORMAL :
                position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    /**
     * 最主要的两个生成的逻辑，如果头部不为空，并且type是头部，则返回一个头的holder。
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is given full width and wrap-content height, which replaces whatever
            // layout params it carried. It is then wrapped in the same ItemViewHolder type as
            // normal rows.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            return new ItemViewHolder(mHeaderView);
        } else if (viewType == TYPE_NORMAL) {//否则他会加载一个item 的布局
            return new ItemViewHolder(this.mInflater.inflate(R.layout.activity_city_item, parent, false));
        }
        return null;
    }

    /**
     * 在绑定的时候有两种holder,如果有头部，并position=0是自定义的head的holder
     * 实际上要绑定的是item的holder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A header row has no bean, so binding stops here. Going on would call mDataSet.get with
        // index -1.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if( holder instanceof ItemViewHolder){
            // The data index comes from the holder's layout position minus the header offset, not
            // from the position argument.
            initItem(mDataSet.get(getRealPosition(holder)), (ItemViewHolder) holder);
        }
    }

    private void initItem(HomeBarBean bean, ItemViewHolder holder){
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(getRealPosition(holder));

        // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        if (getRealPosition(holder) == getPositionForSection(section)) {
            // With sort letters A, B, B, C, the rows at data index 0, 1 and 3 show their letter.
            // Index 2 is in section 'B' (66), whose first position is 1, so its heading is hidden.
            // Visibility is set in both branches because holders are recycled.
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(bean.getSortLetters());

        } else{
            holder.catalog.setVisibility(View.GONE);
        }

        holder.tv_city.setText(bean.getName());
    }

    /**
     * 获取真正的position,如果有头部，则应该用holder.getLayoutPosition()-1
     * 这个是获取真正的position，dataSet里面的position
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header present, layout position 1 maps to data index 0.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is a linear scan, run once for every bound row. It returns the first index whose
        // uppercased first sort letter equals sectionIndex, or -1 when no entry matches.
        for (int i = 0; i < mDataSet.size(); i++) {
            String sortStr = mDataSet.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 根据当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, so 'B' gives 66. The position is a
        // data index, not an adapter position. Each bean needs a non-empty sort letters string,
        // because charAt(0) throws otherwise.
        return mDataSet.get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    class ItemViewHolder extends BaseViewHolder {

        /**
         * Letter heading that initItem shows only above the first bar of each initial.
         */
        TextView catalog;
        TextView tv_city;
        ImageView iv_bottom_line;
        public ItemViewHolder(View convertView) {
            super(convertView);
            catalog = convertView.findViewById(R.id.tv_catalog);
            tv_city = convertView.findViewById(R.id.tv_city);
            iv_bottom_line = convertView.findViewById(R.id.iv_bottom_line);
        }

    }
}
