/*
 * Listener for MyAdsOpen; its onAdsOpen and onAdsClose call onStart and onClose.
 */
package com.android.wathl.mygame;

public interface IFMyAdsOpen {
    void onLoaded();
    void onLoadFail(String err);
    void onStart();
    void onClose();

}
