/*
 * Feeds an evaluation's picture resources into the MultiView grid: getView inflates a cell,
 * setData loads one picture into it, and setOnItemClick forwards taps to the registered
 * onPicClickListener. The last inflated image view is kept in a field, so setData draws into the
 * right cell only when it runs for the view that getView just returned.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.view.ninelayout.MultiAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class EvaluationPicAdapter extends MultiAdapter<EvaluationListBean.EvaluationItemBean.EvaluationResourceBean> {
    private Context context;

    public EvaluationPicAdapter(Context context) {
        super(context);
        this.context = context;
    }

    private onPicClickListener onPicClickListener;
    /**
     * Shared between getView and setData; it always refers to the most recently inflated cell.
     */
    private RoundedImageView imageView;

    public void setOnPicClickListener(onPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    public interface onPicClickListener {
        void onPicClicked(View view, int position);
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nine_pic_item, parent, false);
        imageView = view.findViewById(R.id.imageView);
        return view;
    }

    @Override
    public void setData(EvaluationListBean.EvaluationItemBean.EvaluationResourceBean data) {
        // Each resource's content path is appended to the upload host's 400x400 prefix; a failed
        // load shows a flat color.
        Glide.with(mContext).load("https://upload.files.example/400x400" + data.getContent()).error(R.color.color_eeeeee).into(imageView);
    }

    @Override
    public void setOnItemClick(View view, int position) {
        // Taps are dropped while no listener is set.
        if (onPicClickListener != null) {
            onPicClickListener.onPicClicked(view, position);
        }

    }

}
