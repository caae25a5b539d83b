/*
 * Builds and manages a small popup over an audio ad whose image, when tapped, sets the volume to
 * the minimum reward level and resumes the ad, with an optional skip button beside it. buildView
 * must run before show: it inflates the skip button, sizes the image by popup type and creates the
 * PopupWindow, which show then places over a root view. A countdown timer closes the popup with a
 * timeout reason, counting only while the popup is shown, not suspended and the SDK is not paused.
 * dismiss, suspendPopup and resumePopup drive that state through two flows, and release stops the
 * timer for good.
 */
package io.oblatec.internal.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import io.oblatec.internal.display.CountdownTimer
import io.oblatec.internal.display.DisplayUtils
import io.oblatec.internal.display.ViewUtils
import io.oblatec.internal.display.positionByAdPosition
import io.oblatec.internal.error.AdError
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.AudioAd
import io.oblatec.sdk.OblatecSDK
import io.oblatec.sdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class LowVolumePopup {

    private val imageController by lazy { OblatecSDK.appComponent.getPopUpImageController() }

    internal var popUp: PopupWindow? = null
    internal var skipBtn: View? = null

    var onClose: () -> Unit = {}
    internal var dismissed: (AdUnit.CloseReason) -> Unit = {}
    /**
     * Starts at -1 so that resumePopup, which restores only View.VISIBLE, restores nothing until
     * suspendPopup has recorded a visibility.
     */
    private var lastPopupVisibility = -1

    /**
     * Set true by show and false by dismiss, and feeds the timer's pause flow.
     */
    internal val _isShowed = MutableStateFlow(false)
    internal val _isSuspended = MutableStateFlow(false)

    // The timer is paused while the SDK is paused, the popup is not shown or the popup is suspended
    internal val countdownTimerIsPausedFlow: Flow<Boolean> = OblatecSDK.isPausedFlow.combine(_isShowed) { isSdkPaused, isShowed ->
        isSdkPaused || !isShowed
    }.combine(_isSuspended) { isPaused, isSuspended ->
        isPaused || isSuspended
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so only release ends the
     * timer's work.
     */
    private val countdownScope = CoroutineScope(SupervisorJob() + OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER)
    /**
     * The timeout comes from the global config and is read once, when the popup object is created.
     */
    private val countdownTimer = CountdownTimer(
        timeInMs = OblatecSDK.poParameters.configManager.getGlobalConfig().rewardPopupTimeoutMs,
        isPaused = countdownTimerIsPausedFlow,
        scope = countdownScope
    ) {
        // Dismissing on the main dispatcher, because the PopupWindow and its views are touched
        // there.
        countdownScope.launch(OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER) {
            dismiss(AdUnit.CloseReason.RewardedPopupTimeout)
        }
    }

    @Suppress("LongMethod")
    fun buildView(adView: AdView<*>, audioAd: AudioAd) {
        val mainView = FrameLayout(adView.context)
        mainView.background = ColorDrawable(Color.TRANSPARENT)
        // The popup content takes the same system UI flags as the ad placement.
        mainView.systemUiVisibility = adView.placementData.windowFlags
        mainView.visibility = View.VISIBLE

        val layoutId = if (adView.rewardedData.popupType == AdUnit.PopUpType.IconPopUp) {
            R.layout.skip_reward_btn_icon
        } else {
            R.layout.skip_reward_btn_banner
        }
        // Inflated with no parent, and its layout params are supplied when it is added to mainView
        // below.
        skipBtn = LayoutInflater.from(adView.context).inflate(layoutId, null, false)
        // Kept hidden here, and show makes it visible only for non-rewarded ads.
        skipBtn!!.visibility = View.GONE
        skipBtn!!.setDebounceClickListener {
            dismiss(AdUnit.CloseReason.UserCancel)
            // A skip ends the ad with an error after the popup has closed with UserCancel.
            adView.finishWithError(AdError(8012))
        }

        val rewardIcon = ImageView(adView.context)
        // This size, the image view's minimum size scaled to pixels, is kept only when the popup
        // type is neither banner nor icon.
        var popupWidth = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, rewardIcon.minimumWidth)
        var popupHeight = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, rewardIcon.minimumHeight)

        if (adView.rewardedData.popupType == AdUnit.PopUpType.BannerPopUp) {
            imageController.showImage(
                OblatecSDK.poParameters.configManager.getGlobalConfig().rewardEndlevelPopup,
                rewardIcon,
                R.drawable.endlevel_popup,
                audioAd.viewModel.lifecycleOwner,
                adView.rewardedData.popupType
            )

            // Banner popup size in dp
            popupWidth = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, 320)
            // Banner popups are 320 x 50 dp, and their rewarded offsets are zeroed, which
            // getXPopupOffset and getYPopupOffset use when isPositionSet is true.
            popupHeight = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, 50)

            adView.rewardedData.xOffset = 0
            adView.rewardedData.yOffset = 0
        } else if (adView.rewardedData.popupType == AdUnit.PopUpType.IconPopUp) {
            imageController.showImage(
                OblatecSDK.poParameters.configManager.getGlobalConfig().rewardInlevelPopup,
                rewardIcon,
                R.drawable.icon_popup_bckg,
                audioAd.viewModel.lifecycleOwner,
                adView.rewardedData.popupType
            )

            // Icon popup size in dp
            popupWidth = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, 120)
            popupHeight = ViewUtils.densityPixelsToPixels(adView.densityPixelsToPixelScale, 120)
        }

        // The volume has reached the reward level: the popup closes and the ad goes on.
        onClose = {
            dismiss(AdUnit.CloseReason.VolumeChanged)
            if (audioAd.checkIsCovered().not() && audioAd.resumePlayer()) {
                // The ad resumes only when it is not covered and the player resumed, but the ad
                // view is made visible in either case.
                adView.resume()
            }
            adView.visibility = View.VISIBLE
        }

        rewardIcon.setDebounceClickListener {
            // Raising the volume first means onClose closes the popup with VolumeChanged.
            audioAd.setMinimRewardVolumeLevel()
            onClose()
        }

        mainView.addView(rewardIcon)

        val rewardIconParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            if (adView.rewardedData.popupType == AdUnit.PopUpType.BannerPopUp) {
                FrameLayout.LayoutParams.MATCH_PARENT
            } else {
                FrameLayout.LayoutParams.WRAP_CONTENT
            },
            Gravity.RIGHT
        )
        // The skip button sits on top of the image at the right edge and fills the banner's
        // height.
        mainView.addView(skipBtn, rewardIconParams)

        popUp = PopupWindow(mainView, popupWidth, popupHeight)
        popUp?.contentView?.systemUiVisibility = adView.placementData.windowFlags
        // A sub-panel window type ties the popup to its anchor window.
        ViewUtils.setPopUpWindowLayoutType(popUp, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
        popUp?.isTouchable = true
    }

    fun dismiss(closeReason: AdUnit.CloseReason) {
        // isShowing returns null when no popup was built, which counts as not showing, so
        // dismissed fires only while the popup is visible and a repeated dismiss reports nothing.
        if (isShowing() == true) {
            dismissed.invoke(closeReason)
        }
        _isShowed.value = false
        popUp?.dismiss()
    }

    /**
     * Offsets are in dp, taken from the rewarded data once a position is set and otherwise from
     * the placement, then converted to pixels.
     */
    internal fun getXPopupOffset(adView: AdView<*>, context: Context): Int {
        return DisplayUtils.dpToPx(
            if (adView.rewardedData.isPositionSet) {
                adView.rewardedData.xOffset
            } else {
                adView.placementData.x
            },
            context
        )
    }

    internal fun getYPopupOffset(adView: AdView<*>, context: Context): Int {
        return DisplayUtils.dpToPx(
            if (adView.rewardedData.isPositionSet) {
                adView.rewardedData.yOffset
            } else {
                adView.placementData.y
            },
            context
        )
    }

    fun isShowing() = popUp?.isShowing

    fun release() {
        // After release the scope accepts no new work, so the popup should not be shown again.
        countdownTimer.cancel()
        countdownScope.cancel()
    }

    fun suspendPopup() {
        // With no popup built, GONE is recorded, so the next resumePopup will not make anything
        // visible.
        lastPopupVisibility = popUp?.contentView?.visibility ?: View.GONE
        popUp?.contentView?.visibility = View.GONE
        _isSuspended.value = true
    }

    fun resumePopup() {
        // Visibility comes back only if the content was visible when suspended, while the timer
        // unpauses either way.
        if (lastPopupVisibility == View.VISIBLE) popUp?.contentView?.visibility = View.VISIBLE
        _isSuspended.value = false
    }

    fun show(isRewarded: Boolean, adView: AdView<*>, rootView: View, adPosition: AdPosition) {
        skipBtn?.visibility = if (isRewarded.not()) View.VISIBLE else View.GONE

        // The ad view's size stands in when buildView has not created the popup.
        val popupWidth = popUp?.width ?: adView.width
        val popupHeight = popUp?.height ?: adView.height
        val rootViewWidth = rootView.width
        val rootViewHeight = rootView.height

        // The position is worked out from the root and popup sizes, the ad position, the offsets
        // in pixels and the root window insets.
        val (x, y) = positionByAdPosition(
            rootViewWidth,
            rootViewHeight,
            popupWidth,
            popupHeight,
            adPosition,
            getXPopupOffset(adView, rootView.context),
            getYPopupOffset(adView, rootView.context),
            ViewCompat.getRootWindowInsets(rootView)
        )
        popUp?.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y)

        // Marking the popup as shown lets the countdown run unless the SDK is paused or the popup
        // is suspended.
        _isShowed.value = true
    }
}
