package io.oblatec.sdk.displaybanner.listener

/**
 * What happens to a display banner. Each call names the placement without its instance suffix
 * ("1001" for "1001*2") and comes on the main thread.
 */
interface DisplayListener {
    /** loadAd got an ad: isAdAvailable is now true. */
    fun onAdLoaded(placementId: String)

    /** loadAd got no ad; [reason] says why (the server's reply, an empty reply, a network failure). */
    fun onAdLoadFailed(placementId: String, reason: String)

    /** showAd put the creative on screen. */
    fun onAdShown(placementId: String)

    /** showAd could not show: no ad loaded, no view, or the image did not load. */
    fun onAdShowFailed(placementId: String, reason: String)

    /** The user tapped the creative; its click URL has been opened. */
    fun onAdClicked(placementId: String)

    /** A shown ad was taken down (removeAd, destroyAdUnit, or a new activity's unit). */
    fun onAdRemoved(placementId: String)
}
