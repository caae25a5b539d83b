/*
 * Static wrappers pass each message or throwable to android.util.Log at debug, info, warn or error
 * level under TAG; the private constructor prevents instances.
 */
package io.oblatec.internal.logging;

import android.util.Log;

/**
 * The SDK's log, written under one tag.
 */
public final class Logger {
    public static final String TAG = "OblatecSDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
