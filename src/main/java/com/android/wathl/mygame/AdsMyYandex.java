/*
 * Keeps banner, full-screen and gift state for a banner, full-screen and gift ad flow, logging
 * through a per-instance flag with the "myyandex: ads " prefix. loadFull, showFull, showBanner,
 * hideBanner and clearCurrFull do no more than write a log line. showFull and showGift return true
 * regardless of FullISLoaded or GiftISLoaded, so callers treat both formats as shown. Banner
 * layout is kept in the BN fields, and the square-banner geometry in four floats.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class AdsMyYandex {
    final static String myTag = "mysdk";
    private Activity mActivity;
    private IFAdsMyYandex mCb;
    /**
     * Per-instance flag, unlike the static flags in AdsAdmobMy, AdsFbMy and AdsMaxMy.
     */
    boolean _isLog = false;

    public AdsMyYandex(Activity activity, IFAdsMyYandex mCb) {
        mActivity = activity;
        this.mCb = mCb;
    }

    public void setLog(boolean b) {
        _isLog = b;
    }
    public void log(String info) {
        if (_isLog)
            Log.d(myTag, "myyandex: ads " + info);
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
    boolean BNiPad = false;

    public void Initialize() {
        log("yandex Initialize");
    }

    public void runonOtherThread(Runnable r) {
    }

    boolean FullISLoaded = false;

    private void checkSaveArea(Activity control) {
    }

    void _loadFull(final String placementID) {

    }

    void handleMessageUnity() {

    }

    public void showBanner(final String view, final int dX, final int dY,
                           final int IDstyle, final boolean isSquare, final float dCenter) {
    }

    void _showFull() {
    }

    void showBanner() {
        log("bn yandex showBanner");
    }

    public void hideBanner() {
        log("bn yandex hideBanner");
    }

    public void clearCurrFull() {
        log("full yandex yandex clearCurrFull");
    }

    /**
     * Only logs the placement; FullISLoaded is not changed.
     */
    public void loadFull(final String placementID) {
        log("full yandex loadFull=" + placementID);
    }

    /**
     * Returns true without checking FullISLoaded, so the caller always sees the full ad as shown.
     */
    public boolean showFull() {
        log("full yandex showFull");
        return true;
    }

    public void clearCurrGift() {

    }

    boolean GiftISLoaded = false;

    void _loadGift(final String placementID) {

    }

    public void loadGift(String view) {

    }

    void _showGift() {

    }

    /**
     * Returns true whatever GiftISLoaded holds.
     */
    public boolean showGift() {
        return true;
    }

    Thread threadTranferCB = null;
    Object obWait = new Object();

    float BNSquareX, BNSquareY, BNSquareW, BNSquareH;

    public void showBannerSquare(final String view, float dx, float dy, float w, float h) {

    }

    void loadBannerSquare(String view) {

    }

    public int dpToPx(Context context, int dp) {
        // Multiplies dp by the display density and rounds; for example, 320 dp at density 0.75
        // gives 240.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
