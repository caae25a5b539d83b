/*
 * Drives the ad SDK through one scripted session under Robolectric and prints what each call
 * returns. It creates audio and display units, waits for the server's bids, then shows, suspends
 * and removes ads while it changes the volume, the system bars and the activity. Waiting happens
 * only through the main looper's shadow, either in fixed idle steps or by polling with waitFor.
 * Listener proxies print every callback under the current section and count it in calls, which the
 * last load loop uses to wait for a reply.
 */
package example

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.oblatec.sdk.AdListener
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.OblatecAdManager as Ads
import io.oblatec.sdk.OblatecSDK
import io.oblatec.stub.AdServerStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The app's part for the SDK: the stand-in ad server, the device's volume, media info and
 * system bars, the user's taps; it prints what calls return and which callbacks fire. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OblatecExample {
    /**
     * Every wait in this class goes through this shadow: idle runs the main-thread tasks already
     * due, and idleFor also moves the clock forward, so posted SDK work and timers run only at
     * those points.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private lateinit var app: Activity
    /**
     * The printing proxies read this when a callback arrives, not when the proxy is made, so a
     * listener set in one section prints under whichever section is current.
     */
    private var section = "registry"
    /**
     * Counts every call on any printing proxy; the display-banner loop compares it with a snapshot
     * to wait for the next callback of any kind.
     */
    private var calls = 0

    private val audio get() = app.getSystemService(AudioManager::class.java)!!

    private fun idle(ms: Long) = looper.idleFor(Duration.ofMillis(ms))

    /**
     * Polls until the condition holds or 5000 ms of wall-clock time pass, idling the main looper
     * and sleeping 20 ms between checks so work on other threads gets time. It returns either way,
     * so a condition that never holds only costs five seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) { looper.idle(); Thread.sleep(20) }
    }

    /**
     * Builds a dynamic proxy for listener interface T whose every method prints the section, tag,
     * method name and arguments; a call with no arguments gets a null array, which orEmpty turns
     * into empty parentheses.
     */
    private inline fun <reified T> printing(tag: String = ""): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
        println("$section: $tag${m.name}(${a.orEmpty().joinToString()})").also { calls++ }
    } as T

    /**
     * Creates the unit through the given SDK factory, then attaches an audio listener tagged with
     * the id, so callbacks from units in the same section can be told apart.
     */
    private fun create(id: String, create: (Activity, String) -> Unit, activity: Activity = app) {
        create(activity, id)
        Ads.setAudioListener(id, printing("[$id] "))
    }

    /** The volume keys: the music volume changes and the system says so. */
    private fun volume(level: Int) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
        app.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        // Lets receivers on the main thread handle the broadcast before the next step.
        idle(10)
    }

    /** Robolectric's system bars (its SystemUi class is not public). */
    private fun systemBars(status: String, navigation: String) {
        val systemUi = Class.forName("org.robolectric.shadows.SystemUi")
        fun behavior(name: String) = systemUi.getField(name).apply { isAccessible = true }.get(null)
        val ui = systemUi.getMethod("systemUiForDefaultDisplay").apply { isAccessible = true }.invoke(null)
        // The behaviour constants are read as static fields by name, then setBehavior is found by
        // name and called on the default display's instance with the status-bar value first and
        // the navigation-bar value second.
        systemUi.methods.first { it.name == "setBehavior" }.apply { isAccessible = true }.invoke(ui, behavior(status), behavior(navigation))
    }

    @Test
    fun run() {
        val server = AdServerStub()
        server.noFill("3009")
        app = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Every media file the player opens reports 3000 ms of duration and 100 ms of preparation,
        // which is why shows are followed by idle(150) and a full play by idle(3100).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 100) }
        volume(12)
        println("start: createDisplayBannerAd before initialize -> ${Ads.createDisplayBannerAd(app, "3000")}")
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(app, "example-app")
        println("start: initialize, then createDisplayBannerAd -> ${Ads.createDisplayBannerAd(app, "1001")?.javaClass?.simpleName}")

        create("3001", Ads::createAudioBannerAd)
        create("3002", Ads::createAudioIconAd)
        create("3003", Ads::createRewardedAudioIconAd)
        create("3004", Ads::createRewardedAudioBannerAd)
        // Creates 3002 a second time with no new listener, to see how the registry treats a
        // duplicate.
        Ads.createAudioIconAd(app, "3002")
        create("3001", Ads::createAudioBannerAd, Robolectric.buildActivity(Activity::class.java).setup().get())
        waitFor { server.audioBids().size == 5 }
        Ads.destroyAdUnit("3004")
        idle(10)
        println("registry: destroyAdUnit(3004): isPlacementExist 3001..3004 -> ${(3001..3004).map { Ads.isPlacementExist("$it") }}")

        section = "load"
        create("3009", Ads::createAudioBannerAd)
        // 3009 is the id passed to noFill before initialize; the wait covers its bid and the two
        // ads shown later.
        waitFor { server.audioBids().size == 6 && Ads.isAdAvailable("3002") && Ads.isAdAvailable("3003") }
        idle(100)
        for (id in listOf("3002", "3009")) println("load: $id isAdCached -> ${Ads.isAdCached(id)}, isAdAvailable -> ${Ads.isAdAvailable(id)}")

        section = "show"
        Ads.showAd("3002")
        idle(150)
        println("show: showAd(3002): isAdPlaying -> ${Ads.isAdPlaying("3002")}, isAnyAdPlaying -> ${Ads.isAnyAdPlaying()}")
        // No idle runs between these three calls, so any tasks they post run together at idle(10).
        Ads.suspendAd("3002")
        Ads.resumeAd("3002")
        Ads.removeAd("3002")
        idle(10)
        Ads.showAd("3009")
        println("show: removeAd(3002): isAnyAdPlaying -> ${Ads.isAnyAdPlaying()}")

        section = "low volume"
        volume(1)
        Ads.showAd("3003")
        idle(150)
        (shadowOf(app.application).latestPopupWindow.contentView as ViewGroup).getChildAt(0).performClick()
        println("low volume: tapped the popup: music volume ${audio.getStreamVolume(AudioManager.STREAM_MUSIC)}")
        idle(3100)
        volume(1)
        waitFor { Ads.isAdAvailable("3002") }
        Ads.showAd("3002")
        idle(150)
        println("low volume: volume keys up to 12:")
        volume(12)
        idle(3100)

        section = "tracking"
        waitFor { Ads.isAdAvailable("3002") }
        Ads.setCustomTag("3002", "level-7")
        Ads.trackAdShowBlocked("3002")
        Ads.trackRewardedOffer("3003")
        // Leaves out impression events, so the wait below counts only what the two tracking calls
        // send.
        val tracked = { server.events().filterNot { it.startsWith("impression") } }
        waitFor { tracked().size == 2 }
        println("tracking: server events: ${tracked()}")

        section = "display banner"
        val view = Ads.createDisplayBannerAd(app, "1001")!!
        app.setContentView(view)
        // === compares identity: true means the factory handed back the existing view for this id.
        println("display banner: createDisplayBannerAd(1001) again -> same view ${Ads.createDisplayBannerAd(app, "1001") === view}")
        Ads.setDisplayListener("1001", printing())
        Ads.setCustomTag("1001", "level-3")
        Ads.setAdapterInformation("1001", "ExampleMediation", "7.1", "1.0.2")
        Ads.loadAd("1001")
        waitFor { Ads.isAdAvailable("1001") }
        Ads.showAd("1001")
        val image = (view as ViewGroup).getChildAt(0)
        waitFor { image.isShown }
        image.performClick()
        println("display banner: tap opened ${shadowOf(app).nextStartedActivity.data}")
        Ads.removeAd("1001")
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        println("display banner: removeAd: isAdAvailable -> ${Ads.isAdAvailable("1001")}; in another activity -> new view ${Ads.createDisplayBannerAd(other, "1001") !== view}")
        Ads.destroyAdUnit("1001")
        server.noFill("1002")
        for (id in listOf("bad-id", "1002")) {
            Ads.createDisplayBannerAd(app, id)
            Ads.setDisplayListener(id, printing())
            val before = calls
            Ads.loadAd(id)
            // Waits until any callback of the new listener has printed, whichever one the load
            // ends with.
            waitFor { calls > before }
        }

        section = "position"
        // The bars are set before the new activity is built, so its window is laid out with them.
        systemBars("STANDARD_STATUS_BAR", "THREE_BUTTON_NAVIGATION")
        app = Robolectric.buildActivity(Activity::class.java).setup().get()
        create("3010", Ads::createAudioIconAd)
        // At xhdpi, density 2, the 10 and 20 dp offsets are 20 and 40 px, to read against the
        // printed window x and y and the bar insets.
        Ads.setIconPosition("3010", AdPosition.IconPosition.TopLeft, 10, 20)
        waitFor { Ads.isAdAvailable("3010") }
        Ads.showAd("3010")
        idle(150)
        val window = shadowOf(app.application).latestPopupWindow.contentView.rootView.layoutParams as WindowManager.LayoutParams
        val bars = ViewCompat.getRootWindowInsets(app.window.decorView)!!.getInsets(WindowInsetsCompat.Type.systemBars())
        println("position: icon TopLeft +10/+20 dp on a screen with bars $bars: window at (${window.x}, ${window.y})")
        Ads.removeAd("3010")
        systemBars("NO_STATUS_BAR", "NO_NAVIGATION_BAR")
        server.stop()
    }
}
