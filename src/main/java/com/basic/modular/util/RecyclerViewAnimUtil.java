/*
 * Eagerly created singleton that turns a RecyclerView's item animations off and back on. It sets
 * the add, change, move and remove durations on the view's current ItemAnimator and toggles change
 * animations. Both methods cast that animator to SimpleItemAnimator.
 */
package com.basic.modular.util;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * RecyclerView闪烁加载图片
 */
public class RecyclerViewAnimUtil {

    /**
     * 饿汉加载
     */
    private static final RecyclerViewAnimUtil ourInstance = new RecyclerViewAnimUtil();

    public static RecyclerViewAnimUtil getInstance() {
        return ourInstance;
    }

    private RecyclerViewAnimUtil() {
    }

    /**
     * 关闭默认动画 (复用部分的动画)
     *
     * @param mRecyclerView 需要关闭的动画
     */
    public void closeDefaultAnimator(final RecyclerView mRecyclerView) {
        // A null view is ignored here; openDefaultAnimator has no such check.
        if (mRecyclerView == null) {
            return;
        }
        // Zero durations make inserts, updates, moves and removals take effect at once, and change
        // animations are switched off below, so updated items show no animation.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * 打开默认动画
     *
     * @param mRecyclerView 需要打开的动画
     */
    public void openDefaultAnimator(final RecyclerView mRecyclerView) {
        // 120 ms for add and remove and 250 ms for change and move are RecyclerView.ItemAnimator's
        // default durations, so this restores the stock behaviour.
        mRecyclerView.getItemAnimator().setAddDuration(120);//影响插入动画的执行时间
        mRecyclerView.getItemAnimator().setChangeDuration(250);//影响改变动画的执行时间
        mRecyclerView.getItemAnimator().setMoveDuration(250);//影响移动动画的执行时间
        mRecyclerView.getItemAnimator().setRemoveDuration(120);//影响删除动画的执行时间
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
    }
}
