/*
 * Tests the audio ad placements end to end through AudioHost, which starts the test server,
 * initializes the SDK against it and records every AdListener callback as a line of text. Each
 * test creates placements through the manager's factory functions and waits in wall time for bids
 * and availability. It then drives playback on the main looper's virtual clock with idleFor. Media
 * lasts 3000 ms, so idling past that finishes an ad and brings the reward, the close and the
 * reload that the assertions check. The server's recorded bids and events show what the SDK sent.
 */
package io.oblatec.sdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import io.oblatec.internal.audio.IconAdView
import io.oblatec.stub.AdServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.lang.reflect.Proxy
import java.time.Duration

/** The app's side in the audio tests: the stand-in server, an initialized SDK, a recording listener. */
internal class AudioHost(popupTimeoutMs: Long = 5000) {
    val server = AdServerStub()
    val controller = Robolectric.buildActivity(Activity::class.java).setup()
    val activity: Activity = controller.get()
    val calls = mutableListOf<String>()
    /**
     * A dynamic proxy implements every AdListener method at once. Each call appends the method
     * name and its arguments, printing strings, enums, numbers and booleans as values and anything
     * else by its class name, so data objects show as ImpressionData or AdData.
     */
    val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdListener::class.java)) { _, m, args ->
        calls += (listOf(m.name) + args.orEmpty().map { if (it is String || it is Enum<*> || it is Number || it is Boolean) it else it.javaClass.simpleName }).joinToString(" ")
        null
    } as AdListener

    /** The callbacks less availability changes, whose timing follows the network. */
    fun shows() = calls.filterNot { it.startsWith("onAvailabilityChanged") }

    init {
        // A high default volume, so the low-volume popup appears only in tests that lower it.
        volume(15)
        // Robolectric's media player reports every clip as 3000 ms long with a 100 ms preparation
        // delay, which is why the tests idle 3000 ms or more to reach the end.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 100) }
        // The popup timeout is set on the server before initialize so that the config fetched at
        // startup carries it; the wait below confirms that the fetch finished.
        server.setPopupTimeoutMs(popupTimeoutMs)
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(activity, "app-key")
        waitFor { OblatecSDK.poParameters.configManager.getGlobalConfig().rewardPopupTimeoutMs == popupTimeoutMs }
    }

    fun create(id: String, create: (Activity, String) -> Unit) {
        create(activity, id)
        OblatecAdManager.setAudioListener(id, listener)
    }

    fun createLoaded(id: String, create: (Activity, String) -> Unit) {
        create(id, create)
        // Availability depends on the bid finishing over the network, hence the polling wait.
        waitFor { OblatecAdManager.isAdAvailable(id) }
    }

    fun volume(level: Int) =
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun latestPopup(): PopupWindow = shadowOf(activity.application).latestPopupWindow

    /**
     * The popup window's root view holds the WindowManager params, whose x and y give its offset
     * on screen.
     */
    fun params(popup: PopupWindow) = popup.contentView.rootView.layoutParams as WindowManager.LayoutParams

    fun waitFor(condition: () -> Boolean) {
        // Up to five seconds of wall time in 20 ms steps, with a final check that fails the test
        // on timeout.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}

@RunWith(RobolectricTestRunner::class)
class AudioJobsTest {
    /**
     * JUnit makes a fresh host for each test, so every test has its own server, activity and call
     * log.
     */
    private val host = AudioHost()

    @After
    fun tearDown() = host.server.stop()

    @Test
    fun registryReusesPerActivityAndReplacesOnAnother() {
        host.create("2101", OblatecAdManager::createAudioBannerAd)
        host.create("2102", OblatecAdManager::createAudioIconAd)
        host.create("2103", OblatecAdManager::createRewardedAudioIconAd)
        host.create("2104", OblatecAdManager::createRewardedAudioBannerAd)
        // Creating each placement sends one audio bid, four in all.
        host.waitFor { host.server.audioBids().size == 4 }
        // On the same activity the existing 2101 unit is reused and no bid is sent; the call on a
        // new activity replaces it and sends the fifth bid.
        OblatecAdManager.createAudioBannerAd(host.activity, "2101")
        OblatecAdManager.createAudioBannerAd(Robolectric.buildActivity(Activity::class.java).setup().get(), "2101")
        host.waitFor { host.server.audioBids().size == 5 }
        assertEquals(2, host.server.audioBids().count { it.startsWith("2101 AudioBannerAd") })

        OblatecAdManager.destroyAdUnit("2102")
        // Destruction is deferred: the placement still exists until the looper runs.
        assertTrue(OblatecAdManager.isPlacementExist("2102"))
        host.idleFor(10)
        assertFalse(OblatecAdManager.isPlacementExist("2102"))
        assertTrue(OblatecAdManager.isPlacementExist("2104"))

        OblatecAdManager.destroyAdUnit("2103")
        // Re-creating right after destroy wins: once the looper runs, 2103 still exists and sends
        // a second bid.
        host.create("2103", OblatecAdManager::createRewardedAudioIconAd)
        host.idleFor(10)
        assertTrue(OblatecAdManager.isPlacementExist("2103"))
        host.waitFor { host.server.audioBids().count { it.startsWith("2103") } == 2 }
    }

    @Test
    fun loadSetsAvailabilityAndServerErrorsLeaveItFalse() {
        // Registered before creation so that the very first bid for 2202 gets no fill.
        host.server.noFill("2202")
        host.createLoaded("2201", OblatecAdManager::createAudioIconAd)
        host.create("2202", OblatecAdManager::createAudioBannerAd)
        host.create("bad", OblatecAdManager::createAudioBannerAd)
        // Only two bids arrive because the invalid id bad is never sent.
        host.waitFor { host.server.audioBids().size == 2 }
        host.idleFor(100)
        assertTrue(OblatecAdManager.isAdCached("2201"))
        // The only callback is availability turning true for 2201; the no-fill and invalid
        // placements produce no listener call.
        assertEquals(listOf("onAvailabilityChanged true AdData"), host.calls)
        assertFalse(OblatecAdManager.isAdCached("2202") || OblatecAdManager.isAdAvailable("2202"))
        assertFalse(OblatecAdManager.isAdAvailable("bad"))
    }

    @Test
    fun showSuspendResumeFinishAndRemove() {
        host.createLoaded("2301", OblatecAdManager::createRewardedAudioIconAd)
        OblatecAdManager.setIconPosition("2301", AdPosition.IconPosition.TopRight, 10, 20)
        OblatecAdManager.setIconSize("2301", 60)
        OblatecAdManager.setProgressBarColor("2301", "#FF0000")
        OblatecAdManager.setAudioOnlyBackgroundColor("2301", "#00FF00")
        OblatecAdManager.setIconActionButtonPosition("2301", AdUnit.ActionButtonPosition.Left)
        OblatecAdManager.showAd("2301")
        // 150 ms covers the player's 100 ms preparation delay, so the popup is shown and playback
        // has started.
        host.idleFor(150)
        val popup = host.latestPopup()
        val view = popup.contentView as IconAdView
        val root = host.activity.window.decorView
        assertEquals(60, popup.width)
        // TopRight with offsets 10 and 20 measures x from the right edge: root width minus the 60
        // px icon minus 10, for example 320 - 60 - 10 = 250 for a 320 px root, and y is 20.
        assertEquals(root.width - 60 - 10 to 20, host.params(popup).let { it.x to it.y })
        assertEquals(Color.RED, view.progressBar.progressTintList!!.defaultColor)
        assertEquals(Color.GREEN, (view.background as ColorDrawable).color)
        // ActionButtonPosition.Left places the button at the top left of the icon view.
        assertEquals(Gravity.TOP or Gravity.LEFT, (view.actionButton.layoutParams as FrameLayout.LayoutParams).gravity)
        assertTrue(OblatecAdManager.isAdPlaying("2301") && OblatecAdManager.isAnyAdPlaying())

        OblatecAdManager.suspendAd("2301")
        // Suspended for 5000 ms, longer than the 3000 ms clip, yet the ad finishes only after
        // resuming, so playback does not advance while suspended.
        host.idleFor(5000)
        OblatecAdManager.resumeAd("2301")
        host.idleFor(3000)
        // Pause and resume started by the app are labelled Developer; the reward amount is 1.0 and
        // the close reason is Finished.
        assertEquals(
            listOf("onShow", "onImpression ImpressionData", "onPause Developer", "onResume Developer", "onReward 1.0", "onClose Finished"),
            host.shows()
        )

        host.createLoaded("2302", OblatecAdManager::createAudioBannerAd)
        OblatecAdManager.setBannerPosition("2302", AdPosition.BannerPosition.TopCenter)
        OblatecAdManager.showAd("2302")
        host.idleFor(150)
        // Set before removal so that any reload after removeAd gets no fill and the next showAd
        // finds nothing.
        host.server.noFill("2302")
        OblatecAdManager.removeAd("2302")
        host.idleFor(10)
        assertFalse(OblatecAdManager.isAdPlaying("2302"))
        OblatecAdManager.showAd("2302")
        // Removal closes the ad with AdRemovedByDev, and showing again fails with the placement
        // id, NoAd and the message.
        assertEquals(listOf("onClose AdRemovedByDev", "onShowFailed 2302 NoAd No ad loaded"), host.shows().takeLast(2))
    }

    @Test
    fun trackingAndCustomTagReachTheServer() {
        host.createLoaded("2601", OblatecAdManager::createRewardedAudioBannerAd)
        // The tag is set after loading, yet it reaches the tracking events, the impression and the
        // bid for the next load.
        OblatecAdManager.setCustomTag("2601", "level-3")
        OblatecAdManager.trackAdShowBlocked("2601")
        OblatecAdManager.trackRewardedOffer("2601")
        OblatecAdManager.showAd("2601")
        // Goes past the 3000 ms clip, so the ad finishes, fires its impression and sends a second
        // bid.
        host.idleFor(3200)
        host.waitFor { host.server.events().size == 3 && host.server.audioBids().size == 2 }
        // Compared as a set, so the order in which the events reach the server does not matter.
        assertEquals(
            setOf("ad_show_blocked 2601 level-3", "rewarded_offer 2601 level-3", "impression 2601 level-3"),
            host.server.events().toSet()
        )
        assertEquals("2601 RewardedAudioBannerAd level-3", host.server.audioBids()[1])
    }
}
