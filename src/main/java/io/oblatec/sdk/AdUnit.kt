/*
 * Starts loading in its constructor, keeps at most one cached creative and at most one Shown
 * session, and moves the creative into a new Shown in showAd. Shown links an AudioAd and an AdView
 * and receives both their events; every way out, whether completion, player error, removal or
 * popup timeout, goes through close, which tears the session down and starts the next load unless
 * the unit is flagged for destruction or released. Setters only store values that createAdView and
 * popupPosition read when the next session is built.
 */
package io.oblatec.sdk

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import io.oblatec.internal.audio.AdLifecycleOwner
import io.oblatec.internal.audio.BannerAdView
import io.oblatec.internal.audio.IconAdView
import io.oblatec.internal.display.CloseReasonMapper
import io.oblatec.internal.display.PlacementTypeMapper
import io.oblatec.internal.display2.UrlLauncher
import io.oblatec.internal.error.AdError
import io.oblatec.internal.initialization.SdkInitializer
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.popup.AdView
import io.oblatec.internal.popup.LowVolumePopup
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Success
import io.oblatec.internal.validation.AdPlacementType
import io.oblatec.internal.validation.PlacementIdValidatorKt
import io.oblatec.sdk.advertisement.data.AudioCreative
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.callbackData.AdData
import io.oblatec.sdk.callbackData.ImpressionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * One audio placement: loads its ad from the ad server when created (and again after each shown
 * ad closes), plays and shows it. Settings from the setters apply to the next ad shown. All calls
 * and listener callbacks run on the main thread.
 */
class AdUnit(activity: Activity, val adPlacementType: AdPlacementType, val placementId: String) {
    /**
     * Weak, so the unit does not keep a finished activity alive; isAdAvailable and showAd check it
     * before use.
     */
    private val activityRef = WeakReference(activity)
    /**
     * release cancels this scope, which also stops a pending load or removeAd job.
     */
    private val scope = CoroutineScope(SupervisorJob() + OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER)
    private var loadJob: Job? = null
    private var removeAdJob: Job? = null
    private var listener: AdListener? = null
    private var customTag: String? = null
    /**
     * Only stops close from starting the next load; it releases nothing.
     */
    private var flaggedForDestruction = false
    /**
     * Once set, load returns at once, including the load close would start.
     */
    private var released = false

    /** The loaded ad, until it is shown. */
    private var creative: AudioCreative? = null

    /** The ad on screen, from showAd until it closes. */
    private var shown: Shown? = null

    private var iconPosition: AdPosition.IconPosition = AdPosition.IconPosition.BottomRight
    private var iconXOffset = 0
    private var iconYOffset = 0
    private var bannerPosition: AdPosition.BannerPosition = AdPosition.BannerPosition.BottomCenter
    /**
     * Null popup positions mean not set; popupPosition then falls back to the ad's own or a
     * default.
     */
    private var popupIconPosition: AdPosition.IconPosition? = null
    private var popupXOffset = 0
    private var popupYOffset = 0
    private var popupBannerPosition: AdPosition.BannerPosition? = null
    private var popUpType: PopUpType? = null
    private var progressBarColor: Int? = null
    private var backgroundColor: Int? = null
    private var animationColor: Int? = null
    private var iconSizeDp = DEFAULT_ICON_SIZE_DP
    private var actionButtonPosition = ActionButtonPosition.Right

    /**
     * E.g. RewardedAudioIconAd is both rewarded and an icon; AudioBannerAd is neither.
     */
    private val isRewarded: Boolean
        get() = adPlacementType == AdPlacementType.RewardedAudioIconAd ||
            adPlacementType == AdPlacementType.RewardedAudioBannerAd

    private val isIcon: Boolean
        get() = adPlacementType == AdPlacementType.AudioIconAd ||
            adPlacementType == AdPlacementType.RewardedAudioIconAd

    init {
        // Needs the SDK initialized first (SdkInitializer's flag); otherwise this load only logs
        // an error and loads nothing.
        load()
    }

