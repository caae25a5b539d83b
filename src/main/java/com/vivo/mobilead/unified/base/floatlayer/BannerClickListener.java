/*
 * Two click callbacks a banner layer hands to the SDK, each with the clicked view, a model holding
 * the touch position, and a part code.
 */
package com.vivo.mobilead.unified.base.floatlayer;

import android.view.View;

import com.vivo.mobilead.model.AdInfoModel;

/**
 * Told of clicks on a banner layer. {@code adType} says which part was clicked: the layer
 * passes 0 (or 3 in full-screen mode) for the ad's button and 4 for its background.
 */
public interface BannerClickListener {
    void onItemClick(View view, AdInfoModel model, int adType);

    void onAreaClick(View view, AdInfoModel model, int adType);
}
