/*
 * Subclasses do their work in safelyRun, and run is final, so every task passes through a catch
 * that logs any Throwable, Errors included, as a warning and returns.
 */
package com.vivo.mobilead.util.thread;

import android.util.Log;

/**
 * A Runnable whose failures are logged instead of thrown, so a posted task cannot crash the
 * thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            Log.w(TAG, "task failed", t);
        }
    }

    public abstract void safelyRun();
}
