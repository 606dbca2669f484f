/*
 * Shows bar listings with an optional header view above them. When setHeaderView has supplied a
 * view, row 0 is the header and the item count grows by one. getRealPosition then shifts each
 * holder's layout position down by one to index the data set; without a header, positions map one
 * to one. initItem fills a row from a HomeBarBean: tag chips, image, name, star score, price per
 * person, distance, venue type with address tag, and the first activity's text. The header row is
 * never bound and is shown as it is.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.LocationUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.StarBar;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarActivityBean;
import com.lanrilix.redjixing.bean.HomeBarBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;

public class HomeAdapter extends RecyclerBaseAdapter<HomeBarBean> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Null means there is no header; getItemCount, getItemViewType and getRealPosition all read it
     * to decide whether row 0 is taken.
     */
    private View mHeaderView;

    public HomeAdapter(Context context) {
        super(context);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the list that a row was added at position 0, so the existing rows move down by
        // one.
        notifyItemInserted(0);
    }
    public View getHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // Example: three bars plus a header give four rows, at positions 0 to 3.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same mHeaderView instance is wrapped each time a header holder is created, and it is
        // set to fill the width and wrap its height.
        if (viewType ==  TYPE_HEADER) {
            ViewGroup.LayoutParams lp = new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(lp);
            return new ItemViewHolder(mHeaderView);
        }
        if (viewType ==  TYPE_NORMAL) {
            return new ItemViewHolder(mInflater.inflate(R.layout.home_item, parent, false) );
        }
        // Any other view type also gets the normal row layout.
        return new ItemViewHolder(mInflater.inflate(R.layout.home_item, parent, false) );

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header row has no bean behind it, so binding stops here.
        if(type == TYPE_HEADER) return;
        if (holder instanceof ItemViewHolder) {
            // The data index comes from the holder's layout position, not from the position
            // argument; with a header, row 4 reads mDataSet index 3.
            HomeBarBean item = mDataSet.get(getRealPosition(holder));
            initItem(item, (ItemViewHolder) holder);
        }
    }
    /**
     * Returns the layout position minus one when a header exists, and the layout position
     * unchanged otherwise.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }



    class ItemViewHolder extends BaseViewHolder {
        private RoundedImageView iv_image;
        private AutoSplitTextView tv_title;
        private AutoSplitTextView tv_starScore;
        private AutoSplitTextView tv_count;
        private AutoSplitTextView tv_price;
        private AutoSplitTextView tv_distance;
        private AutoSplitTextView tv_location;
        private AutoSplitTextView tv_introduce;
        private TagFlowLayout tagFlowLayout;
        private StarBar starBar;
        private LinearLayout linear_preferential;

        public ItemViewHolder(View view) {
            super(view);
            iv_image = (RoundedImageView) view.findViewById(R.id.iv_image);
            tv_title = (AutoSplitTextView) view.findViewById(R.id.tv_title);
            tv_starScore = (AutoSplitTextView) view.findViewById(R.id.tv_starScore);
            tv_count = (AutoSplitTextView) view.findViewById(R.id.tv_count);
            tv_price = (AutoSplitTextView) view.findViewById(R.id.tv_price);
            tv_distance = (AutoSplitTextView) view.findViewById(R.id.tv_distance);
            tv_location = (AutoSplitTextView) view.findViewById(R.id.tv_location);
            tv_introduce = (AutoSplitTextView) view.findViewById(R.id.tv_introduce);
            tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.tagFlowLayout);
            starBar = (StarBar) view.findViewById(R.id.starBar);
            linear_preferential = (LinearLayout) view.findViewById(R.id.linear_preferential);
        }
    }
    private void initItem(HomeBarBean bean
            , ItemViewHolder holder) {
        // A new TagAdapter over the bean's tag list is set on each bind, and each tag is inflated
        // as a label view inside this holder's flow layout.
        TagAdapter<String> adapter = new TagAdapter<String>(bean.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.recycle_label_item, holder.tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        holder.tagFlowLayout.setAdapter(adapter);
        //图片
        RequestBuilder<Drawable> builder = Glide.with(mContext).load("https://upload.example/400x400" + bean.getIcon()).
                placeholder(R.color.color_eeeeee);
        // The grey colour shows while the image loads and stays if loading fails.
        builder.error(R.color.color_eeeeee).into(holder.iv_image);
        //标题
        holder.tv_title.setText(bean.getName());
        //星标
        holder.starBar.setStarMark((float) bean.getScore());
        // The star bar only displays the score here, so taps on it are turned off.
        holder.starBar.setClickAble(false);
        //评分位置
        holder.tv_starScore.setText(String.valueOf(bean.getScore()));
        // The count text is cleared on every bind. The price below is cpa formatted with no
        // decimal places and shown per person; for example, 128.0 becomes "¥128/人".
        holder.tv_count.setText("");
        //消费
        holder.tv_price.setText(String.format("¥%s/人", new DecimalFormat("0").format(bean.getCpa())));
        //距离
        holder.tv_distance.setText(LocationUtil.distanceKMFormat(bean.getDistance()));
        //地址
        String barType = "";
        // Types 1, 2 and 3 get their own labels; any other value, including 0, gets the generic
        // bar label.
        if (bean.getType() == 1) {
            barType = "清吧";
        } else if (bean.getType() == 2) {
            barType = "夜店";
        } else if (bean.getType() == 3) {
            barType = "Live House";
        } else {
            barType = "酒吧";
        }
        // With a null or empty address tag only the type shows; otherwise the text reads "tag -
        // type".
        if (TextUtils.isEmpty(bean.getAddressTag())) {
            holder.tv_location.setText(String.format("%s", barType));
        } else {
            holder.tv_location.setText(String.format("%s - %s", bean.getAddressTag(), barType));
        }

        // Only the first activity's content is shown; with no activities the section is hidden and
        // its text cleared.
        if (bean.getActList() != null && bean.getActList().size() > 0) {
            holder.linear_preferential.setVisibility(View.VISIBLE);
            holder.tv_introduce.setText(bean.getActList().get(0).getContent());
        } else {
            holder.linear_preferential.setVisibility(View.GONE);
            holder.tv_introduce.setText("");
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

}