    fun getActivityRef(): WeakReference<Activity> = activityRef

    /**
     * Closes a shown ad (as removed by the developer), drops the loaded one and stops loading.
     */
    fun release() {
        // Set before close so the load close would start returns at once.
        released = true
        loadJob?.cancel()
        close(removedByDeveloper())
        creative = null
        scope.cancel()
    }

    /**
     * Closes the shown ad in the [getRemoveAdJob] job; the unit then loads its next ad.
     */
    fun removeAd() {
        if (shown == null) {
            Logger.w("removeAd: no ad is showing for $placementId")
            return
        }
        // The close runs inside the job, so callers can wait on it through getRemoveAdJob; only
        // the latest job is kept.
        removeAdJob = scope.launch { close(removedByDeveloper()) }
    }

    fun flagForDestruction() {
        flaggedForDestruction = true
    }

    fun isFlaggedForDestruction(): Boolean = flaggedForDestruction

    /** An ad is on screen: playing, paused, or waiting on the low-volume popup. */
    fun isPlaying(): Boolean = shown != null

    fun getRemoveAdJob(): Job? = removeAdJob

    /** The server has answered with an ad not shown yet. */
    fun isAdCached(): Boolean = creative != null

    /** A cached ad that can be shown now: nothing on screen and the activity still alive. */
    fun isAdAvailable(): Boolean {
        val activity = activityRef.get()
        return isAdCached() && shown == null && activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /** The shown ad's sound has started. */
    fun isStartedPlaying(): Boolean = shown?.startedPlaying == true

    /**
     * Plays the loaded ad and shows its view once the sound is prepared; with the volume below
     * the reward level the low-volume popup comes first.
     */
    fun showAd() {
        // Checks go in this order and the first to fail is reported; e.g. an ad showing with none
        // cached reports AlreadyShowing.
        if (shown != null) return showFailed(ErrorShowReason.AlreadyShowing, "An ad is already showing")
        val ad = creative ?: return showFailed(ErrorShowReason.NoAd, "No ad loaded")
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return showFailed(ErrorShowReason.NoActivity, "The activity is gone")
        }
        // Taken before prepare, so a failing ad is never shown twice; the catch below loads a
        // fresh one.
        creative = null
        listener?.onAvailabilityChanged(false, adData(ad))
        // Building Shown creates the sound and the view and starts the image load; the view goes
        // on screen only in onPrepared.
        val session = Shown(activity, ad)
        // Set before prepare, since Shown ignores events from any session that is not the current
        // one.
        shown = session
        try {
            session.audioAd.prepare()
        } catch (e: Exception) {
            // Cleared without close, so the listener gets onShowFailed and no onClose; destroying
            // the owner makes a pending image load drop its result.
            shown = null
            session.lifecycleOwner.destroy()
            showFailed(ErrorShowReason.PlayerError, e.toString())
            load()
        }
    }

    fun suspendAd() {
        val session = shown ?: return Logger.w("suspendAd: no ad is showing for $placementId")
        // A second suspend returns here, so onPause fires once per suspension.
        if (session.audioAd.isSuspended) return
        session.audioAd.isSuspended = true
        session.audioAd.pausePlayer()
        session.adView.pause()
        session.popup?.suspendPopup()
        listener?.onPause(StateChangeReason.Developer)
    }

    fun resumeAd() {
        val session = shown ?: return Logger.w("resumeAd: no ad is showing for $placementId")
        if (!session.audioAd.isSuspended) return
        session.audioAd.isSuspended = false
        session.popup?.resumePopup()
        listener?.onResume(StateChangeReason.Developer)
        // While the popup shows, only the popup resumes; otherwise the view resumes only when
        // resumePlayer returns true.
        if (session.popup == null && session.audioAd.resumePlayer()) session.adView.resume()
    }

    /** Offsets in dp, inward from the anchored edges. */
    fun setIconPosition(iconPosition: AdPosition.IconPosition, xOffset: Int, yOffset: Int) {
        // Read when the next view is built; an ad on screen keeps its position.
        this.iconPosition = iconPosition
        iconXOffset = xOffset
        iconYOffset = yOffset
    }

