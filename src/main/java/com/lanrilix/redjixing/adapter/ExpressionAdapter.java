/*
 * Fills a grid of emoji images straight from EmojiManager instead of from the adapter's data set.
 * getItemCount returns EmojiManager.getDisplayCount, and each bind asks EmojiManager for the
 * drawable at that position.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;

public class ExpressionAdapter extends RecyclerBaseAdapter<Object> {
    public ExpressionAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.nim_emoji_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Overrides the base count, so any data set through the base adapter does not change how
        // many cells appear.
        return EmojiManager.getDisplayCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // No bean is needed; the position alone selects the emoji, e.g. position 0 shows the
            // first display drawable.
            initItem(null, viewHolder, position);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        public ImageView imgEmoji;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imgEmoji = (ImageView) itemView.findViewById(R.id.imgEmoji);
        }
    }


    private void initItem(Object bean, ItemViewHolder holder,int position) {
        // setImageDrawable replaces whatever a recycled cell showed before.
        holder.imgEmoji.setImageDrawable(EmojiManager.getDisplayDrawable(mContext, position));
    }

}
