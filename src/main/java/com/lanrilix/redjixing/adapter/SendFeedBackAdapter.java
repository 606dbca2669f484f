/*
 * Binds a grid of up to four feedback attachments followed by an add tile. getItemCount shows one
 * extra slot unless four items are present. The slot at index mDataSet.size() is the add tile and
 * has no bean behind it. Each attachment's path is loaded into a square image with center crop.
 * Taps on a slot, and on its close icon, go to the registered OnItemClickListener with the bound
 * position, and the listener decides what follows.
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
import com.lanrilix.redjixing.bean.FeedBackResourceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SendFeedBackAdapter extends RecyclerBaseAdapter<FeedBackResourceBean> {

    private OnItemClickListener onItemClickListener;

    public SendFeedBackAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Four items fill the grid, so the count is 4. Otherwise the count is size plus one: for
        // example, 2 items give 3 slots, and index 2 is the add tile.
        if (mDataSet.size() == 4) {
            return mDataSet.size();
        } else {
            return mDataSet.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.send_feedback_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedBackResourceBean feedBackResourceBean ;
        if (position != mDataSet.size()) {
            feedBackResourceBean = mDataSet.get(position);
        } else {
            // The add slot has no bean, so null is passed. initItem must check the position before
            // it touches the bean.
            feedBackResourceBean = null;
        }
        if (holder instanceof ItemViewHolder) {
            initItem(feedBackResourceBean, (ItemViewHolder) holder, position);
        }
    }

    private void initItem(FeedBackResourceBean imageBean, ItemViewHolder holder, int position) {
        // This check is what keeps the null bean from being read: only the add slot has a position
        // equal to size().
        if (position == mDataSet.size()) {
            holder.linear_add.setVisibility(View.VISIBLE);
            holder.iv_item_image.setVisibility(View.GONE);
        } else {
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(false);
            Glide.with(mContext)
                    .load(imageBean.getPath())
                    .apply(myOptions)
                    .into(holder.iv_item_image);
            holder.linear_add.setVisibility(View.GONE);
            holder.iv_item_image.setVisibility(View.VISIBLE);
        }

        // The add tile gets this listener too, and it reports a position equal to the data size,
        // one past the last attachment.
        holder.srl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Close taps report the bound position, including on the add tile. This adapter does not
        // change mDataSet itself when close is tapped.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemDelete(v, position);
                }
            }
        });


    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        SquareRelativeLayout srl_item;
        SquareImageView iv_item_image,iv_close;
        SquareRelativeLayout linear_add;

        public ItemViewHolder(View itemView) {
            super(itemView);
            srl_item = itemView.findViewById(R.id.srl_item);
            iv_item_image = itemView.findViewById(R.id.iv_item_image);
            linear_add = itemView.findViewById(R.id.linear_add);
            iv_close = itemView.findViewById(R.id.iv_close);
        }
    }

    private Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }
}
