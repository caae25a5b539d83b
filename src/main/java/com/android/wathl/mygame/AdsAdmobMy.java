/*
 * Holds ad-display settings passed in from a host and exposes load, show, hide and destroy entry
 * points for open ads, banners, native full-screen, rectangle and gift formats. The setters
 * setCfNtFull, setCfAreaExcluseFlicAsFull, setCfNtCl and setCfAreaExcluseFlicAscl copy their
 * arguments straight into public fields. Those fields keep their initializer defaults until a
 * setter runs. Every boolean show method returns false, and several log the request first, so a
 * caller sees no ad shown whatever it passes. Logging goes through the static log method, gated by
 * the static _isLog, so setLog on any instance switches it for all of them.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.okhttp.gg.InitializationStatus;
import com.android.okhttp.gg.ResponseInfo;

public class AdsAdmobMy {
    /**
     * Tag shared by every ad class here; log adds the "myadsmob: ads " prefix so this class's
     * lines can be told apart under the one tag.
     */
    final static String myTag = "mysdk";
    private Activity mActivity;
    private IFAdsAdmobMy mCb;
    /**
     * Static, so setLog on one instance turns logging on or off for every instance and for the
     * static log method; it is false by default, so nothing is written until setLog(true).
     */
    static boolean _isLog = false;
    public boolean ntFullAutoClose;
    /**
     * These stay zero until setCfNtFull writes them; that setter also sets ntFullPer and
     * ntFullAutoClose in the same call.
     */
    public int ntFullFirRan, ntFullOtherRan, ntFullNonAfter, ntFullIncrease;
    static boolean ischeckSafe;
    String placement4DelayShowfull = "";
    /**
     * Default used until setCfNtFull replaces it; the cl counterpart ntclPer starts at 20 instead.
     */
    public int ntFullPer = 30;
    /**
     * A 4 by 4 grid with an empty excluded-area string is the default; setCfAreaExcluseFlicAsFull
     * replaces all three together.
     */
    public int ntFullRows = 4, ntFullColumns = 4;
    public String ntFullAreaExcluse = "";
    /**
     * Written only by setCfNtCl, which overwrites all four in one call; the cl rows, columns and
     * area below come from setCfAreaExcluseFlicAscl instead.
     */
    public int ntclRan, ntclNonAfter, ntclIncrease;
    public int ntclPer = 20;
    public int ntclRows = 4, ntclColumns = 4;
    public String ntclAreaExcluse = "";
    /**
     * Changed only through setTypeBnnt; it stays false until the host calls that.
     */
    public boolean isShowMediaBnnt = false;
    Object obWait = new Object();

    /**
     * Only stores the activity and callback; nothing is loaded here, and Initialize does no more
     * than log.
     */
    public AdsAdmobMy(Activity activity,  IFAdsAdmobMy mCb){
        mActivity = activity;
        this.mCb = mCb;
    }

    public void setLog(boolean b) {
        _isLog = b;
    }
    public void setTypeBnnt(boolean isShowMedia){
        isShowMediaBnnt = isShowMedia;
    }
    public void targetingAdContent(boolean isKid, boolean isUnderage, int maxRating){

    }

    public void setTestDevices(String testDeviceID) {
    }

    public static void onInitializationComplete(InitializationStatus laInitializationStatus ){

    }

    public void initializeTask() {

    }

    public void Initialize() {
        log("Initialize");

    }


    void handleMessageUnity() {

    }

    public void callToUnityByOtherThread(Runnable r) {

    }

    /**
     * The info argument is never read, so any value, including null, gives "admob".
     */
    public static String getNetAd(ResponseInfo info){
        return "admob";
    }

    // openad
    public void loadOpenAd(final String placementID, final String prority) {

    }

    /**
     * Logs the requested type and reports false, so the caller sees the open ad as not shown.
     */
    public boolean showOpenAd(final String adType) {
        log("openad " + adType + " showOpenAd");
        return false;
    }

    public void destroyBannerTask() {

    }

    // bn
    public void loadBanner(final String placementID, final String prority,
                           final boolean isBnRect) {

    }

    public void hideBannerTask() {

    }

    public void hideBanner() {
        log("bn hideBanner");
    }

    public void destroyBanner() {
        log("bn destroyBanner");
    }

    public void destroyBannerClTask() {

    }

    /**
     * The string is only written to the log; no field keeps it.
     */
    public void setCfNtday(String cfNtday) {
        log("full nt setCfNtday=" + cfNtday);
    }

    public void runOnceTask() {

    }

    public void setCfAreaExcluseFlicAsFull(int rows, int columns, String area)
    {
        log("full nt setCfAreaExcluseFlicAsFull rows=" + rows + ", columns=" + columns
                + ", area=" + area );
        // Values are stored without range checks, so zero or negative rows and columns are kept as
        // given.
        ntFullRows = rows; ntFullColumns = columns; ntFullAreaExcluse = area;
    }

    /**
     * Overwrites all six full-screen native settings at once. For example, setCfNtFull(50, 1, 2,
     * 3, 4, true) leaves ntFullPer at 50 in place of the default 30 and sets ntFullAutoClose to
     * true. The auto-close flag is left out of the log line.
     */
    public void setCfNtFull(int per, int firRan, int otherRan, int nonAfter, int increase
    , boolean ntFullAutoClose)
    {
        log("full nt per=" + per + ", firRan=" + firRan + ", otherRan=" + otherRan
        + ", nonAfter=" + nonAfter + ", increase=" + increase);
        ntFullPer = per; ntFullFirRan = firRan; ntFullOtherRan = otherRan;
        ntFullNonAfter = nonAfter; ntFullIncrease = increase; this.ntFullAutoClose = ntFullAutoClose;
    }
    // bnnt
    public void destroyBnNtTask() {

    }

    public void hideBnNtTask() {

    }

    public void loadBnNt(final String placementID, final String prority,
                         final boolean isShowMediaBn) {

    }
    public void hideBnNt() {
        log("bnnt hideBnNt");
    }

    public void destroyBnNt() {
        log("bnnt destroyBnNt");
    }

    // cl
    public void hideBannerClTask() {

    }

    public void loadBannerCl(final String placementID, final String prority,
                             final boolean isBnRect) {

    }

    public void hideBannerRectTask() {

    }

    public void loadBannerRect(final String placementID, final String prority) {

    }

    public void hideNativeClTask() {

    }

    public void loadNativeCl(final String placementID, final String prority,
                               final int id) {

    }
    public void hideRectClTask() {

    }

    public void loadRectCl(final String placementID, final String prority,
                             final int id) {

    }
    public void hideRectNtTask() {

    }

    public void loadRectNt(final String placementID, final String prority) {

    }

    public void hideBannerCl() {
        log("cl hideBannerCl");
    }

    public void destroyBannerCl() {
        log("cl destroyBannerCl");
    }

    public void hideBannerRect() {
        log("rect hideBannerRect");
    }

    public void destroyBannerRect() {
        log("rect destroyBannerRect");
    }

    public void constructorTask() {

    }

    public void setCfNtCl( int per, int ran, int nonAfter, int increase){
        log("cl nt per=" + per + ", ran=" + ran
                + ", nonAfter=" + nonAfter + ", increase=" + increase);
        // Mirrors setCfNtFull for the cl settings, with a single random value instead of separate
        // first and other values, and no auto-close flag.
        ntclPer = per; ntclRan = ran; ntclNonAfter = nonAfter; ntclIncrease = increase;
    }

    public void setCfAreaExcluseFlicAscl(int rows, int columns, String area, int levelFlick)
    {
        log("cl nt setCfAreaExcluseFlicAscl rows=" + rows + ", columns=" + columns
                + ", area=" + area );
        // Only rows, columns and area are kept, each stored unchecked.
        ntclRows = rows; ntclColumns = columns; ntclAreaExcluse = area;
    }

    public void showFullTask(final String placementID) {

    }

    public void loadFull(final String placementID, final String prority) {

    }

    public void loadFullRwInter(final String placementID, final String prority) {

    }

    public void loadFullRwRw(final String placementID, final String prority) {

    }

    public void showFullActivityTask(Activity activity) {}

    public void showFullFinishTask(final String placementID) {}

    public void showFullRwInterTask(final String placementID) {

    }

    public void showFullRwInterActivityTask(Activity activity) {}

    public void showFullRwInterFinishTask(final String placementID) {}

    public void showFullRwRwTask(final String placementID) {

    }

    public void showFullRwRwActivityTask(Activity activity) {}

    public void showFullRwRwFinishTask(final String placementID) {}

    public void showNativeClTask(final String placementID, final int x, final int y,
                                 final float lWbyScr, final boolean isNative, final boolean isHaveIconFile) {

    }

    public void showNativeFullTask(final String placementID, final boolean isForNText, final int showCount) {

    }

    public void showNativeFullRetryTask(final String placementID, final boolean isForNText, final int showCount) {

    }

    public void showNativeIcFullTask(final String placementID, final boolean isForNText, final int showCount)
    {

    }

    public void showNativeIcFullRetryTask(final String placementID, final boolean isForNText, final int showCount)
    {

    }

    public void showOpenAdTask(final String adType) {}

    public void showRectClTask(final String placementID, final int x, final int y,
                               final float lWbyScr, final boolean isShowMediaRect) {}


    public void showRectClRetryTask(final String placementID, final int x, final int y,
                               final float lWbyScr, final boolean isShowMediaRect) {

    }
    public void showRectClFinishTask(final String placementID, final int x, final int y,
                                    final float lWbyScr, final boolean isShowMediaRect) {}

    public void showRectNtTask(final String placementID,  final int x, final int y, final float lWbyScrX,
                                            final float lWbyScrY, final float lScrbyRatio, final float lScrDpiRatio) {

    }

    public void showRectNtRetryTask(final String placementID,  final int x, final int y, final float lWbyScrX,
                               final float lWbyScrY, final float lScrbyRatio, final float lScrDpiRatio) {

    }
    public void showRectNtFinishTask(final String placementID,  final int x, final int y, final float lWbyScrX,
                              final float lWbyScrY, final float lScrbyRatio, final float lScrDpiRatio) {

    }

    private void checkSaveArea(Activity control) {
    }
    //util
    public int dpToPx(Context context, int dp)    {
        // Scales dp by the display density and rounds to the nearest pixel. For example, 50 dp at
        // density 2.75 gives 137.5, which rounds to 138. At density 1.0 the value comes back
        // unchanged. The context must not be null.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * None of the position or size arguments are read; the result is false for every input.
     */
    public boolean showBanner(final String placementID, final int x, final int y,
                              final int wbyScr, final int hbyScr, final boolean isWbyScreen, final float lScrbyRatio){
        return false;
    }
    public boolean showBannerCl(final String placementID, final int x, final int y,
                                final int wbyScr, final int hbyScr, final boolean isWbyScreen, final float lScrbyRatio){
        return false;
    }

    public boolean showBannerRect(final String placementID, final int dy, final float VbyScreen,
                                  final int HBbyScreen,final float lWbyScr, final float lScrbyRatio){
        return false;
    }

    public boolean showBnNt(final String placementID, final int dy, final int x,
                            final int wbyScr, final int hbyScr, final boolean isWbyScreen, final float lScrbyRatio, final float mRatioLHImg,final int layoutID){
        return false;
    }

    public boolean showNativeCl(final String placementID, final int scale, final int dX, final float dY,
                                final boolean isTopCenter, final boolean isNative){
        return false;
    }

    public boolean showRectCl(final String placementID, final int x, final int y,
                              final float lWbyScr, final boolean isNative){
        return false;
    }

    public boolean showRectNt(final String placementID,  final int x, final int y, final float lWbyScrX,
                              final float lWbyScrY, final float lScrbyRatio, final float lScrDpiRatio){
        return false;
    }

    /**
     * The delay count is only logged; the call returns false without showing anything.
     */
    public boolean showFull(final String placementID, final int nTimeCount)
    {
        log("full " + placementID + " showFull, timeDelay=" + nTimeCount);
        return false;
    }

    public boolean showFullRwInter(final String placementID, final int nTimeCount){
        log("full rwin " + placementID + " showFullRwInter, timeDelay=" + nTimeCount);
        return false;
    }

    public boolean showFullRwRw(final String placementID, final int nTimeCount){
        log("full rwrw " + placementID + " showFullRwRw, timeDelay=" + nTimeCount);
        return false;
    }


    /**
     * Only logs; no field is changed.
     */
    public void clearCurrFull(final String placementID){
        log("full clearCurrFull");
    }

    //gift
    public void loadGift(final String placementID, final String prority){

    }

    // full Ic nt
    public boolean showNativeIcFull(final String placementID, final boolean isForNText, final int showCount,
                                    final int pXPlace)
    {
        // The log line reports isForNText; showCount and pXPlace are not read, and the result is
        // false.
        log("full nt " + placementID + " showNativeIcFull isNham=" + isForNText);
        return false;
    }

    public void loadNativeIcFull(final String placementID, final String prority)
    {

    }

    // full nt
    public boolean showNativeFull(final String placementID, final boolean isForNText, final int showCount,
                                  final int pXPlace)
    {
        log("full nt " + placementID + " showNativeFull isNham=" + isForNText);
        return false;
    }

    public void loadNativeFull(final String placementID,  final String prority)
    {

    }

    /**
     * Logs the placement and returns false, so the gift is reported as not shown.
     */
    public boolean showGift(final String placementID){
        log("gift " + placementID + " showGift");
        return false;
    }

    public void clearCurrGift(final String placementID){
        log("gift clearCurrGift");
    }

    /**
     * Writes a debug line only while _isLog is true. Callers still build the message string first,
     * even when logging is off.
     */
    public static void log(String info){
        if (_isLog)
            Log.d(myTag, "myadsmob: ads " + info);
    }

}
