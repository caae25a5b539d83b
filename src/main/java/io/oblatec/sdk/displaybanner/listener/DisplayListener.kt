package io.oblatec.sdk.displaybanner.listener

/**
 * What happens to a display banner.
 */
interface DisplayListener {
    fun onAdLoaded(placementId: String)

    fun onAdLoadFailed(placementId: String, reason: String)

    fun onAdShown(placementId: String)

    fun onAdClicked(placementId: String)

    fun onAdRemoved(placementId: String)
}
