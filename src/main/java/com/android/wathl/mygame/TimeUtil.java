/*
 * Static time helpers: getTimeLocal returns 0 for any context, and setTimeLocal changes nothing.
 */
package com.android.wathl.mygame;

import android.content.Context;

public class TimeUtil {
    private static long memTel = -1;
    private static long memTCu = -1;

    static public long getTimeLocal(Context context) {
        return 0;
    }

    public static void setTimeLocal(Context context, long tUpdate) {
    }
}
