package io.oblatec.internal.displaybanner

import android.app.Activity
import android.view.View
import io.oblatec.internal.adapter.AdapterInformation
import io.oblatec.sdk.displaybanner.listener.DisplayListener

/**
 * One display banner placement.
 */
class DisplayBannerAdUnit(private val activity: Activity, val placementId: String) {
    fun getActivity(): Activity = activity

    fun getExistingDisplayBannerView(): View? = null

    fun createDisplayBannerView(): View? = null

    fun removeAd() {}

    fun destroyAd() {}

    fun loadAd() {}

    fun isAdAvailable(): Boolean = false

    fun showAd() {}

    fun setCustomTag(tag: String) {}

    fun setListener(listener: DisplayListener?) {}

    fun setAdapterInformation(adapterInformation: AdapterInformation) {}
}
