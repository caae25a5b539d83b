/*
 * Tests the low-volume popup that appears before an audio ad when the music volume is low, using
 * an AudioHost whose server sets a 2000 ms popup timeout. The first two tests go through the
 * manager. In them, tapping the icon, skipping, timing out across an activity pause and raising
 * the volume by broadcast each close the popup with its own reason and decide whether the ad
 * plays. The last test drives LowVolumePopup directly with no-op proxies to check dismissal and
 * the suspend and resume of its content.
 */
package io.oblatec.sdk

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import io.oblatec.internal.audio.AdLifecycleOwner
import io.oblatec.internal.audio.IconAdView
import io.oblatec.internal.popup.LowVolumePopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LowVolumePopupTest {
    private val host = AudioHost(popupTimeoutMs = 2000)

    @After
    fun tearDown() = host.server.stop()

    /** The popup's reward icon and skip button. */
    private fun popupViews() = (host.latestPopup().contentView as ViewGroup).let { it.getChildAt(0) to it.getChildAt(1) }

    @Test
    fun lowVolumePopupTapSkipAndTimeout() {
        // Volume 1 makes the next show open the popup instead of starting playback.
        host.volume(1)
        host.createLoaded("2501", OblatecAdManager::createRewardedAudioIconAd)
        OblatecAdManager.setRewardedPopupIconPosition("2501", AdPosition.IconPosition.TopLeft, 5, 5)
        OblatecAdManager.showAd("2501")
        host.idleFor(150)
        // The popup follows the rewarded popup position set above: TopLeft with offsets 5 and 5.
        assertEquals(5 to 5, host.params(host.latestPopup()).let { it.x to it.y })
        val (icon, noSkip) = popupViews()
        // The skip button is hidden for this rewarded icon ad.
        assertEquals(View.GONE, noSkip.visibility)
        icon.performClick()
        assertTrue(OblatecAdManager.isAnyAdPlaying())
        // Tapping the icon closes the popup as VolumeChanged, and the ad then shows.
        assertEquals(listOf("onRewardedPopupAppear", "onRewardedPopupClosed VolumeChanged", "onShow"), host.shows().take(3))
        // Stops this ad before the next part lowers the volume again.
        OblatecAdManager.removeAd("2501")

        host.volume(1)
        host.createLoaded("2502", OblatecAdManager::createAudioBannerAd)
        OblatecAdManager.showAd("2502")
        host.idleFor(150)
        // A banner gets a 320 px wide popup; skipping it closes the popup as UserCancel and the ad
        // as UserClose.
        assertEquals(320, host.latestPopup().width)
        popupViews().second.performClick()
        assertEquals(listOf("onRewardedPopupClosed UserCancel", "onClose UserClose"), host.shows().takeLast(2))

        host.createLoaded("2503", OblatecAdManager::createRewardedAudioBannerAd)
        // IconPopUp gives the 120 px icon popup even for a banner ad.
        OblatecAdManager.setRewardedPopupType("2503", AdUnit.PopUpType.IconPopUp)
        OblatecAdManager.showAd("2503")
        host.idleFor(150)
        assertEquals(120, host.latestPopup().width)
        host.controller.pause()
        // Paused for 3000 ms, past the 2000 ms timeout, yet the popup stays, so the timeout does
        // not run while the activity is paused.
        host.idleFor(3000)
        assertTrue(host.latestPopup().isShowing)
        host.controller.resume()
        // After resume, 2100 ms is enough for the timeout to close both the popup and the ad with
        // RewardedPopupTimeout.
        host.idleFor(2100)
        assertEquals(listOf("onRewardedPopupClosed RewardedPopupTimeout", "onClose RewardedPopupTimeout"), host.shows().takeLast(2))
        assertFalse(OblatecAdManager.isAdPlaying("2503"))
    }

    @Test
    fun aVolumeRaisedToTheRewardLevelClosesThePopupAndTheAdPlaysOn() {
        host.volume(1)
        host.createLoaded("2504", OblatecAdManager::createRewardedAudioIconAd)
        OblatecAdManager.showAd("2504")
        host.idleFor(150)
        // Level 2 is still below what the popup waits for, so it stays open; level 5 closes it.
        volumeChanged(2)
        assertTrue(host.latestPopup().isShowing)
        volumeChanged(5)
        assertFalse(host.latestPopup().isShowing)
        // 3100 ms covers the 3000 ms clip, so the ad reaches its reward and close.
        host.idleFor(3100)
        assertEquals(
            listOf("onRewardedPopupAppear", "onRewardedPopupClosed VolumeChanged", "onShow", "onImpression ImpressionData", "onReward 1.0", "onClose Finished"),
            host.shows()
        )
        // After the ad closes, no receiver for the volume broadcast is left registered.
        assertTrue(shadowOf(host.activity.application).registeredReceivers.none { it.intentFilter.hasAction(VOLUME_CHANGED) })
    }

    /** The host's part: the user presses the volume key and the system broadcasts the change. */
    private fun volumeChanged(level: Int) {
        host.volume(level)
        // The popup learns of the change from this broadcast; the 10 ms idle delivers it.
        host.activity.sendBroadcast(Intent(VOLUME_CHANGED))
        host.idleFor(10)
    }

    @Test
    fun dismissFiresOnlyWhileShowingAndResumeRestoresOnlyAVisiblePopup() {
        val popup = LowVolumePopup()
        val reasons = mutableListOf<AdUnit.CloseReason>()
        popup.dismissed = { reasons += it }
        // Before any view is built or shown, dismiss does nothing and the callback is not called.
        popup.dismiss(AdUnit.CloseReason.UserCancel)
        val adView = IconAdView(host.activity, AdPosition.IconPosition.TopLeft, 80, AdUnit.ActionButtonPosition.Right, noop())
        // The no-op proxies fill the listener parameters; every call on them does nothing.
        popup.buildView(adView, AudioAd(AudioAd.ViewModel(AdLifecycleOwner()), host.activity, "", noop()))
        val content = popup.popUp!!.contentView
        // Resuming before show has no effect.
        popup.resumePopup()
        popup.show(false, adView, host.activity.window.decorView, AdPosition.IconPosition.TopLeft)
        // show makes both the content and the skip button visible.
        assertEquals(View.VISIBLE to View.VISIBLE, content.visibility to popup.skipBtn!!.visibility)

        popup.suspendPopup()
        assertEquals(View.GONE, content.visibility)
        popup.resumePopup()
        assertEquals(View.VISIBLE, content.visibility)
        content.visibility = View.INVISIBLE
        popup.suspendPopup()
        popup.resumePopup()
        // Content that was not visible when suspended stays GONE on resume, so resume restores
        // only a popup that was showing.
        assertEquals(View.GONE, content.visibility)

        popup.dismiss(AdUnit.CloseReason.VolumeChanged)
        // Only the first dismiss while showing reaches the callback; the second one is ignored.
        popup.dismiss(AdUnit.CloseReason.UserCancel)
        assertEquals(listOf(AdUnit.CloseReason.VolumeChanged), reasons)
        assertFalse(popup._isShowed.value)
        popup.release()
    }

    private companion object {
        const val VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
    }

    /**
     * Every call on the proxy returns null, so it suits interfaces whose methods return nothing or
     * nullable values; the reified T supplies the class to proxy.
     */
    private inline fun <reified T> noop(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
}
