package example

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import io.oblatec.sdk.OblatecAdManager as M
import io.oblatec.sdk.OblatecSDK
import io.oblatec.sdk.displaybanner.listener.DisplayListener
import io.oblatec.stub.AdServerStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The app using the SDK's display banners (job O7) against the stand-in ad server: create, reuse
 * and replace, load, show, tap, background, remove, destroy, and the error paths. It prints what
 * each call returns and which DisplayListener callback fired.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayBannerExample {
    private val heard = mutableListOf<String>()
    private fun listener(key: String) = object : DisplayListener {
        override fun onAdLoaded(placementId: String) = hear(key, "onAdLoaded($placementId)")
        override fun onAdLoadFailed(placementId: String, reason: String) = hear(key, "onAdLoadFailed($placementId, $reason)")
        override fun onAdShown(placementId: String) = hear(key, "onAdShown($placementId)")
        override fun onAdShowFailed(placementId: String, reason: String) = hear(key, "onAdShowFailed($placementId, $reason)")
        override fun onAdClicked(placementId: String) = hear(key, "onAdClicked($placementId)")
        override fun onAdRemoved(placementId: String) = hear(key, "onAdRemoved($placementId)")
    }

    @Test
    fun run() {
        val server = AdServerStub()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val a = controller.get()
        p("createDisplayBannerAd before initialize -> ${M.createDisplayBannerAd(a, "1001")}")
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(a, "example-app-key")
        val layout = LinearLayout(a).also { a.setContentView(it) }
        val v1 = M.createDisplayBannerAd(a, "1001")!!
        val v2 = M.createDisplayBannerAd(a, "1001*2")!!
        v1.also(layout::addView); v2.also(layout::addView)
        p("created 1001 -> ${v1.javaClass.simpleName}, 1001*2 -> ${v2.javaClass.simpleName}")
        p("same activity, 1001 again -> same view: ${M.createDisplayBannerAd(a, "1001") === v1}")
        for (id in listOf("1001", "1001*2")) M.setDisplayListener(id, listener(id))
        M.setCustomTag("1001", "level-3")
        M.setAdapterInformation("1001*2", "ExampleMediation", "7.1", "1.0.2")
        ShadowLog.getLogsForTag("OblatecSDK").takeLast(2).forEach { p("sent with the bid: ${it.msg}") }
        p("isAdAvailable(1001) before load -> ${M.isAdAvailable("1001")}")
        M.showAd("1001")
        M.loadAd("1001"); M.loadAd("1001*2")
        waitFor { heard.size >= 3 }
        p("isAdAvailable: 1001 -> ${M.isAdAvailable("1001")}, 1001*2 -> ${M.isAdAvailable("1001*2")}")

        M.showAd("1001")
        waitFor { "onAdShown(1001)" in heard }
        val image = (v1 as ViewGroup).getChildAt(0) as ImageView
        p("shown: image ${image.drawable?.javaClass?.simpleName}, ad mark alpha ${mark(v1)}")
        image.performClick()
        val intent = shadowOf(a).nextStartedActivity
        p("tap started Intent(${intent.action}, ${intent.data}, flags 0x${Integer.toHexString(intent.flags)})")
        controller.pause(); idle()
        p("app in background: ad mark alpha ${mark(v1)}")
        controller.resume(); idle()
        p("app in foreground: ad mark alpha ${mark(v1)}")
        M.removeAd("1001")
        p("removeAd(1001): image ${image.drawable}, ad mark alpha ${mark(v1)}, isAdAvailable ${M.isAdAvailable("1001")}, isPlacementExist ${M.isPlacementExist("1001")}")

        val b = Robolectric.buildActivity(Activity::class.java).setup().get()
        val v2b = M.createDisplayBannerAd(b, "1001*2")!!
        p("1001*2 in another activity -> new view: ${v2b !== v2}, isAdAvailable ${M.isAdAvailable("1001*2")}")

        p("error paths (a bad id, no fill, then the server gone):")
        server.noFill("1002")
        for (id in listOf("abc", "1002", "1003")) {
            M.createDisplayBannerAd(a, id); M.setDisplayListener(id, listener(id))
            if (id == "1003") server.stop()
            val before = heard.size
            M.loadAd(id)
            waitFor { heard.size > before }
            p("isAdAvailable($id) -> ${M.isAdAvailable(id)}")
        }
        for (call in listOf<(String) -> Unit>(M::showAd, M::loadAd, M::removeAd)) {
            call("9999"); p("unknown id logs: ${ShadowLog.getLogsForTag("OblatecSDK").last().msg}")
        }
        M.destroyAdUnit("1001"); idle()
        p("destroyAdUnit(1001): isPlacementExist ${M.isPlacementExist("1001")}")
    }

    private fun mark(v: Any) = (v as ViewGroup).getChildAt(1).alpha

    private fun hear(key: String, s: String) { heard += s; p("listener[$key] $s") }

    private fun p(s: String) = println("O7 $s")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
    }
}
