/*
 * Drives one banner through load and show on the SDK's main dispatcher. loadAd sets Loading, runs
 * the bid request and header parsing in a coroutine, and stores Loaded or Failed. showAd takes the
 * Loaded state and the view from createDisplayBannerView, fetches the image on the IO dispatcher,
 * shows it, starts following the app state for the ad mark, and stores Shown. A LiveData observer
 * turns state changes into listener calls, while removeAd and destroyAd cancel the jobs and reset
 * the state to Idle.
 */
package io.oblatec.internal.displaybanner

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import io.oblatec.internal.adapter.AdapterInformation
import io.oblatec.internal.banner.BannerView
import io.oblatec.internal.bidrequest.MakeDisplayBannerBidRequestUseCase
import io.oblatec.internal.display.ImageLoader
import io.oblatec.internal.display.LiveDataKt
import io.oblatec.internal.display2.AdEvent
import io.oblatec.internal.display2.AdUnitState
import io.oblatec.internal.display2.ApplicationStateProvider
import io.oblatec.internal.display2.StateExtensionsKt
import io.oblatec.internal.display2.UrlLauncher
import io.oblatec.internal.display2.ViewFactory
import io.oblatec.internal.headers.HeaderParser
import io.oblatec.internal.lifecycle.AppState
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Success
import io.oblatec.internal.state.DisplayBannerState
import io.oblatec.internal.validation.PlacementIdValidatorKt
import io.oblatec.internal.validation.ServiceError
import io.oblatec.sdk.OblatecSDK
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.advertisement.data.DisplayCreative
import io.oblatec.sdk.displaybanner.listener.DisplayListener
import io.oblatec.sdk.domain.PlacementId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * One display banner placement in one activity: its view, its state (Idle, Loading, Loaded,
 * Shown, Failed) and its listener. Called on the main thread; the bid and the image are fetched
 * off it. The listener hears loads, failures and shows from the state's distinct changes, and
 * clicks, show failures and removals when they happen.
 */
