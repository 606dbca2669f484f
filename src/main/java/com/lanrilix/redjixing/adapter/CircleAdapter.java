/*
 * Supplies rows for a circle feed, inflating fragment_circle_item for each row and keeping its
 * image and text views in ItemViewHolder. Binding passes only the holder to initItem and does not
 * read from mDataSet.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.likebutton.LikeButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.CircleDataBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class CircleAdapter extends RecyclerBaseAdapter<CircleDataBean> {


    public CircleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this.mInflater.inflate(R.layout.fragment_circle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if( holder instanceof ItemViewHolder){
            initItem(null, (ItemViewHolder) holder);
        }
    }


    /**
     * Looks up the image, label, title, count and content views once per inflated row, so binding
     * does not repeat findViewById.
     */
    class ItemViewHolder extends BaseViewHolder {

        public LikeButton likeButton;
        public RoundedImageView imageView;
        public TextView tv_label;
        public TextView tv_title;
        public TextView tv_count;
        public TextView tv_content;

        public ItemViewHolder(View convertView) {
            super(convertView);
            imageView = convertView.findViewById(R.id.imageView);
            tv_label = convertView.findViewById(R.id.tv_label);
            tv_title = convertView.findViewById(R.id.tv_title);
            tv_count = convertView.findViewById(R.id.tv_count);
            tv_content = convertView.findViewById(R.id.tv_content);
        }

    }

    private void initItem(CircleDataBean bean, ItemViewHolder holder){
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20, whatever the size of mDataSet.
        return 20;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null, so this adapter supplies no item decoration.
        return null;
    }
}