    fun setBannerPosition(position: AdPosition.BannerPosition) {
        bannerPosition = position
    }

    fun setRewardedPopupIconPosition(iconPosition: AdPosition.IconPosition, xOffset: Int, yOffset: Int) {
        popupIconPosition = iconPosition
        popupXOffset = xOffset
        popupYOffset = yOffset
    }

    fun setRewardedPopupBannerPosition(bannerPosition: AdPosition.BannerPosition) {
        popupBannerPosition = bannerPosition
    }

    fun trackAdShowBlocked() = track(EVENT_AD_SHOW_BLOCKED)

    fun trackRewardedOffer() = track(EVENT_REWARDED_OFFER)

    fun setProgressBarColor(hexColor: String) {
        // An unparsable string is logged and leaves the previous colour.
        parseColor(hexColor)?.let { progressBarColor = it }
    }

    fun setAudioOnlyBackgroundColor(hexColor: String) {
        parseColor(hexColor)?.let { backgroundColor = it }
    }

    fun setAudioOnlyAnimationColor(hexColor: String) {
        parseColor(hexColor)?.let { animationColor = it }
    }

    /** Icon side in dp. */
    fun setIconSize(size: Int) {
        // E.g. 0 or -5 is logged and the size stays as it was, 80 dp by default.
        if (size <= 0) return Logger.w("setIconSize: $size is not a size")
        iconSizeDp = size
    }

    fun setIconActionButtonPosition(position: ActionButtonPosition) {
        actionButtonPosition = position
    }

    fun setRewardedPopUpType(type: PopUpType) {
        popUpType = type
    }

    fun setAudioAdListener(adListener: AdListener?) {
        listener = adListener
    }

    /** Sent with the unit's next bid requests, its tracked events and its impressions. */
    fun setCustomTag(tag: String) {
        customTag = tag
    }

    private fun load() {
        if (!SdkInitializer.instance.isInitialized()) {
            return Logger.e("OblatecSDK is not initialized, no ad loaded for $placementId")
        }
        // One load at a time: a call while one is running is dropped.
        if (released || loadJob?.isActive == true) return
        if (!PlacementIdValidatorKt.isPidValid(placementId)) return Logger.w("No ad for $placementId: not a valid placement id")
        // Built now, so the bid carries the custom tag as it is at this moment.
        val request = BidRequestData(placementId, adPlacementType.name, customTag)
        val adLoader = OblatecSDK.appComponent.adLoader
        loadJob = scope.launch {
            // On Success the creative is cached and the listener told; a Failure only logs, and
            // the next attempt waits for a later call to load.
            when (val result = adLoader.load(request)) {
                is Success -> {
                    creative = result.value
                    listener?.onAvailabilityChanged(true, adData(result.value))
                }
                is Failure -> Logger.w("No ad for $placementId: ${result.error.message}")
            }
        }
    }

    private fun close(reason: CloseReason) {
        // shown is cleared first, so a nested call, such as the popup's dismissed callback, sees
        // no current session and does not close again.
        val session = shown ?: return
        shown = null
        // Torn down in this order: popup, sound, view, lifecycle owner; the listener hears onClose
        // only after all are gone.
        session.popup?.dismiss(reason)
        session.audioAd.release()
        session.adView.dismiss()
        session.lifecycleOwner.destroy()
        listener?.onClose(reason)
        if (!flaggedForDestruction) load()
    }

