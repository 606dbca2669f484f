/*
 * Turns raw touch events on a RecyclerView into item taps and long presses. Every event goes
 * through one gesture detector, and the event's point is matched against the children. Subclasses
 * supply the three callbacks. The listener never consumes touches itself, so the RecyclerView
 * keeps its own scrolling and touch handling.
 */
package com.lanrilix.redjixing.callback;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item touch listener for a RecyclerView: a tap on an item calls onItemClick, a long press on an
 * item calls onLongClick, and a tap on no item calls onOtherClick with the event.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemClick(vh);
                } else {
                    onOtherClick(e);
                }
                // Returning true affects only the detector's tap handling. It does not stop the
                // event from reaching the RecyclerView.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    // A long press on empty space is ignored. Only a tap has the onOtherClick
                    // fallback.
                    onLongClick(vh);
                }
            }
        });
    }

    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        // The coordinates are relative to the RecyclerView. A point on padding or in a gap between
        // items finds no child and yields null.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event is passed to the detector, and returning false leaves the RecyclerView's
        // normal touch handling in charge.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onLongClick(RecyclerView.ViewHolder vh);

    public abstract void onOtherClick(MotionEvent e);
}
