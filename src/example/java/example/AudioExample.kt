package example

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import io.oblatec.sdk.AdListener
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.OblatecAdManager as Ads
import io.oblatec.sdk.OblatecSDK
import io.oblatec.stub.AdServerStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The app's part for the audio ad units (O2-O6, O8): starts the stand-in ad server, gives
 * Robolectric's MediaPlayer the sounds' media info, sets the volume and calls OblatecAdManager,
 * printing what calls return and which listener callbacks fire. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
class AudioExample {
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var app: Activity

    private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            looper.idle()
            Thread.sleep(20)
        }
    }

    private fun listener(id: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdListener::class.java)) { _, m, a ->
        println("    [$id] ${m.name}(${a.orEmpty().joinToString()})")
        null
    } as AdListener

    private fun create(id: String, create: (Activity, String) -> Unit, activity: Activity = app) {
        create(activity, id)
        Ads.setAudioListener(id, listener(id))
    }

    private fun window(): PopupWindow = shadowOf(app.application).latestPopupWindow

    private fun where(what: String) {
        val popup = window()
        val params = popup.contentView.rootView.layoutParams as WindowManager.LayoutParams
        println("  O8 $what at (${params.x}, ${params.y}), ${popup.width}x${popup.height} of 320x470")
    }

    /** The popup's reward icon (0) or skip button (1). */
    private fun tap(child: Int) = (window().contentView as ViewGroup).getChildAt(child).performClick()

    @Test
    fun run() {
        val server = AdServerStub()
        server.setPopupTimeoutMs(2000)
        server.noFill("3009")
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        app = controller.get()
        val manager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audio = shadowOf(manager)
        for (id in 3001..3009) {
            val url = DataSource.toDataSource("${server.url()}files/audio-$id.wav")
            ShadowMediaPlayer.addMediaInfo(url, ShadowMediaPlayer.MediaInfo(3000, 100))
        }
        audio.setStreamVolume(12)
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(app, "example-app")
        waitFor { OblatecSDK.poParameters.configManager.getGlobalConfig().rewardPopupTimeoutMs == 2000L }

        println("O2 registry")
        create("3001", Ads::createAudioBannerAd)
        create("3002", Ads::createAudioIconAd)
        create("3003", Ads::createRewardedAudioIconAd)
        create("3004", Ads::createRewardedAudioBannerAd)
        println("  isPlacementExist 3001..3004: ${(3001..3004).map { Ads.isPlacementExist("$it") }}")
        Ads.createAudioIconAd(app, "3002")
        create("3001", Ads::createAudioBannerAd, Robolectric.buildActivity(Activity::class.java).setup().get())
        waitFor { server.audioBids().size == 5 }
        println("  bids (3002 reused, 3001 replaced): ${server.audioBids()}")
        Ads.destroyAdUnit("3004")
        println("  destroyAdUnit(3004): exists ${Ads.isPlacementExist("3004")}")
        idle(10)
        println("  exists after the main loop ${Ads.isPlacementExist("3004")}")

        println("O3 load and availability")
        create("3009", Ads::createAudioBannerAd)
        waitFor { server.audioBids().size == 6 }
        idle(100)
        for (id in listOf("3001", "3002", "3003", "3009")) {
            println("  $id isAdCached=${Ads.isAdCached(id)} isAdAvailable=${Ads.isAdAvailable(id)}")
        }

        println("O4 show/suspend/resume/end/remove")
        Ads.setIconPosition("3002", AdPosition.IconPosition.TopRight, 10, 20)
        Ads.setIconSize("3002", 64)
        Ads.setProgressBarColor("3002", "#FF5722")
        Ads.setAudioOnlyBackgroundColor("3002", "#212121")
        Ads.setAudioOnlyAnimationColor("3002", "#FFC107")
        Ads.setIconActionButtonPosition("3002", AdUnit.ActionButtonPosition.Left)
        Ads.showAd("3002")
        idle(150)
        println("  isAdPlaying(3002)=${Ads.isAdPlaying("3002")} isAnyAdPlaying=${Ads.isAnyAdPlaying()}")
        where("icon 3002 TopRight +10/+20, 64 dp")
        Ads.suspendAd("3002")
        idle(1000)
        Ads.resumeAd("3002")
        idle(3100)
        println("  ended: isAdPlaying(3002)=${Ads.isAdPlaying("3002")}")
        Ads.showAd("3009")
        create("3005", Ads::createAudioBannerAd)
        waitFor { Ads.isAdAvailable("3005") }
        Ads.setBannerPosition("3005", AdPosition.BannerPosition.TopCenter)
        Ads.showAd("3005")
        idle(150)
        where("banner 3005 TopCenter")
        Ads.removeAd("3005")
        idle(10)

        println("O5 low volume popup")
        audio.setStreamVolume(1)
        Ads.setRewardedPopupIconPosition("3003", AdPosition.IconPosition.TopLeft, 8, 8)
        Ads.showAd("3003")
        idle(150)
        where("rewarded popup of 3003 TopLeft +8/+8")
        tap(0)
        println("  tapped the popup: music volume now ${manager.getStreamVolume(AudioManager.STREAM_MUSIC)}")
        idle(3100)
        audio.setStreamVolume(1)
        waitFor { Ads.isAdAvailable("3002") }
        Ads.setRewardedPopupType("3002", AdUnit.PopUpType.BannerPopUp)
        Ads.showAd("3002")
        idle(150)
        tap(1)
        create("3006", Ads::createRewardedAudioBannerAd)
        waitFor { Ads.isAdAvailable("3006") }
        Ads.showAd("3006")
        idle(150)
        controller.pause()
        idle(3000)
        println("  app paused 3 s: popup showing ${window().isShowing}")
        controller.resume()
        idle(2100)

        println("O6 tracking and custom tag")
        audio.setStreamVolume(12)
        waitFor { Ads.isAdAvailable("3002") }
        Ads.setCustomTag("3002", "level-7")
        Ads.trackAdShowBlocked("3002")
        Ads.trackRewardedOffer("3003")
        Ads.showAd("3002")
        idle(3300)
        waitFor { server.audioBids().count { it.endsWith("level-7") } == 1 }
        println("  server events: ${server.events()}")
        println("  last bid: ${server.audioBids().last()}")
        server.stop()
    }
}
