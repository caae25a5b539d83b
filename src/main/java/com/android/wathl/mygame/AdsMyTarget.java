/*
 * Keeps banner, gift and square-banner state for a banner, full-screen and gift ad flow, with
 * logging controlled per instance. The banner fields record position, width, orientation and load
 * and show flags, and the square banner geometry is kept in four floats. showFull and showGift
 * report true whatever the state, so callers treat both as shown. showBanner is overloaded, with a
 * public positioned form and a package-private form that takes no arguments.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class AdsMyTarget {
    final static String myTag = "mysdk";
    private Activity mActivity;
    private IFAdsMyTarget mCb;
    /**
     * Per-instance flag, unlike the static flags in the other ad classes.
     */
    boolean _isLog = false;

    public AdsMyTarget(Activity activity, IFAdsMyTarget mCb) {
        mActivity = activity;
        this.mCb = mCb;
    }

    public void setLog(boolean b) {
        _isLog = b;
    }
    /**
     * Instance method, so each object's own setLog decides; its lines carry the "mytarget: ads "
     * prefix.
     */
    public void log(String info) {
        if (_isLog)
            Log.d(myTag, "mytarget: ads " + info);
    }

    public void setTestMode(boolean mode) {

    }

    public void setBannerPos(int pos, int dx, float dCenter) {

    }

    public void addTestDevice(String testDeviceID) {

    }

    ViewGroup BNParentView;
    boolean BNIsLoading = false, BNIsLoaded = false, BNIsShow = false;
    float BNDxCenter = 0;
    /**
     * BNWidth starts at -1, while position and orientation start at 0.
     */
    int BNPos = 0, BNWidth = -1, BNOrien = 0;

    public void Initialize() {
        log("mytarget Initialize");
    }

    public void runonOtherThread(Runnable r) {
    }

    public void checkSaveArea(Activity control) {
    }

    void handleMessageUnity() {

    }

    public void showBanner(final String view, final int dX, final int dY,
                           final int IDstyle, final boolean isSquare, final float dCenter) {

    }

    void showBanner() {

    }

    public void hideBanner() {

    }

    public void clearCurrFull() {

    }

    void loadBanner(final String placementID, final boolean isSquare) {

    }

    void _loadFull(final String placementID) {

    }

    public void loadFull(String view) {

    }

    void _showFull() {

    }

    /**
     * Returns true without checking any loaded flag, so a caller always sees the full ad as shown.
     */
    public boolean showFull() {
        return true;
    }

    public void clearCurrGift() {

    }

    boolean GiftIsLoading = false, GiftISLoaded = false;

    void _loadGift(final String placementID) {

    }

    public void loadGift(String view) {

    }

    void _showGift() {

    }

    /**
     * Like showFull, this returns true without checking GiftISLoaded.
     */
    public boolean showGift() {

        return true;
    }

    Thread threadTranferCB = null;
    Object obWait = new Object();

    float BNSquareX, BNSquareY, BNSquareW, BNSquareH;

    public void showBannerSquare(final String view, final float dx, final float dy, final float w, final float h) {

    }

    void loadBannerSquare(String view) {

    }

    public int dpToPx(Context context, int dp) {
        // Rounds dp times density to the nearest pixel; for example, 10 dp at density 1.5 gives
        // 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