    /**
     * While the popup shows, a volume raised to the reward level closes it and the ad goes on as
     * after a tap on the popup.
     */
    private fun openLowVolumePopup(session: Shown) {
        val popup = LowVolumePopup()
        val context = session.adView.context
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!session.audioAd.isVolumeBelowRewardLevel()) popup.onClose()
            }
        }
        // Whatever the reason, the receiver goes and the popup is released; only a timeout on the
        // current session closes the ad, every other reason leaves it open.
        popup.dismissed = { reason ->
            context.unregisterReceiver(volumeReceiver)
            session.popup = null
            popup.release()
            listener?.onRewardedPopupClosed(reason)
            if (reason == CloseReason.RewardedPopupTimeout && shown === session) close(reason)
        }
        popup.buildView(session.adView, session.audioAd)
        session.popup = popup
        // The popup's anchor comes from the popup type stored on the view when it was built.
        popup.show(isRewarded, session.adView, session.rootView, popupPosition(session.adView.rewardedData.popupType))
        val volumeChanges = IntentFilter(VOLUME_CHANGED_ACTION)
        // Registered after the popup shows and unregistered in dismissed above.
        ContextCompat.registerReceiver(context, volumeReceiver, volumeChanges, ContextCompat.RECEIVER_NOT_EXPORTED)
        listener?.onRewardedPopupAppear()
    }

    /** Without a set popup position the popup takes the ad's own, or a default of its kind. */
    private fun popupPosition(type: PopUpType): AdPosition = when (type) {
        // E.g. a banner unit with an icon popup and no popup position set gets Centered; an icon
        // unit with a banner popup gets BottomCenter.
        PopUpType.IconPopUp -> popupIconPosition ?: if (isIcon) iconPosition else AdPosition.IconPosition.Centered
        PopUpType.BannerPopUp -> popupBannerPosition ?: if (isIcon) AdPosition.BannerPosition.BottomCenter else bannerPosition
    }

    @Suppress("DEPRECATION") // the host's system UI flags, kept by the ad's windows
    private fun createAdView(activity: Activity, callbacks: AdView.Callbacks): AdView<*> {
        val view = if (isIcon) {
            // Only icon views take the position offsets; a banner view keeps placementData at 0,
            // 0.
            IconAdView(activity, iconPosition, iconSizeDp, actionButtonPosition, callbacks).apply {
                placementData.x = iconXOffset
                placementData.y = iconYOffset
            }
        } else {
            BannerAdView(activity, bannerPosition, callbacks)
        }
        // The decor view's flags as they are when the view is built.
        view.placementData.windowFlags = activity.window.decorView.systemUiVisibility
        // With no type set, the popup matches the unit: icon units get an icon popup, banner units
        // a banner popup.
        val type = popUpType ?: if (isIcon) PopUpType.IconPopUp else PopUpType.BannerPopUp
        view.rewardedData.popupType = type
        if (type == PopUpType.IconPopUp && popupIconPosition != null) {
            view.rewardedData.xOffset = popupXOffset
            view.rewardedData.yOffset = popupYOffset
        }
        // E.g. a banner popup with only popupBannerPosition set is marked set but keeps offsets 0,
        // 0.
        view.rewardedData.isPositionSet =
            if (type == PopUpType.IconPopUp) popupIconPosition != null else popupBannerPosition != null
        view.applyColors(progressBarColor, backgroundColor, animationColor)
        return view
    }

    private fun track(event: String) {
        // Like load, tracking needs the SDK initialized and otherwise only logs.
        if (!SdkInitializer.instance.isInitialized()) return Logger.e("OblatecSDK is not initialized, $event not tracked")
        OblatecSDK.appComponent.eventTracker.track(event, placementId, customTag)
    }

    private fun showFailed(reason: ErrorShowReason, description: String) {
        Logger.w("showAd failed for $placementId: $description")
        listener?.onShowFailed(placementId, reason, description)
    }

    private fun adData(ad: AudioCreative) =
        AdData(placementId, PlacementTypeMapper.instance.map(adPlacementType), ad.durationMs, ad.reward)

    private fun removedByDeveloper() = CloseReasonMapper.instance.map(AdError(AD_REMOVED_BY_DEV))

    /**
     * Color.parseColor takes #RRGGBB, #AARRGGBB or a colour name; e.g. "FF0000" without # throws
     * and is logged.
     */
    private fun parseColor(hexColor: String): Int? = try {
        Color.parseColor(hexColor)
    } catch (e: IllegalArgumentException) {
        Logger.w("$hexColor is not a colour")
        null
    }

    /**
     * One shown ad: its sound, its view and, while the volume is low, its popup. Events of a
     * session that has closed are ignored.
     */
    private inner class Shown(activity: Activity, val ad: AudioCreative) : AudioAd.PlayerEvents, AdView.Callbacks {
        /**
         * One owner per session; close destroys it, which makes the view drop an image still
         * loading.
         */
        val lifecycleOwner = AdLifecycleOwner()
        val audioAd = AudioAd(AudioAd.ViewModel(lifecycleOwner), activity, ad.audioUrl, this)
        val adView: AdView<*> = createAdView(activity, this)
        val rootView: View = activity.window.decorView
        var popup: LowVolumePopup? = null
        var startedPlaying = false

        init {
            // The view polls audioAd.progress every 200 ms while resumed.
            adView.progressSource = audioAd::progress
            adView.loadImage(ad.imageUrl, lifecycleOwner)
        }

        override fun onPrepared() {
            // Events from a session already closed or replaced are dropped by this check.
            if (shown !== this) return
            adView.show(rootView)
            // Below the reward level the popup opens and the player is not resumed here; otherwise
            // the view resumes only if the ad is not suspended and resumePlayer returns true, so a
            // suspended ad keeps its window placed but its view invisible until resumeAd.
            if (audioAd.isVolumeBelowRewardLevel()) {
                openLowVolumePopup(this)
            } else if (!audioAd.isSuspended && audioAd.resumePlayer()) {
                adView.resume()
            }
        }

        override fun onCompleted() {
            if (shown !== this) return
            // Reward comes before close, so onReward precedes onClose for a finished rewarded ad.
            if (isRewarded) listener?.onReward(ad.reward)
            close(CloseReason.Finished)
        }

        override fun onError(what: Int) {
            Logger.w("Player error $what for $placementId")
            // Stale sessions still log, but only the current one closes.
            if (shown === this) close(CloseReasonMapper.instance.map(AdError(PLAYER_ERROR)))
        }

        override fun onFinished(error: AdError) {
            if (shown === this) close(CloseReasonMapper.instance.map(error))
        }

        /** The first resume is the ad's start: shown and counted once. */
        override fun onResumed() {
            // Resumes after a suspension return here, so show and impression are reported once per
            // ad.
            if (startedPlaying) return
            startedPlaying = true
            listener?.onShow()
            listener?.onImpression(ImpressionData(placementId, ad.adId, customTag))
            track(EVENT_IMPRESSION)
        }

        override fun onClicked() {
            // onClick fires even when the activity is gone; only the URL launch needs it.
            listener?.onClick()
            activityRef.get()?.let { UrlLauncher.DefaultUrlLauncher().launchUrl(it, ad.clickUrl) }
        }
    }

    enum class CloseReason {
        AdExpired,
        UserClose,
        AdRemovedByDev,
        Other,
        RewardedPopupTimeout,
        UserCancel,
        VolumeChanged,
        /** The sound played to its end. */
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
        /** suspendAd / resumeAd. */
        Developer
    }

    enum class ErrorShowReason {
        NoAd,
        AlreadyShowing,
        NoActivity,
        /** The device cannot play the ad's sound. */
        PlayerError
    }

    /** The side of the icon's top edge that holds its action button. */
    enum class ActionButtonPosition {
        Left,
        Right
    }

    private companion object {
        const val DEFAULT_ICON_SIZE_DP = 80
        /**
         * Codes handed to CloseReasonMapper for a developer removal and a player error.
         */
        const val AD_REMOVED_BY_DEV = 8010
        const val PLAYER_ERROR = 8020
        const val EVENT_IMPRESSION = "impression"
        const val EVENT_AD_SHOW_BLOCKED = "ad_show_blocked"
        const val EVENT_REWARDED_OFFER = "rewarded_offer"
        /** AudioManager's hidden broadcast of a stream volume change. */
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }
}
