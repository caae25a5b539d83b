package io.oblatec.sdk

import android.app.Activity
import io.oblatec.internal.validation.AdPlacementType
import kotlinx.coroutines.Job
import java.lang.ref.WeakReference

/**
 * One audio placement: loads its ad from the ad server when created, plays and shows it.
 */
class AdUnit(activity: Activity, val adPlacementType: AdPlacementType, val placementId: String) {
    private val activityRef = WeakReference(activity)
    private var removeAdJob: Job? = null
    private var listener: AdListener? = null
    private var customTag: String? = null
    private var flaggedForDestruction = false

    fun getActivityRef(): WeakReference<Activity> = activityRef

    fun release() {}

    fun removeAd() {}

    fun flagForDestruction() {
        flaggedForDestruction = true
    }

    fun isPlaying(): Boolean = false

    fun getRemoveAdJob(): Job? = removeAdJob

    fun isAdCached(): Boolean = false

    fun isAdAvailable(): Boolean = false

    fun isStartedPlaying(): Boolean = false

    fun showAd() {}

    fun suspendAd() {}

    fun resumeAd() {}

    fun setIconPosition(iconPosition: AdPosition.IconPosition, xOffset: Int, yOffset: Int) {}

    fun setBannerPosition(position: AdPosition.BannerPosition) {}

    fun setRewardedPopupIconPosition(iconPosition: AdPosition.IconPosition, xOffset: Int, yOffset: Int) {}

    fun setRewardedPopupBannerPosition(bannerPosition: AdPosition.BannerPosition) {}

    fun trackAdShowBlocked() {}

    fun trackRewardedOffer() {}

    fun setProgressBarColor(hexColor: String) {}

    fun setAudioOnlyBackgroundColor(hexColor: String) {}

    fun setAudioOnlyAnimationColor(hexColor: String) {}

    fun setIconSize(size: Int) {}

    fun setIconActionButtonPosition(position: ActionButtonPosition) {}

    fun setRewardedPopUpType(type: PopUpType) {}

    fun setAudioAdListener(adListener: AdListener?) {
        listener = adListener
    }

    fun setCustomTag(tag: String) {
        customTag = tag
    }

    enum class CloseReason {
        AdExpired,
        UserClose,
        AdRemovedByDev,
        Other,
        RewardedPopupTimeout,
        UserCancel,
        VolumeChanged,
        Finished
    }

    enum class PlacementType {
        AudioBannerAd,
        RewardedAudioBannerAd,
        AudioIconAd,
        RewardedAudioIconAd
    }

    enum class PopUpType {
        IconPopUp,
        BannerPopUp
    }

    enum class StateChangeReason {
        Developer,
        AppState,
        LowVolume
    }

    enum class ErrorShowReason {
        NoAd,
        AlreadyPlaying,
        Other
    }

    enum class ActionButtonPosition {
        Left,
        Right
    }
}
