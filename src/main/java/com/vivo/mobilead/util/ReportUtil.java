/*
 * Turns each float layer show into one line of text, logs it and appends it to a process-wide list
 * that getReports copies out.
 */
package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.ADItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad network's report service: the float layer's show report is not sent
 * anywhere, it is logged and kept in memory (see {@link #getReports()}).
 */
public class ReportUtil {
    private static final String TAG = "ReportUtil";
    /**
     * The list is synchronized so shows can be recorded from any thread, and entries are only ever
     * added, so it grows for the life of the process.
     */
    private static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records that the float layer showed {@code ad}; {@code source} is where the layer was
     * opened from and {@code showType} the kind of layer that showed it.
     */
    public static void reportFloatLayerShow(ADItemData ad, String source, int showType) {
        // A null ad is written as ad=null. For example, ad id a1 from source feed with type 2
        // gives floatLayerShow ad=a1 source=feed type=2.
        String report = "floatLayerShow ad=" + (ad == null ? null : ad.getAdId())
                + " source=" + source + " type=" + showType;
        REPORTS.add(report);
        Log.i(TAG, report);
    }

    /**
     * The reports recorded so far, oldest first.
     */
    public static List<String> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
