/*
 * Handles ItemTouchHelper drags that reorder a grid adapter's data set in place, with no second
 * list and no delete area. getMovementFlags refuses the add cell, and onMove rotates the data and
 * notifies the adapter. The listener hears dragState(true) when a drag is selected, then
 * dragState(false) followed by clearView when it ends.
 */
package com.lanrilix.redjixing.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.basic.modular.base.RecyclerBaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the items of a grid adapter (the trailing add cell, at index size, stays put).
 * Drags are started by the caller (ItemTouchHelper.startDrag); there is no swipe.
 */
public class ItemTouchHelperNoDeleteCallback extends ItemTouchHelper.Callback {

    private final RecyclerBaseAdapter<?> adapter;
    private DragListener dragListener;

    public ItemTouchHelperNoDeleteCallback(RecyclerBaseAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Positions at or past the data size are the add cell. Returning 0 flags means it cannot
        // be dragged.
        if (viewHolder.getAdapterPosition() >= adapter.getDateSet().size()) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<?> data = adapter.getDateSet();
        // Refuses moves where either position is -1 or the target is the add cell, so the add cell
        // stays last.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Rotating the sublist between the two positions moves one item and shifts the others by
        // one. For example, [A,B,C] with from 0 and to 2 becomes [B,C,A].
        if (from < to) {
            Collections.rotate(data.subList(from, to + 1), -1);
        } else {
            Collections.rotate(data.subList(to, from + 1), 1);
        }
        // Returning true tells ItemTouchHelper that the move happened, so the drag continues from
        // the new position.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag here. Only an explicit startDrag does.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag is reported here. The idle state that follows a release is
        // reported through clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragListener != null) {
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        void dragState(boolean start);

        void clearView();
    }
}
