// Stand-in for SVGAPlayer (animation renderer): the view that plays an animation. No frames are drawn:
// an animation with a set number of loops ends at once (onFinished is posted); loops = 0 plays until
// stopped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private SVGACallback callback;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * onStep and onRepeat are never called here, whereas SVGAPlayer reports each frame and each
     * loop as it plays.
     */
    public void startAnimation() {
        removeCallbacks(finish);
        animating = true;
        if (loops > 0) {
            post(finish);
        }
    }

    public void stopAnimation() {
        removeCallbacks(finish);
        animating = false;
    }
}
