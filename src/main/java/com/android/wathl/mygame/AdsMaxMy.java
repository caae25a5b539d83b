/*
 * Offers open-ad and native full-screen entry points, but loadOpenAd reports a failure to the
 * callback at once rather than staying silent. setTestDevices switches logging on whenever it
 * receives a device ID longer than one character. Logging uses the static _isLog, so that setting
 * is shared by all instances. Both show methods return false.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AdsMaxMy {
    final static String myTag = "mysdk";
    private Activity mActivity;
    private IFAdsMaxMy mCb;
    /**
     * Static and off by default; setTestDevices can turn it on, but only setLog(false) turns it
     * off.
     */
    static boolean _isLog = false;
    public boolean ntFullAutoClose;
    public int ntFullFirRan, ntFullOtherRan, ntFullNonAfter, ntFullIncrease;

    public static void log(String info) {
        if (_isLog)
            Log.d(myTag, "mymax: ads " + info);
    }

    public void setLog(boolean b) {
        _isLog = b;
    }

    public int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void setTestDevices(String testDeviceID) {
        // A null, empty or one-character ID leaves logging as it was; "AB" or anything longer
        // turns it on. This method never turns logging off.
        if (testDeviceID != null && testDeviceID.length() > 1)
            setLog(true);
    }

    public AdsMaxMy(Activity activity, IFAdsMaxMy mCb) {
        mActivity = activity;
        this.mCb = mCb;
    }

    public void constructorTask()
    {
    }

    public void Initialize()
    {
    }

    //openad
    public void loadOpenAd(final String placementID, final String prority)
    {
        // Fails synchronously on the caller's thread, with code 7 and reason "Not init", for every
        // placement. A null callback passed to the constructor would throw here.
        mCb.onLoadFail(7, placementID, prority, "Not init");
    }

    public void showOpenAdTask(final String adType) {}

    public boolean showOpenAd(final String placementID) {
        return false;
    }

    static boolean ischeckSafe;
    private void checkSaveArea(Activity control){
    }

    public void loadNativeFull(final String placementID, final String prority)
    {
        log("ntfull " + placementID + " loadNativeFull=" + prority);
    }

    public void setCfNtFull(int per, int firRan, int otherRan, int nonAfter, int increase
            , boolean ntFullAutoClose)
    {
        // The values only reach the log; this method writes none of the ntFull fields, so they
        // stay at zero and false.
        log("full nt per=" + per + ", firRan=" + firRan + ", otherRan=" + otherRan
                + ", nonAfter=" + nonAfter + ", increase=" + increase);
    }

    public void showNativeFullTask(final String placementID, final int showCount) {
    }

    public void showNativeFullRetryTask(final String placementID, final int showCount) {}

    public boolean showNativeFull(final String placementID, final int showCount,
                               final int pXPlace)
    {
        // Logs the placement and returns false; showCount and pXPlace are not read.
        log("ntfull " + placementID + " showNativeFull");
        return false;
    }

}
