/*
 * Hosts itself in a PopupWindow over the activity's root view. The owner calls show to place the
 * window, resume to reveal it and poll progress, pause to stop polling and the pulse, and dismiss
 * to tear it all down; clicks and finishWithError only forward to Callbacks. All coroutines run in
 * viewScope on the SDK's main dispatcher.
 */
package io.oblatec.internal.popup

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.oblatec.internal.display.DisplayUtils
import io.oblatec.internal.display.ImageLoader
import io.oblatec.internal.display.ViewUtils
import io.oblatec.internal.display.WindowInsetsKt
import io.oblatec.internal.display.positionByAdPosition
import io.oblatec.internal.display.reposition
import io.oblatec.internal.error.AdError
import io.oblatec.internal.logging.Logger
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.OblatecSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * The view of a shown audio ad (an icon or a banner) in its own PopupWindow over the activity,
 * anchored at [position] ([T] is the kind of position the view takes). It shows the creative's
 * image, or, for an audio-only creative, its background colour with a pulse in the animation
 * colour; a progress bar follows [progressSource]. It stays invisible until [resume] first runs.
 */
abstract class AdView<T : AdPosition>(
    context: Context,
    val position: T,
    private val callbacks: Callbacks
) : FrameLayout(context) {
    val placementData = PlacementData()
    val rewardedData = RewardedData()
    /**
     * Screen density from display metrics; px hands it to ViewUtils to turn dp sizes into pixels.
     */
    val densityPixelsToPixelScale: Float = context.resources.displayMetrics.density

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val audioOnlyView = View(context)
    /**
     * A 0 to 1000 scale lets progress show in steps of a thousandth of the sound.
     */
    internal val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = PROGRESS_MAX
    }
    private var popupWindow: PopupWindow? = null

    /** The part of the sound already played, 0 to 1. */
    var progressSource: () -> Float = { 0f }

    /**
     * SupervisorJob keeps one failing child, such as an image load, from cancelling the others.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER)
    private var progressJob: Job? = null
    private var pulse: ValueAnimator? = null

    /** Size in dp. */
    protected abstract val widthDp: Int
    protected abstract val heightDp: Int

    interface Callbacks {
        fun onFinished(error: AdError)

        fun onResumed()

        fun onClicked()
    }

    init {
        // Added back to front: colour view, image, then progress bar, so a loaded image hides the
        // pulse.
        addView(audioOnlyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, px(PROGRESS_HEIGHT_DP), Gravity.BOTTOM))
        visibility = View.INVISIBLE
    }

    /** Null colours keep the defaults. */
    fun applyColors(progressBarColor: Int?, backgroundColor: Int?, animationColor: Int?) {
        progressBarColor?.let { progressBar.progressTintList = ColorStateList.valueOf(it) }
        backgroundColor?.let { setBackgroundColor(it) }
        animationColor?.let { audioOnlyView.setBackgroundColor(it) }
    }

    /** An empty [url] is an audio-only creative. The image is dropped once [owner] is destroyed. */
    fun loadImage(url: String, owner: LifecycleOwner) {
        // With no URL nothing loads and the image view stays empty, so resume starts the pulse.
        if (url.isEmpty()) return
        viewScope.launch {
            // runCatching makes a malformed URL a null argument rather than an exception; the load
            // runs on IO.
            val drawable = withContext(Dispatchers.IO) { ImageLoader.loadImage(runCatching { URL(url) }.getOrNull()) }
            // Checked after the load, as the owner may have been destroyed during the download.
            if (drawable != null && owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                imageView.setImageDrawable(drawable)
                // Cancelling an animator leaves alpha wherever the fade stopped, so it is set back
                // to 1 below.
                pulse?.cancel()
                audioOnlyView.alpha = 1f
            } else {
                Logger.w("Ad image not loaded from $url")
            }
        }
    }

    /**
     * Shows the window over [rootView] at [position], offsets in dp from [placementData], kept
     * clear of the system bars (the root view's insets); placed again when the window's insets
     * arrive.
     */
    @Suppress("DEPRECATION") // the window keeps the host's system UI flags, as the popups do
    fun show(rootView: View) {
        val width = px(widthDp)
        val height = px(heightDp)
        val xOffset = DisplayUtils.dpToPx(placementData.x, context)
        val yOffset = DisplayUtils.dpToPx(placementData.y, context)
        // The returned x and y go to showAtLocation with NO_GRAVITY, so they are the window's left
        // and top.
        val (x, y) = positionByAdPosition(
            rootView.width,
            rootView.height,
            width,
            height,
            position,
            xOffset,
            yOffset,
            ViewCompat.getRootWindowInsets(rootView)
        )
        val popup = PopupWindow(this, width, height)
        systemUiVisibility = placementData.windowFlags
        ViewUtils.setPopUpWindowLayoutType(popup, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
        popup.isTouchable = true
        popup.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y)
        popupWindow = popup
        // Root insets can be missing at first show; each later inset pass places the popup again,
        // and dismiss removes this listener.
        WindowInsetsKt.doOnApplyWindowInsets(this) { _, _ ->
            val rootInsets = ViewCompat.getRootWindowInsets(rootView)
            popup.reposition(rootView.width, rootView.height, position, xOffset, yOffset, rootInsets)
        }
    }

    /** Makes the view visible and follows the sound again. */
    fun resume() {
        visibility = View.VISIBLE
        // Without a drawable, whether the creative is audio-only or the image has not arrived, the
        // colour view pulses instead.
        if (imageView.drawable == null) startPulse() else pulse?.resume()
        // Cancelling first keeps repeated resume calls from leaving two polling loops.
        progressJob?.cancel()
        progressJob = viewScope.launch {
            while (isActive) {
                // E.g. a progressSource of 0.375 sets 375 of 1000; at 200 ms a poll the bar
                // updates five times a second.
                progressBar.progress = (progressSource() * PROGRESS_MAX).toInt()
                delay(PROGRESS_INTERVAL_MS)
            }
        }
        // Called on every resume; AdUnit's Shown counts only the first as the ad's start.
        callbacks.onResumed()
    }

    fun pause() {
        progressJob?.cancel()
        pulse?.pause()
    }

    /** Ends the ad; the unit maps [error] to its close reason. */
    fun finishWithError(error: AdError) {
        callbacks.onFinished(error)
    }

    fun dismiss() {
        pause()
        pulse?.cancel()
        // Cancelling viewScope is final: later coroutines from resume or loadImage are cancelled
        // before they run, so a dismissed view is not reused.
        viewScope.cancel()
        popupWindow?.dismiss()
        popupWindow = null
        WindowInsetsKt.getViewListenersMap().remove(this)
    }

    protected fun px(dp: Int): Int = ViewUtils.densityPixelsToPixels(densityPixelsToPixelScale, dp)

    protected fun onAdClicked() = callbacks.onClicked()

    private fun startPulse() {
        if (pulse != null) return
        // Alpha runs 1 to 0.4 in 600 ms and back, forever, so one full pulse lasts 1.2 seconds.
        pulse = ObjectAnimator.ofFloat(audioOnlyView, View.ALPHA, 1f, PULSE_MIN_ALPHA).apply {
            duration = PULSE_DURATION_MS
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    /** The ad's own placement: window flags to keep, offsets in dp. */
    class PlacementData {
        var windowFlags: Int = 0
        var x: Int = 0
        var y: Int = 0
    }

    /** The low-volume popup's shape; offsets in dp, used when [isPositionSet]. */
    class RewardedData {
        var popupType: AdUnit.PopUpType = AdUnit.PopUpType.IconPopUp
        var xOffset: Int = 0
        var yOffset: Int = 0
        var isPositionSet: Boolean = false
    }

    private companion object {
        const val PROGRESS_MAX = 1000
        const val PROGRESS_HEIGHT_DP = 4
        const val PROGRESS_INTERVAL_MS = 200L
        const val PULSE_DURATION_MS = 600L
        const val PULSE_MIN_ALPHA = 0.4f
    }
}
