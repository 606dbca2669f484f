/*
 * Supplies cells for a nine-picture grid. getView inflates one rounded image cell, setData loads
 * the picture's content into it, and clicks are passed to an optional onPicClickListener with the
 * cell view and its position.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.view.ninelayout.MultiAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.PostListBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class PicAdapter extends MultiAdapter<PostListBean.ListBean.ResourcesBean> {
    private Context context;
    /**
     * Holds the image view of the most recently inflated cell. setData loads into it, so each
     * getView must be followed by the setData for that same cell.
     */
    private RoundedImageView imageView;

    private onPicClickListener onPicClickListener;

    public void setOnPicClickListener(PicAdapter.onPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public PicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nine_pic_item, viewGroup, false);
        imageView = (RoundedImageView)view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public void setData(PostListBean.ListBean.ResourcesBean pic) {
        Glide.with(mContext)
                .load("https://upload.example/400x400" + pic.getContent())
                .error(R.color.color_eeeeee)
                .into(imageView);
    }

    @Override
    public void setOnItemClick(View view, int position) {
        // With no listener set, taps are ignored.
        if (onPicClickListener != null){
            onPicClickListener.onPicClicked(view,position);
        }
    }

    public interface onPicClickListener{
        void onPicClicked(View view, int position);
    }
}
