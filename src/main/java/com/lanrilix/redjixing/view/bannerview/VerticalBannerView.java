/*
 * Vertically scrolling banner that wraps a ViewFlipper and, while attached and started, flips to
 * the next page from a repeating posted runnable. Pages are built from three parallel string
 * lists: one inflated layout per index, with the strings placed in tv_one, tv_two and tv_three.
 * Loading data stops the cycle and clears the pages. After a one-second timer, and after any
 * running exit animation, it rebuilds them and restarts. Window attach and detach start and stop
 * the cycle, and a click on the flipper reports the index of the shown page.
 */
package com.lanrilix.redjixing.view.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.basic.modular.http.RxSchedulers;
import com.lanrilix.redjixing.R;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VerticalBannerView extends RelativeLayout {
    /**
     * Set while detached, so startViewAnimator cannot schedule flips for a view that is off the
     * window.
     */
    private boolean isDetachedFromWindow;
    /**
     * True while a flip runnable is pending; it keeps the runnable from being posted twice.
     */
    private boolean isStarted;
    ViewFlipper mViewFlipper;
    // 轮播间隔
    private int mInterval = 3000; // 默认3秒
    // 外部设置监听
    private IBannerItemClickListener mListener;
    // 进入动画资源Id
    private int inAnimResId = R.anim.anim_bottom_in;
    // 退出动画资源Id
    private int outAnimResId = R.anim.anim_top_out;
    // 动画时长
    private int animDuration = 1200;
    /**
     * A single shared runnable instance, so removeCallbacks in stopViewAnimator cancels exactly
     * the pending flip.
     */
    private AnimRunnable mRunnable = new AnimRunnable();
    /**
     * Parallel lists; setBannerData(int, ...) accepts them only when all are non-empty and of
     * equal size.
     */
    List<String> datas, names, contents;
    int layoutResId;

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewFlipper = new ViewFlipper(getContext());
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mViewFlipper.setLayoutParams(params);
        addView(mViewFlipper);
        // The detached flag starts false, so the first flip is scheduled mInterval after
        // construction.
        startViewAnimator();

        mViewFlipper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the flipper's child index; with a single item, the duplicated page
                // reports 1 rather than 0.
                int postion = mViewFlipper.getDisplayedChild();
                if (mListener != null) {
                    mListener.onItemClick(view, postion);
                }
            }
        });
    }


    public void stopViewAnimator() {
        if (isStarted) {
            removeCallbacks(mRunnable);
            isStarted = false;
        }
    }

    public void startViewAnimator() {
        if (!isStarted && !isDetachedFromWindow) {
            isStarted = true;
            // The first flip waits one full interval before showing the next page.
            postDelayed(mRunnable, mInterval);
        }
    }


    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            if (isStarted) {
                // Both animations are reloaded and timed to animDuration before each flip.
                setInAndOutAnimation(inAnimResId, outAnimResId);
                mViewFlipper.showNext();
                // Reposting after mInterval + animDuration (3000 + 1200 = 4200 ms by default)
                // keeps each page still for mInterval once its entry animation ends.
                postDelayed(this, (mInterval + animDuration));
            } else {
                stopViewAnimator();
            }
        }
    }

    /**
     * 设置进入退出动画效果
     */
    private void setInAndOutAnimation(int inId, int outId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inId);
        inAnim.setDuration(animDuration);
        mViewFlipper.setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outId);
        outAnim.setDuration(animDuration);
        mViewFlipper.setOutAnimation(outAnim);
    }

    public void setBannerData(int layoutResId, List<String> names, final List<String> datas, List<String> contents) {
        // Empty or mismatched lists are ignored silently, leaving the current pages and cycle as
        // they were.
        if (names.isEmpty() || datas.isEmpty() || contents.isEmpty() || names.size() != datas.size() || contents.size() != datas.size())
            return;
        // With no earlier data, the deferred rebuild skips the animation checks below.
        boolean firstLoad = this.names == null;
        this.layoutResId = layoutResId;
        this.names = names;
        this.datas = datas;
        this.contents = contents;
        // The cycle is halted and the pages are cleared before the timer, so no flip runs against
        // half-replaced content.
        stopViewAnimator();
        mViewFlipper.removeAllViews();
        // The rebuild waits 1000 ms; startViewAnimator is called before rebuilding, but the first
        // flip still comes mInterval later.
        Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe((Long aLong) -> {
            if (firstLoad) {
                startViewAnimator();
                setBannerData();
            } else {
                if (mViewFlipper.getOutAnimation() == null) {
                    startViewAnimator();
                    setBannerData();
                } else {
                    if (mViewFlipper.getOutAnimation().hasEnded()) {
                        startViewAnimator();
                        setBannerData();
                    } else {
                        // While an exit animation is still running, the rebuild waits for its end;
                        // the listener then detaches itself so it fires only once.
                        mViewFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                startViewAnimator();
                                setBannerData();
                                if (mViewFlipper.getOutAnimation() != null) {
                                    mViewFlipper.getOutAnimation().setAnimationListener(null);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requires names, datas, contents and layoutResId from the four-argument overload; the layout
     * must contain tv_one, tv_two and tv_three.
     */
    public void setBannerData() {
        // New pages are appended after the pageCount existing ones, which are removed at the end;
        // for example, 3 old and 2 new pages give new indices 3 and 4, then removeViews(0, 3)
        // leaves just the 2 new pages.
        int pageCount = mViewFlipper.getChildCount();
        boolean isOnlyOneData = false;
        if (names.size() == 1) {
            isOnlyOneData = true;
        }
        for (int i = 0; i < names.size(); i++) {
            View mView = View.inflate(getContext(), layoutResId, null);
            TextView tv_one = mView.findViewById(R.id.tv_one);
            TextView tv_two = mView.findViewById(R.id.tv_two);
            TextView tv_three = mView.findViewById(R.id.tv_three);
            tv_one.setText(names.get(i));
            tv_two.setText(datas.get(i));
            tv_three.setText(contents.get(i));
            // 添加到ViewFlipper
            mViewFlipper.addView(mView, pageCount + i);
        }
        // 如果只有一条数据，那么需要复制两条相同的，否则不能滚动
        if (isOnlyOneData) {
            View mView = View.inflate(getContext(), layoutResId, null);
            TextView tv_one = mView.findViewById(R.id.tv_one);
            TextView tv_two = mView.findViewById(R.id.tv_two);
            TextView tv_three = mView.findViewById(R.id.tv_three);
            tv_one.setText(names.get(0));
            tv_two.setText(datas.get(0));
            tv_three.setText(contents.get(0));
            // In a cleared flipper the copy lands at index 1, giving showNext two pages to
            // alternate between.
            mViewFlipper.addView(mView, 1);
        }
        // 移除上一次已经显示的
        if (pageCount > 0) {
            mViewFlipper.removeViews(0, pageCount);
        }
    }

    /**
     * 设置轮播图条目点击事件
     */
    public void setItemOnClickListener(IBannerItemClickListener l) {
        mListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before stopping, so nothing restarts the cycle until the view is
        // attached again.
        isDetachedFromWindow = true;
        stopViewAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetachedFromWindow = false;
        // Restarts the cycle after the view returns to the window, unless it is already running.
        startViewAnimator();
    }
}
