// Stand-in for RollingTextView: a TextView that shows each new text by rolling it in vertically
// (direction, duration and interpolator as set), with the animator listeners told of the run.
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

public class RollingTextView extends TextView {
    private ValueAnimator animator;
    private Strategy strategy = Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN);

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ValueAnimator.ofFloat(1f, 0f);
        // The whole view slides, background included, not each character through a char order as
        // in the library: with a height of 40 px, SCROLL_UP starts it 40 px lower and SCROLL_DOWN
        // 40 px higher, easing to 0.
        animator.addUpdateListener(a -> setTranslationY((float) a.getAnimatedValue() * getHeight()
                * (strategy.getDirection() == Direction.SCROLL_UP ? 1 : -1)));
    }

    public void setAnimationDuration(long duration) {
        animator.setDuration(duration);
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setCharStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    /** The rolling here moves the whole text, so the character order is not needed. */
    public void addCharOrder(CharSequence order) {
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void setText(CharSequence text, boolean animate) {
        if (animate) {
            setText(text);
            return;
        }
        animator.cancel();
        setTranslationY(0);
        super.setText(text, BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        boolean changed = !String.valueOf(text).contentEquals(String.valueOf(getText()));
        super.setText(text, type);
        if (animator != null && changed) {
            animator.cancel();
            animator.start();
        }
    }
}
