package com.basic.modular.exception;

/**
 * Callbacks of Cockroach. A failure inside a callback is swallowed so that it cannot crash the
 * crash handling itself.
 */
public abstract class ExceptionHandler {

    final void uncaughtExceptionHappened(Thread thread, Throwable throwable) {
        try {
            onUncaughtExceptionHappened(thread, throwable);
        } catch (Throwable ignored) {
        }
    }

    final void bandageExceptionHappened(Throwable throwable) {
        try {
            onBandageExceptionHappened(throwable);
        } catch (Throwable ignored) {
        }
    }

    final void enterSafeMode() {
        try {
            onEnterSafeMode();
        } catch (Throwable ignored) {
        }
    }

    final void mayBeBlackScreen(Throwable throwable) {
        try {
            onMayBeBlackScreen(throwable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Any thread died of an uncaught exception (the main thread is then kept alive by the safe mode).
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /**
     * The main loop caught an exception while in safe mode and carries on.
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    /**
     * The exception hit drawing or an activity lifecycle step, so the screen may stay black.
     */
    protected void onMayBeBlackScreen(Throwable e) {
    }
}
