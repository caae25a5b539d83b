/*
 * Gives the game static entry points. Among the shown code, saveCountryCodeFromUnity and
 * getCountryCode share a country code kept by PreUtil under "mem_con_code". A saved code takes
 * precedence over detection on the device, which goes through a fresh DeviceUtil.
 */
package com.android.wathl.mygame;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class GameUtil {
    static int idManager = 0;

    /**
     * A null activity or null content leaves the stored value unchanged. An empty string is
     * stored, but getCountryCode treats it as unset.
     */
    public static void saveCountryCodeFromUnity(Activity act, String content) {
        if (act != null && content != null)
            PreUtil.setString(act, "mem_con_code", content);
    }
    public static void fixBannerBug() {

    }
    public static void getAdsIdentify(Activity activity) {
    }
    public static boolean xemMayZin() {
        return true;
    }

    public static void setupEnviromentNotify(Context context, String appChannel, String appPackage) {
    }

    public static void setAllowShowOpen(boolean b) {
    }

    public static boolean showAppOpenAd() {
        return false;
    }
    public static boolean isAppOpenAdLoaded() {
        return false;
    }

    public static int getFreeMem(Activity activity) {
        return 0;
    }

    public static void appReview(Activity act) {
    }

    public static boolean isOpenAdLoaded() {
        return false;
    }

    public static void showAppOpenAd(boolean b) {
    }


    public static void cbCheckAdErr() {
    }

    public static void cfCheckAdErr(boolean b) {
    }

    public static void piraCheck(Context activity, String username, int deviceType) {
    }

    public static boolean isContainDeviceId(String device_type) {
        return false;
    }

    public static boolean checkCaitugl(Context activity) {
        return true;
    }

    public static void printSigngame(Context context) {
    }

    private static void setupChannel(Context context, NotificationManager mNM) {
    }

    public static void setupPushNotify(Context context,String token) {
    }
    public static void cancelNoti(Activity activity,String gg) {
    }

    public static int pushNoti(Activity activity, String title,String mess,int time) {return 1; }

    public static void createAlarm4Noti(Activity activity, long timeInterval, String noti, String message, String tag, String channelId) {
    }

    public static int getResId(Context activity,String pName, String sName) {
        return 1;
    }

    public static void vibrate(Activity a,int duration,int amplitude) {
     }

    public static void switchFlash(Activity a,boolean type) {
    }

    private static boolean canChayCm(String str) {
        return false;
    }

    public static int isVn(Activity act) {
        return 0;
    }

    public static void notifyApp(Activity activity,long timeInterval, String title, String message, String idstr) {
    }

    public static void notifyApp(Context context, String title, String message, String idstr) {
    }

    public static void loadAppOpenAd(String placement) {
    }
    public static void notifyApp(Context context, String title, String message, String idstr, String channelIdstr) {

    }

    public static void configAppOpenAd(Activity activity, int rc, int interval, int times, int splashTime, String placement) {
    }

    /**
     * The code saved by saveCountryCodeFromUnity, else what DeviceUtil finds on the device.
     */
    public static String getCountryCode(Activity activity,boolean gps) {
        // An empty default means a missing key and an empty saved value behave the same way.
        String code = PreUtil.getString(activity, "mem_con_code", "");
        // A saved code is returned exactly as stored, with no case change.
        if (code.length() > 0)
            return code;
        // The DeviceUtil here has no listener. When permissions are missing, this returns "" and
        // the code found after the request is neither returned nor saved.
        return new DeviceUtil(activity).getCountryCode(gps);
    }

    public static String getDetectedCountryCode(Activity activity) {
        return "";
    }

    public static void configAppOpenAd(int timeInterval, int max) {
    }

    public static String getLanguageCode(Activity activity) {
        return "";
    }

    public static void ScreenInfo(Activity activity) {
    }

    public static void ShowconsentCMP(Activity activity,boolean adult) {
    }
}
