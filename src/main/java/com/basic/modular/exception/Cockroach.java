package com.basic.modular.exception;

import android.content.Context;
import android.os.Looper;

/**
 * Keeps the app alive after an uncaught exception: a crash on a worker thread is only reported; when
 * the main thread's loop dies, the main thread enters a safe mode that keeps looping and reports
 * every further exception instead of dying.
 */
public final class Cockroach {

    private static ExceptionHandler sExceptionHandler;
    private static boolean sInstalled;

    private Cockroach() {
    }

    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (sExceptionHandler != null) {
                    sExceptionHandler.uncaughtExceptionHappened(t, e);
                }
                if (t == Looper.getMainLooper().getThread()) {
                    if (isBlackScreen(e) && sExceptionHandler != null) {
                        sExceptionHandler.mayBeBlackScreen(e);
                    }
                    if (isThreadDying()) {
                        safeMode();
                    }
                }
            }
        });
    }

    private static void safeMode() {
        if (sExceptionHandler != null) {
            sExceptionHandler.enterSafeMode();
        }
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                if (sExceptionHandler == null) continue;
                if (isBlackScreen(e)) {
                    sExceptionHandler.mayBeBlackScreen(e);
                } else {
                    sExceptionHandler.bandageExceptionHappened(e);
                }
            }
        }
    }

    /**
     * True when the runtime calls the handler because the thread is ending (not when code such as
     * RxJava hands an error to the handler from inside a running loop).
     */
    private static boolean isThreadDying() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if ("java.lang.Thread".equals(element.getClassName()) && "dispatchUncaughtException".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the stack runs through drawing or an activity start/resume/pause/stop step.
     */
    private static boolean isBlackScreen(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            String cls = element.getClassName();
            String method = element.getMethodName();
            if ("android.view.Choreographer".equals(cls)) {
                return true;
            }
            if ("android.app.ActivityThread".equals(cls) && (method.contains("LaunchActivity")
                    || method.contains("ResumeActivity") || method.contains("PauseActivity")
                    || method.contains("StopActivity"))) {
                return true;
            }
        }
        return false;
    }
}
