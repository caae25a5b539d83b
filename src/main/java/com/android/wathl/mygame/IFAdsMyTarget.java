/*
 * Listener for banner, gift and full ads, each with load, show, click and failure events. Each
 * kind also has a paid event giving precision, currency and a long cpm.
 */
package com.android.wathl.mygame;

public interface IFAdsMyTarget {
    void onBannerImpression();
    void onBannerClose();
    void onBannerOpen();
    void onBannerClick();
    /**
     * Paid events take the same precision, currency and amount arguments for all three ad kinds.
     */
    void onBannerPaidEvent(int precision, String currency, long cpm);
    void onBannerLoaded();
    void onBannerLoadFail(String err);

    void onGiftShowed();
    void onGiftImpresstion();
    void onGiftFailedToShow(String error);
    void onGiftDismissed();
    void onGiftClick();
    void onGiftReward();
    void onGiftLoaded();
    void onGiftPaidEvent(int precision, String currency, long cpm);
    void onGiftLoadFail(String error);

    void onFullShowed();
    void onFullFailedToShow(String err);
    void onFullDismissed();
    void onFullImpresstion();
    void onFullClick();
    void onFullLoaded();
    void onFullPaidEvent(int precision, String currency, long cpm);
    void onFullLoadFail(String err);
}
