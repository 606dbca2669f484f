// Stand-in for SmartRefreshLayout: a FrameLayout around one content view. Pulling the content down
// at its top (or calling autoRefresh) starts a refresh; pulling up at its bottom, or a RecyclerView
// inside scrolling to its end, starts a load-more. The listeners get the calls, finishRefresh and
// finishLoadMore end them, and the setEnable flags and setNoMoreData decide what may start.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, noMoreData, overScrollDrag;
    private int state = NONE;
    private int dragMode;
    private float downY, offset;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiListener;
    private RecyclerView watchedList;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (70 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        overScrollDrag = enabled;
        return this;
    }

    /** No fling bounce is drawn here, so there is nothing to switch. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // This only stops further load-mores; nothing is shown, where the library's footer changes
        // to its no-more-data look.
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != NONE || !enableRefresh) return false;
        // No header slides out: the listeners are just called on the next turn of the main loop,
        // where the library first animates its header open.
        state = REFRESHING;
        handler.post(this::notifyRefresh);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (state == REFRESHING) state = NONE;
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> {
            if (state == LOADING) state = NONE;
        }, Math.max(0, delayed));
        return this;
    }

    private void notifyRefresh() {
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiListener != null) multiListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (state != NONE || !enableLoadMore || noMoreData) return;
        state = LOADING;
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (multiListener != null) multiListener.onLoadMore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (watchedList == null && getChildCount() > 0) {
            watchedList = findList(getChildAt(0));
            if (watchedList != null) watchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadMore();
                }
            });
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    private void pickDragMode(float dy) {
        if (getChildCount() == 0 || state != NONE) return;
        View content = getChildAt(0);
        if (dy > touchSlop && (enableRefresh || overScrollDrag) && !canScroll(content, -1)) dragMode = 1;
        else if (dy < -touchSlop && ((enableLoadMore && !noMoreData) || overScrollDrag) && !canScroll(content, 1)) dragMode = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragMode == 0) {
            pickDragMode(ev.getY() - downY);
        }
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragMode == 0) pickDragMode(dy);
                if (dragMode == 0) return true;
                offset = dragMode > 0 ? Math.min(Math.max(dy, 0) / 2, triggerDistance * 2) : Math.max(Math.min(dy, 0) / 2, -triggerDistance * 2);
                moveContent(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode > 0 && offset >= triggerDistance && enableRefresh && state == NONE) {
                    state = REFRESHING;
                    notifyRefresh();
                } else if (dragMode < 0 && -offset >= triggerDistance) {
                    startLoadMore();
                }
                dragMode = 0;
                offset = 0;
                moveContent(0, false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveContent(float y, boolean dragging) {
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        if (dragging) content.setTranslationY(y);
        else content.animate().translationY(y).setDuration(200).start();
        if (multiListener == null) return;
        float percent = Math.abs(y) / triggerDistance;
        // Header and footer are passed as null because none exist here, where the library passes
        // its RefreshHeader and RefreshFooter.
        if (y >= 0) multiListener.onHeaderMoving(null, dragging, percent, (int) y, triggerDistance, triggerDistance * 2);
        if (y <= 0) multiListener.onFooterMoving(null, dragging, percent, (int) -y, triggerDistance, triggerDistance * 2);
    }
}
