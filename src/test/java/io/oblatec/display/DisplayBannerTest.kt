/*
 * Drives display banners end to end against AdServerStub. The SDK is pointed at the server's URL
 * and initialized, a banner view is created for each placement, and a recording DisplayListener
 * captures callbacks as strings. Network work finishes off the main thread, so waitFor polls wall
 * time while draining the main looper. idle flushes posted main-thread work such as lifecycle
 * reactions and deferred destruction. The second test checks that an invalid placement id fails
 * before any bid reaches the server.
 */
package io.oblatec.display

import android.app.Activity
import android.os.Looper
import io.oblatec.internal.display2.DisplayBannerView
import io.oblatec.sdk.OblatecAdManager
import io.oblatec.sdk.OblatecSDK
import io.oblatec.sdk.displaybanner.listener.DisplayListener
import io.oblatec.stub.AdServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisplayBannerTest {
    @Test
    fun aBannerLoadsShowsOpensItsClickFollowsTheAppAndIsRemovedThenDestroyed() {
        val server = AdServerStub()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // Set before initialize so that the SDK talks to the test server from the start.
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(activity, "test-key")
        val id = "2001*3"
        val heard = mutableListOf<String>()
        val view = OblatecAdManager.createDisplayBannerAd(activity, id) as DisplayBannerView
        // A second create for the same placement and activity returns the same view.
        assertSame(view, OblatecAdManager.createDisplayBannerAd(activity, id))
        OblatecAdManager.setDisplayListener(id, recorder(heard))

        OblatecAdManager.loadAd(id)
        // Loading finishes off the main thread, so availability is polled instead of asserted
        // right away.
        waitFor { OblatecAdManager.isAdAvailable(id) }
        OblatecAdManager.showAd(id)
        // showAd sets the creative image asynchronously; a non-null drawable marks the banner as
        // shown.
        waitFor { view.creativeView.drawable != null }
        assertEquals(1f, view.adMarkView.alpha)
        view.creativeView.performClick()
        // The click URL and the loaded callback both carry 2001, the part of the id before the
        // asterisk.
        assertEquals("${server.url()}click/2001", shadowOf(activity).nextStartedActivity.dataString)
        // Pausing the activity hides the ad mark (alpha 0) and resuming shows it again; idle lets
        // the lifecycle callbacks run.
        controller.pause()
        idle()
        assertEquals(0f, view.adMarkView.alpha)
        controller.resume()
        idle()
        assertEquals(1f, view.adMarkView.alpha)

        OblatecAdManager.removeAd(id)
        // removeAd clears the creative and the mark at once, with no idle needed.
        assertNull(view.creativeView.drawable)
        assertEquals(0f, view.adMarkView.alpha)
        assertFalse(OblatecAdManager.isAdAvailable(id))
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        // After removal, a create from another activity yields a new view instead of the cached
        // one.
        assertNotSame(view, OblatecAdManager.createDisplayBannerAd(other, id))
        OblatecAdManager.destroyAdUnit(id)
        // destroyAdUnit takes effect only once the looper runs.
        idle()
        assertFalse(OblatecAdManager.isPlacementExist(id))
        // No callback follows removed, so destroying the unit reports nothing to the listener.
        assertEquals(listOf("loaded 2001", "shown", "clicked", "removed"), heard)
        server.stop()
    }

    @Test
    fun anInvalidPlacementIdIsNotSentAndTheListenerHearsWhy() {
        val server = AdServerStub()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(activity, "test-key")
        val heard = mutableListOf<String>()
        OblatecAdManager.createDisplayBannerAd(activity, "bad-id")
        OblatecAdManager.setDisplayListener("bad-id", recorder(heard))
        OblatecAdManager.loadAd("bad-id")
        idle()
        assertEquals(listOf("invalid placement id: bad-id"), heard)
        // No bid request reached the server for the invalid id.
        assertEquals(listOf<String>(), server.displayBids())
        server.stop()
    }

    private fun recorder(heard: MutableList<String>) = object : DisplayListener {
        override fun onAdLoaded(placementId: String) { heard += "loaded $placementId" }
        // Failures record only the reason, so the test compares the SDK's message verbatim.
        override fun onAdLoadFailed(placementId: String, reason: String) { heard += reason }
        override fun onAdShown(placementId: String) { heard += "shown" }
        override fun onAdShowFailed(placementId: String, reason: String) { heard += reason }
        override fun onAdClicked(placementId: String) { heard += "clicked" }
        override fun onAdRemoved(placementId: String) { heard += "removed" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        // Five seconds of wall time, checked every 20 ms; the final assert checks the condition
        // again, so a timeout fails the test.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
