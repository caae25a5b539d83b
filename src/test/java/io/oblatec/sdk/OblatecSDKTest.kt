/*
 * Runs SDK startup under Robolectric against AdServerStub. With no active network, initialize
 * still marks the SDK initialized, but the config's popup timeout stays at 10,000 ms. Restoring
 * the network and broadcasting the change makes the server's 7,000 ms value and popup URLs arrive.
 * Pausing and resuming the activity then has to flip OblatecSDK.isPausedFlow.
 */
package io.oblatec.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import io.oblatec.internal.initialization.SdkInitializer
import io.oblatec.stub.AdServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OblatecSDKTest {
    private val server = AdServerStub()

    @After
    fun tearDown() = server.stop()

    @Test
    fun initializeStartsTheSessionWhichFetchesTheConfigOnceTheNetworkIsBack() {
        // SdkInitializer.instance is shared by every test in the process, so the flag is cleared
        // before initialize sets it again.
        SdkInitializer.instance.initialized = false
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        assertNull(OblatecAdManager.createDisplayBannerAd(activity, "1001"))

        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network the first fetch cannot reach the server, so after the 300 ms
        // sleep the timeout is still 10,000 ms rather than 7,000.
        connectivity.setActiveNetworkInfo(null)
        server.setPopupTimeoutMs(7000)
        OblatecSDK.serverUrl = server.url()
        OblatecSDK.initialize(activity, "app-key")
        assertTrue(SdkInitializer.instance.isInitialized())
        Thread.sleep(300)
        assertEquals(10_000L, OblatecSDK.poParameters.configManager.getGlobalConfig().rewardPopupTimeoutMs)

        connectivity.setActiveNetworkInfo(network)
        activity.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
        // The new value appears asynchronously, so the test polls for it instead of checking once.
        waitFor { OblatecSDK.poParameters.configManager.getGlobalConfig().rewardPopupTimeoutMs == 7000L }
        assertTrue(OblatecSDK.poParameters.configManager.getGlobalConfig().rewardInlevelPopup.endsWith("inlevel-popup.png"))

        controller.pause()
        assertTrue(OblatecSDK.isPausedFlow.value)
        controller.resume()
        assertFalse(OblatecSDK.isPausedFlow.value)
    }

    /**
     * Polls for up to 5 s, idling the main looper every 20 ms so that posted work runs. It then
     * asserts once more so that a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
