package com.basic.modular.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that tells a single tap from a double tap: a second tap within 300 ms is a double
 * tap, otherwise the single tap is reported once that time has passed.
 */
public class DoubleClickListener implements View.OnTouchListener {

    private static final int TIMEOUT = 300;

    private final MyClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count;

    public DoubleClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            if (count == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count == 1) {
                            callBack.oneClick();
                        } else if (count >= 2) {
                            callBack.doubleClick();
                        }
                        count = 0;
                    }
                }, TIMEOUT);
            }
        }
        return false;
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }
}
