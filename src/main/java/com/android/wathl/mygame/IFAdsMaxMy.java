/*
 * Listener for ad events, each carrying type, temp and idAds. onClick ends with networkPlacement
 * instead of format, onDesTroyAd has no format, and revenue is a double.
 */
package com.android.wathl.mygame;

public interface IFAdsMaxMy {
    void onLoaded(int type,String temp,String idAds,String format);
    void onDismissed(int type,String temp,String idAds,String format);
    void onLoadFail(int type,String temp,String idAds,String format);
    void onClick(int type,String temp,String idAds,String networkPlacement);
    void onShowFail(int type,String temp,String idAds,String errorMess,String format);
    void onShowed(int type,String temp,String idAds,String format);
    void onPaidEvent(int type,String temp,String idAds,String network,String networkPlacement,String format,String currency,double adRevenue);
    void onImpresstion(int type,String temp,String idAds,String format);
    void onRewarded(int type,String temp,String idAds,String format);

    void onDesTroyAd(int type, String temp, String idAds);
}
