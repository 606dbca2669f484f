/*
 * Lays out up to three adapter views as a stacked deck with item 0 on top, rebuilding all children
 * whenever the adapter reports a change. Touch drags the top card; on release it either snaps back
 * or flyOut animates it off screen. When that animation ends, the listener hears the side and is
 * asked to remove item 0, and the data change that follows rebuilds the deck. The flying flag
 * blocks touches and further fly-outs until the end action runs.
 */
package com.basic.modular.view.flingswipelayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A deck of cards from an adapter (item 0 on top, a few more stacked beneath). The top card follows
 * the finger; let go past a quarter of the width it flies out left or right, the listener hears
 * which side and is asked to remove item 0 from the adapter. A tap reports onItemClicked.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * The listener owns the data and must remove the first item itself when asked.
     */
    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        /**
         * Called after each rebuild while the adapter holds three items or fewer, with that count,
         * including zero.
         */
        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param scrollProgressPercent how far the card is dragged, 0..1
         * @param yProg                 the same, signed: below 0 towards the left
         */
        void onScroll(float scrollProgressPercent, float yProg);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    private static final int MAX_VISIBLE = 3;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean isNeedSwipe = true;
    /**
     * Starts true so the first layout builds the deck.
     */
    private boolean dataChanged = true;
    /**
     * True from the start of a fly-out until its end action; touches and new fly-outs are ignored
     * meanwhile.
     */
    private boolean flying;
    private View topView;
    private float downX, downY;
    /**
     * Set once a move passes the touch slop with swiping enabled; while it is false, a release
     * counts as a tap.
     */
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves to the new adapter, so the old one no longer triggers rebuilds.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topView;
    }

    @Override
    public void setSelection(int position) {
        // Only item 0 can be the selection, so choosing a position is rejected.
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.isNeedSwipe = isNeedSwipe;
    }

    /**
     * Both methods fling the top card without a touch; they are ignored while a card is flying or
     * the adapter is empty.
     */
    public void swipeLeft(int duration) {
        flyOut(false, duration);
    }

    public void swipeRight(int duration) {
        flyOut(true, duration);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) return;
        if (dataChanged) {
            dataChanged = false;
            // A rebuild discards every child and asks the adapter for fresh views, passing no view
            // to reuse.
            removeAllViewsInLayout();
            topView = null;
            int count = Math.min(MAX_VISIBLE, adapter.getCount());
            // Children are added from the deepest up, so item 0 comes last and is drawn on top;
            // with 5 items, views 2, 1 and 0 are added in that order.
            for (int i = count - 1; i >= 0; i--) {
                View child = adapter.getView(i, null, this);
                addChild(child, i);
                if (i == 0) topView = child;
            }
            if (flingListener != null && adapter.getCount() <= MAX_VISIBLE) {
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
            }
        }
        // Each child is measured against the padded area, centred horizontally and aligned to the
        // top padding; the stacked look comes only from the scale and offset set in addChild.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(spec(lp.width, w), spec(lp.height, h));
            int l = (getWidth() - child.getMeasuredWidth()) / 2;
            int t = getPaddingTop();
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    private void addChild(View child, int depth) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, lp, true);
        // Depth 0 keeps scale 1, depth 1 is 0.95 and 12 dp lower, depth 2 is 0.9 and 24 dp lower.
        float scale = 1f - 0.05f * depth;
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationY(depth * 12 * getResources().getDisplayMetrics().density);
    }

    /**
     * Fixed sizes and MATCH_PARENT measure exactly; WRAP_CONTENT gets the available size as an
     * upper limit.
     */
    private static int spec(int param, int size) {
        if (param >= 0) return MeasureSpec.makeMeasureSpec(param, MeasureSpec.EXACTLY);
        if (param == ViewGroup.LayoutParams.MATCH_PARENT) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topView == null || flying) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is recorded here as well because onTouchEvent does not see the down
            // when a child consumes it.
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        // Only horizontal movement beyond the slop takes the gesture from the children, and only
        // while swiping is enabled.
        return ev.getAction() == MotionEvent.ACTION_MOVE && isNeedSwipe && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null || flying) return false;
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    // With swiping disabled, dragging stays false, so the release counts as a tap;
                    // the parent is still told not to intercept.
                    dragging = isNeedSwipe;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    topView.setTranslationX(dx);
                    topView.setTranslationY(event.getY() - downY);
                    // Tilt grows with the horizontal offset: dragging by half the width tilts the
                    // card 7.5 degrees.
                    topView.setRotation(dx / getWidth() * 15);
                    reportScroll(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // On a 1080 px view, a release more than 270 px from the start flings the
                    // card; anything shorter snaps back and reports progress 0.
                    if (Math.abs(dx) > getWidth() / 4f) {
                        flyOut(dx > 0, 200);
                    } else {
                        topView.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                        reportScroll(0);
                    }
                } else if (itemClickListener != null && adapter.getCount() > 0) {
                    itemClickListener.onItemClicked(event, topView, adapter.getItem(0));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel always snaps back and reports no exit.
                topView.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                reportScroll(0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void reportScroll(float dx) {
        if (flingListener == null || getWidth() == 0) return;
        // Progress is dx over half the width, clamped to -1..1; on a 1080 px view, dx = -270
        // reports (0.5, -0.5), and anything beyond 540 px stays at 1.
        float prog = Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f)));
        flingListener.onScroll(Math.abs(prog), prog);
    }

    private void flyOut(final boolean right, int duration) {
        if (topView == null || flying || adapter == null || adapter.getCount() == 0) return;
        flying = true;
        // The item is captured now, so the exit callback names the card that left even if the
        // adapter changes during the animation.
        final Object item = adapter.getItem(0);
        // One and a half widths carries the card well past the edge even while rotated.
        float target = right ? getWidth() * 1.5f : -getWidth() * 1.5f;
        // Duration is clamped to at least 1 ms, so a zero or negative argument still gives a valid
        // value.
        topView.animate().translationX(target).rotation(right ? 20 : -20).setDuration(Math.max(1, duration))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the callbacks so that a fly-out started from one of them
                        // is not ignored.
                        flying = false;
                        if (flingListener != null) {
                            if (right) flingListener.onRightCardExit(item);
                            else flingListener.onLeftCardExit(item);
                            // Removal is left to the listener; without one, the card stays off
                            // screen and the deck does not advance.
                            flingListener.removeFirstObjectInAdapter();
                        }
                    }
                }).start();
    }
}