class DisplayBannerAdUnit internal constructor(
    private val activity: Activity,
    val placementId: String,
    private val viewFactory: ViewFactory,
    private val urlLauncher: UrlLauncher,
    private val adUnitState: AdUnitState,
    private val bidRequest: MakeDisplayBannerBidRequestUseCase,
    private val headerParser: HeaderParser,
    private val applicationStateProvider: ApplicationStateProvider,
) {
    /**
     * The SupervisorJob keeps a failed or cancelled load from ending the scope or a running show;
     * only destroyAd cancels the scope itself.
     */
    private val scope = CoroutineScope(OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER + SupervisorJob())
    /**
     * Null until createDisplayBannerView is called, and null again after destroyAd; while it is
     * null, showAd reports "no view created".
     */
    private var view: BannerView? = null
    private var listener: DisplayListener? = null
    /**
     * customTag and adapterInformation are read when loadAd builds its request, so set them first;
     * a later change affects only later loads.
     */
    private var customTag: String? = null
    private var adapterInformation: AdapterInformation? = null
    private var loadJob: Job? = null
    /** Runs while the creative is on screen: the ad mark follows the app's foreground state. */
    private var shownJob: Job? = null

    private val distinctState = LiveDataKt.distinctUntilChanged(adUnitState.state)
    /**
     * Kept in a field so destroyAd can remove this same instance.
     */
    private val stateObserver = Observer<DisplayBannerState> { state ->
        when (state) {
            is DisplayBannerState.Loaded -> listener?.onAdLoaded(placementId)
            is DisplayBannerState.Failed -> listener?.onAdLoadFailed(placementId, state.reason)
            is DisplayBannerState.Shown -> listener?.onAdShown(placementId)
            else -> Unit
        }
    }

    init {
        // observeForever must be called on the main thread, so the unit has to be built there.
        // With no lifecycle to end it, only destroyAd removes the observer.
        distinctState.observeForever(stateObserver)
    }

    fun getActivity(): Activity = activity

    fun getExistingDisplayBannerView(): View? = view

    /**
     * Each call builds a new view and replaces the stored one that showAd and removeAd use; an
     * earlier view keeps whatever it showed.
     */
    fun createDisplayBannerView(): View? = viewFactory.create(activity).also { view = it }

    /**
     * Asks the ad server for an ad, with the custom tag and adapter information set so far. A call
     * while a bid is on its way is ignored.
     */
    fun loadAd() {
        if (StateExtensionsKt.get(adUnitState) is DisplayBannerState.Loading) {
            Logger.w("loadAd ignored, an ad is already loading for placementID($placementId)")
            return
        }
        // An invalid id fails the load through the state, so the listener hears onAdLoadFailed
        // rather than getting an exception.
        if (!PlacementIdValidatorKt.isPidValid(placementId)) {
            Logger.w("loadAd failed, placementID($placementId) is not a valid placement id")
            adUnitState.setState(DisplayBannerState.Failed("invalid placement id: $placementId"))
            return
        }
        // Set before the coroutine starts, so a loadAd call in between is rejected by the Loading
        // check above.
        adUnitState.setState(DisplayBannerState.Loading)
        val params = MakeDisplayBannerBidRequestUseCase.Params(
            BidRequestData(placementId, AD_TYPE, customTag, adapterInformation),
            PlacementId(placementId),
            0
        )
        loadJob = scope.launch {
            // A load succeeds only if both the reply arrives and its header parses: the header
            // config and the body become the Loaded state's config and creative. Any other case
            // becomes Failed with a reason; for example, an HTTP 404 error with body "not found"
            // gives "HTTP 404: not found".
            val newState = when (val result = bidRequest(params)) {
                is Success -> when (val config = headerParser.parse(result.value.headers)) {
                    is Success -> DisplayBannerState.Loaded(config.value, result.value.body)
                    is Failure -> DisplayBannerState.Failed("bad placement config header: ${config.error}")
                }
                is Failure -> DisplayBannerState.Failed(describe(result.error))
            }
            Logger.i("Display banner placementID($placementId): $newState")
            adUnitState.setState(newState)
        }
    }

    /**
     * True only in Loaded; once showAd stores Shown it turns false, so each load can be shown
     * once.
     */
    fun isAdAvailable(): Boolean = StateExtensionsKt.get(adUnitState) is DisplayBannerState.Loaded

    /**
     * Shows the loaded creative in the view: the image is fetched, then shown with the ad mark,
     * and a tap opens the click URL.
     */
    fun showAd() {
        val loaded = StateExtensionsKt.get(adUnitState) as? DisplayBannerState.Loaded
        val bannerView = view
        if (loaded == null || bannerView == null) {
            val reason = if (loaded == null) "no ad loaded" else "no view created"
            Logger.w("showAd failed for placementID($placementId): $reason")
            listener?.onAdShowFailed(placementId, reason)
            return
        }
        scope.launch {
            val imageUrl = loaded.creative.imageUrl
            val image = withContext(Dispatchers.IO) {
                // A malformed URL becomes null here instead of throwing out of the coroutine; the
                // result is handled back on the main dispatcher.
                ImageLoader.loadImage(runCatching { URL(imageUrl) }.getOrNull())
            }
            // removeAd or another load while the image was on its way: nothing to show.
            if (StateExtensionsKt.get(adUnitState) != loaded) return@launch
            if (image == null) {
                Logger.w("showAd failed for placementID($placementId): image not loaded from $imageUrl")
                listener?.onAdShowFailed(placementId, "image not loaded from $imageUrl")
                return@launch
            }
            bannerView.showCreative(image) { onClick(loaded.creative) }
            shownJob?.cancel()
            // The previous collector is cancelled first. UNDISPATCHED runs the new one at once up
            // to its first suspension, so whatever the flow gives on subscription reaches the ad
            // mark before Shown is stored and onAdShown fires.
            shownJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                applicationStateProvider.applicationStateFlow.collect { appState ->
                    bannerView.handleEvent(if (appState == AppState.BACKGROUND) AdEvent.Hidden else AdEvent.Visible)
                }
            }
            adUnitState.setState(DisplayBannerState.Shown(loaded.config, loaded.creative))
        }
    }

    /** Clears the view and drops the ad (loaded or on its way); the unit stays usable. */
    fun removeAd() {
        // Read before shownJob is cleared below, so only a unit whose creative was shown reports
        // onAdRemoved.
        val wasShown = shownJob != null
        loadJob?.cancel()
        shownJob?.cancel()
        shownJob = null
        view?.clear()
        // Idle triggers no listener callback, so a load dropped here ends silently.
        adUnitState.setState(DisplayBannerState.Idle)
        if (wasShown) listener?.onAdRemoved(placementId)
    }

    /** Removes the ad and stops the unit for good. */
    fun destroyAd() {
        // removeAd runs while the listener is still set, so a shown ad still reports onAdRemoved
        // before the listener is dropped.
        removeAd()
        distinctState.removeObserver(stateObserver)
        listener = null
        view = null
        scope.cancel()
    }

    fun setCustomTag(tag: String) {
        customTag = tag
    }

    fun setListener(listener: DisplayListener?) {
        this.listener = listener
    }

    fun setAdapterInformation(adapterInformation: AdapterInformation) {
        this.adapterInformation = adapterInformation
    }

    /**
     * Opens the click URL in the unit's activity before telling the listener.
     */
    private fun onClick(creative: DisplayCreative) {
        Logger.i("Display banner placementID($placementId) clicked: ${creative.clickUrl}")
        urlLauncher.launchUrl(activity, creative.clickUrl)
        listener?.onAdClicked(placementId)
    }

    private companion object {
        /**
         * Sent as the ad type in every bid request this unit makes.
         */
        const val AD_TYPE = "DisplayBanner"

        /** A 200 reply without a body comes back as HTTP 500 with no error body. */
        fun describe(error: ServiceError): String = when (error) {
            is ServiceError.HttpServiceError ->
                error.errorBody?.let { "HTTP ${error.code}: ${it.string()}" } ?: "empty reply, no ad"
            is ServiceError.ExceptionServiceError -> "network failure: ${error.exception}"
        }
    }
}
