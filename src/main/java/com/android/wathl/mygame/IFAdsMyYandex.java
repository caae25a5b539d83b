/*
 * Listener with the same shape as IFAdsMyTarget: banner, gift and full events. Each paid event
 * takes precision, currency and a long value.
 */
package com.android.wathl.mygame;

public interface IFAdsMyYandex {
    void onBannerImpression();
    void onBannerClose();
    void onBannerOpen();
    void onBannerClick();
    void onBannerPaidEvent(int precision, String currency, long value);

    void onBannerLoaded();
    void onBannerLoadFail(String err);

    void onGiftShowed();
    void onGiftImpresstion();
    void onGiftFailedToShow(String error);
    void onGiftDismissed();
    void onGiftClick();
    void onGiftReward();
    void onGiftLoaded();
    void onGiftPaidEvent(int precision, String currency, long value);

    void onGiftLoadFail(String error);

    void onFullShowed();
    void onFullFailedToShow(String err);
    void onFullDismissed();
    void onFullImpresstion();
    void onFullClick();
    void onFullLoaded();
    void onFullPaidEvent(int precision, String currency, long value);

    void onFullLoadFail(String err);
}
