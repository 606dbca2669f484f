/*
 * Drives ItemTouchHelper drags over a grid whose items live in the adapter's data set and can also
 * be mirrored in a second list. onMove reorders both lists as the dragged item passes others.
 * onChildDraw works out on each frame whether the item's bottom is over the delete bar. clearView
 * removes the item if the drag ended there. The inDeleteArea flag links these three callbacks: it
 * is reset when a drag starts, updated while drawing, and read and cleared when the view is
 * cleared.
 */
package com.lanrilix.redjixing.callback;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.basic.modular.base.RecyclerBaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the picked media, or drop an item on the delete bar at the bottom of the scroll
 * view (50dp high) to remove it. topOffset is where the grid starts inside the scroll view's
 * content. The trailing add cell, at index size, never moves.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyclerBaseAdapter<?> adapter;
    /**
     * Second list kept in step with the adapter's data set. When it is the same object as
     * getDateSet(), the mirror steps are skipped so nothing is moved or removed twice.
     */
    private final List<?> list;
    private final View scrollView;
    private final int topOffset;
    private DragListener dragListener;
    /**
     * True while the dragged item's bottom is over the delete bar. Each frame compares its new
     * reading with this value, so deleteState fires only when the state changes.
     */
    private boolean inDeleteArea;

    public ItemTouchHelperCallback(RecyclerBaseAdapter<?> adapter, List<?> list, View scrollView, int topOffset) {
        this.adapter = adapter;
        this.list = list;
        this.scrollView = scrollView;
        this.topOffset = topOffset;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Positions at or past the data size belong to the trailing add cell. Returning 0 gives it
        // no drag or swipe flags, so it cannot be picked up.
        if (viewHolder.getAdapterPosition() >= adapter.getDateSet().size()) {
            return 0;
        }
        // All four directions are allowed because items move across a grid, not just down a
        // column. The swipe flags are 0, so onSwiped has nothing to do.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<?> data = adapter.getDateSet();
        // Rejects a move when either holder has no adapter position (-1) or the target is the add
        // cell, so the add cell never swaps into the data.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        move(data, from, to);
        // The mirror is moved only when it is a different object and both indexes fit inside it.
        if (list != data && from < list.size() && to < list.size()) {
            move(list, from, to);
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Moves one element from 'from' to 'to' and shifts the elements between them by one, which
     * gives the same result as a remove followed by an add. The sublist is a view, so the rotation
     * writes through to l. Example: [A,B,C,D] with from 1 and to 3 rotates [B,C,D] left to give
     * [A,C,D,B]. With from 3 and to 1, it rotates [B,C,D] right to give [A,D,B,C].
     */
    private static void move(List<?> l, int from, int to) {
        if (from < to) {
            Collections.rotate(l.subList(from, to + 1), -1);
        } else {
            Collections.rotate(l.subList(to, from + 1), 1);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press start is off, so a drag begins only when the caller calls startDrag on the
        // helper.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Runs when a drag starts. It clears any leftover delete flag and tells the listener that
        // dragging has begun and the bar is not yet armed.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            inDeleteArea = false;
            dragListener.dragState(true);
            dragListener.deleteState(false);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // The bar height of 50dp in pixels, truncated. For example, density 3 gives 150.
            int deleteHeight = (int) (50 * recyclerView.getResources().getDisplayMetrics().density);
            // The dragged item's bottom within the scroll view's visible frame. It is the grid's
            // offset in the content, plus the item's bottom in the grid, plus the drag distance,
            // minus the scroll. Example: topOffset 200, bottom 400, dY 300 and scrollY 100 give
            // 800. In a 1000px view with a 150px bar the limit is 850, so the item is not yet over
            // the bar.
            float bottom = topOffset + viewHolder.itemView.getBottom() + dY - scrollView.getScrollY();
            boolean delete = bottom >= scrollView.getHeight() - deleteHeight;
            // Only changes are reported to the listener, not every frame.
            if (delete != inDeleteArea) {
                inDeleteArea = delete;
                if (dragListener != null) {
                    dragListener.deleteState(delete);
                }
            }
        } else if (!isCurrentlyActive && inDeleteArea) {
            // Released over the delete bar: hide the item instead of animating it back.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Drag frames, and releases outside the bar, fall through to the default drawing, which
        // moves the view by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the INVISIBLE set on release over the bar, because RecyclerView reuses this
        // holder's view for other items.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        if (inDeleteArea) {
            inDeleteArea = false;
            // The position is read before anything is removed. A -1 or out-of-range position skips
            // the delete, but the listener calls below still run.
            int position = viewHolder.getAdapterPosition();
            List<?> data = adapter.getDateSet();
            if (position >= 0 && position < data.size()) {
                Object removed = data.remove(position);
                // The mirror loses the same object by equality rather than by index.
                // remove(Object) drops the first equal element even if the two lists differ in
                // order.
                if (list != data) {
                    list.remove(removed);
                }
                // A full refresh rather than a single removal notice, so every later position,
                // including the add cell, is rebound.
                adapter.notifyDataSetChanged();
                if (dragListener != null) {
                    dragListener.deleteOk();
                }
            }
        }
        // Runs after every drag, whether or not an item was deleted, so the listener ends with the
        // bar unarmed and dragging off.
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();

        void deleteOk();
    }
}
