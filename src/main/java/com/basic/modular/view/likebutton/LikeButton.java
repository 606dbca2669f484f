/*
 * A heart view that toggles itself on click. onClick flips liked, plays a scale pop when it
 * becomes liked, then calls liked or unLiked on the listener. setLiked only stores the state and
 * redraws, and onDraw builds the heart path from the current size and fills or outlines it
 * according to the state.
 */
package com.basic.modular.view.likebutton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Heart toggle: a tap flips it (with a little pop) and tells the listener liked/unLiked; setLiked
 * only changes the look.
 */
public class LikeButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    /**
     * Selects a filled red heart when true and a grey outline when false.
     */
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width of the outline; used only when the heart is drawn unliked.
        paint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
        // The view is its own click listener; setting another OnClickListener replaces it and ends
        // the toggling.
        setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener listener) {
        likeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A disabled button ignores clicks entirely, including calls through performClick.
        if (!isEnabled()) return;
        // The state flips before the listener runs, so the listener sees the new state.
        setLiked(!liked);
        if (liked) {
            // Only scaleX is animated; the update listener copies it to scaleY so both axes pop
            // together from 0.6 with an overshoot.
            ObjectAnimator pop = ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f);
            pop.setInterpolator(new OvershootInterpolator(3f));
            pop.addUpdateListener(a -> setScaleY(getScaleX()));
            pop.setDuration(300).start();
        }
        if (likeListener != null) {
            if (liked) likeListener.liked(this);
            else likeListener.unLiked(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 24 dp square; resolveSize gives way to exact or smaller parent
        // limits.
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The heart takes 80% of the smaller inner side, centred; e.g. 60 × 40 inner gives s = 32.
        float s = Math.min(w, h) * 0.8f;
        float left = getPaddingLeft() + (w - s) / 2;
        float top = getPaddingTop() + (h - s) / 2;
        heart.reset();
        // The path starts at the bottom tip, one cubic draws the left lobe up to the notch at 25%
        // height, and a second draws the right lobe back down to the tip.
        heart.moveTo(left + s / 2, top + s * 0.95f);
        heart.cubicTo(left - s * 0.15f, top + s * 0.5f, left + s * 0.1f, top - s * 0.05f, left + s / 2, top + s * 0.25f);
        heart.cubicTo(left + s * 0.9f, top - s * 0.05f, left + s * 1.15f, top + s * 0.5f, left + s / 2, top + s * 0.95f);
        heart.close();
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(liked ? 0xFFFF4B5C : 0xFF999999);
        canvas.drawPath(heart, paint);
    }
}
