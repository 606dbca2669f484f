/*
 * Backs a grid of picked media for an appraisal: loaded thumbnails plus an "add" tile.
 * getItemCount decides whether the add tile appears. onBindViewHolder treats the position equal to
 * the data size as that tile, giving it an empty string. initItem then either shows the add tile
 * or loads the image and shows a play badge for .mp4 paths. All cells use one layout and one view
 * type.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AppraiseAdapter extends RecyclerBaseAdapter<String> {

    private Context context;

    public AppraiseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * No media gives one cell, the add tile. A first entry ending in .mp4 gives one cell, the
     * video alone, with no add tile. Nine entries give nine cells with no add tile. Otherwise
     * there is one extra cell for the add tile; for example, 3 images give 4 cells, and cell 3 is
     * the add tile.
     */
    @Override
    public int getItemCount() {
        if (mDataSet.isEmpty()) {
            return 1;
        } else if (mDataSet.get(0).endsWith(".mp4") || mDataSet.get(0).endsWith(".MP4")) {
            return 1;
        } else if (mDataSet.size() == 9) {
            return 9;
        } else {
            return mDataSet.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.send_dinamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String bean = null;
        // Only the add-tile position equals the data size. For an empty list, position 0 equals
        // size 0, so the single cell becomes the add tile.
        if (position != mDataSet.size()) {
            bean = mDataSet.get(position);
        } else {
            bean = "";
        }

        if (holder instanceof ItemViewHolder) {
            initItem(bean, (ItemViewHolder) holder, position);
        }
    }

    private void initItem(String bean, ItemViewHolder holder, int position) {
        int count = mDataSet.size();
        // The add tile hides the image and the play badge. A media cell hides the add tile. Both
        // branches set all three views, so recycled cells show no stale state.
        if (position == count) {
            holder.linear_add.setVisibility(View.VISIBLE);
            holder.iv_item_image.setVisibility(View.GONE);
            holder.iv_main_play.setVisibility(View.GONE);
        } else {
            // centerCrop fills the square cell. Turning off animation stops thumbnails from fading
            // in when the grid rebinds.
            RequestOptions options = new RequestOptions().centerCrop().dontAnimate().skipMemoryCache(false);
            Glide.with(mContext).load(bean).apply(options).into(holder.iv_item_image);
            holder.linear_add.setVisibility(View.GONE);
            holder.iv_item_image.setVisibility(View.VISIBLE);
            // The play badge depends only on the .mp4 or .MP4 suffix; other cases such as ".Mp4"
            // show no badge.
            holder.iv_main_play.setVisibility(bean.endsWith(".mp4") || bean.endsWith(".MP4") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        SquareImageView iv_item_image;
        SquareRelativeLayout linear_add;
        SquareImageView iv_main_play;

        public ItemViewHolder(View view) {
            super(view);
            iv_item_image = view.findViewById(R.id.iv_item_image);
            linear_add = view.findViewById(R.id.linear_add);
            iv_main_play = view.findViewById(R.id.iv_main_play);
        }
    }
}
