/*
 * Listener for three ad kinds, named gift, full and banner, each with load, show and failure
 * events; the failure methods receive the error text.
 */
package com.android.wathl.mygame;

public interface IFAdsAdmobMy {
    void onGiftShowed();
    void onGiftImpresstion();
    void onGiftFailedToShow(String error);
    void onGiftDismissed();
    void onGiftReward();
    void onGiftLoaded();
    void onGiftLoadFail(String error);

    void onFullShowed();
    void onFullFailedToShow(String err);
    void onFullDismissed();
    void onFullImpresstion();
    void onFullLoaded();
    void onFullLoadFail(String err);

    void onBannerImpression();
    void onBannerClose();
    void onBannerOpen();
    void onBannerClick();
    void onBannerLoaded();
    void onBannerLoadFail(String err);
}
