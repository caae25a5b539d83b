/*
 * Listener for ad events, each identified by an int type plus placement and format strings.
 * onPaidEvent also carries the network, precision, currency and a long revenue.
 */
package com.android.wathl.mygame;

public interface IFAdsFbMy {

    void onImpresstion(int type,String placement,String format);
    void onClick(int type,String placement,String format);
    void onShowed(int type,String placement,String format);
    void onShowFail(int type,String placement,String errorMess,String format);
    void onDismissed(int type,String placement,String format);

    void onLoaded(int type, String placement, String format);

    void onDesTroyAd(int type, String placement, String format);

    /**
     * Here the extra string comes before placement, whereas onShowFail puts its error message
     * after placement.
     */
    void onLoadFail(int type,String str,String placement,String format);
    void onPaidEvent(int type, String temp, String format, String network, int precision, String currency, long adRevenue);

    void onRewarded(int type, String placement, String format);
}
