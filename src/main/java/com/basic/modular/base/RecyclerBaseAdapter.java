/*
 * Subclasses supply onCreateViewHolder and onBindViewHolder, while this base owns the row list and
 * tells the RecyclerView what changed. setData reports a full refresh, and addData reports only
 * the appended range so the rows already shown are not rebound. The RecyclerView calls
 * onAttachedToRecyclerView, which adds the decoration once per RecyclerView.
 */
package com.basic.modular.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an own copy of the data. Rows whose holder extends BaseViewHolder report taps
 * and long presses to the listeners set here; getItemDecoration, when not null, is added to the
 * RecyclerView the adapter is attached to.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Never reassigned; getDateSet hands out this same live list, so changes made through it show
     * only after the next notify call, for example setData(getDateSet()).
     */
    protected List<T> mDataSet = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public RecyclerBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public RecyclerBaseAdapter(Context context, List<T> data) {
        this(context);
        // Copies the caller's list, so later changes to that list do not change the rows.
        if (data != null) mDataSet.addAll(data);
    }

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    /**
     * Throws IndexOutOfBoundsException outside 0..getItemCount()-1.
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public List<T> getDateSet() {
        return mDataSet;
    }

    /**
     * Replaces the rows with a copy of data (null empties the list).
     */
    public void setData(List<T> data) {
        // Guard for setData(getDateSet()): without it, clear() would empty the very list about to
        // be added, leaving zero rows.
        if (data != mDataSet) {
            mDataSet.clear();
            if (data != null) mDataSet.addAll(data);
        }
        // Runs even when the same list came back, so edits made through getDateSet are redrawn.
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            // New rows start at the old size: with 3 rows and 2 added, the RecyclerView is told
            // positions 3 and 4 were inserted.
            int start = mDataSet.size();
            mDataSet.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            // Identity check against decorations already present, so attaching again does not
            // stack a second copy; it only matches if getItemDecoration returns the same instance
            // each call.
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                if (recyclerView.getItemDecorationAt(i) == decoration) return;
            }
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION while the row is being removed or a data change is still pending
                    // layout, so taps in that window are dropped.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemLongClickListener.onItemLongClick(v, position);
                        // Returning true consumes the long press; false, when no listener is set,
                        // lets normal handling go on.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }
}
