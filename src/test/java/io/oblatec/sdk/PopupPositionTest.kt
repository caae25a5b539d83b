/*
 * Checks where ad popups are placed. positionByAdPosition is tried for every icon and banner
 * anchor with fixed sizes. A shown audio icon ad is checked below real Robolectric system bars.
 * reposition is checked with explicit insets on a shown popup. The last test also checks that
 * doOnApplyWindowInsets reports every dispatch.
 */
package io.oblatec.sdk

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.oblatec.internal.display.WindowInsetsKt
import io.oblatec.internal.display.positionByAdPosition
import io.oblatec.internal.display.reposition
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import io.oblatec.sdk.AdPosition.BannerPosition as Banner
import io.oblatec.sdk.AdPosition.IconPosition as Icon

@RunWith(RobolectricTestRunner::class)
class PopupPositionTest {
    /**
     * Sets only the system-bar type, so every other inset type reads as zero.
     */
    private fun insets(left: Int, top: Int, right: Int, bottom: Int) = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(left, top, right, bottom)).build()

    @Test
    fun anchorsTakeOffsetsInwardBannersIgnoreThemAndNegativeInsetsGiveTheOrigin() {
        // Parent 1000 x 800 less insets 10/20/30/40, child 100 x 50, offsets 5 and 7.
        val expected = mapOf(
            Icon.TopLeft to (15 to 27), Icon.TopCenter to (445 to 27), Icon.TopRight to (865 to 27),
            Icon.CenterLeft to (15 to 358), Icon.Centered to (445 to 358), Icon.CenterRight to (865 to 358),
            Icon.BottomLeft to (15 to 703), Icon.BottomCenter to (445 to 703), Icon.BottomRight to (865 to 703),
            Banner.TopCenter to (440 to 20), Banner.BottomCenter to (440 to 710)
        )
        // BottomRight, for example: x = 1000 − 30 − 100 − 5 = 865 and y = 800 − 40 − 50 − 7 = 703.
        // BottomCenter banners ignore the offsets, giving y = 800 − 40 − 50 = 710.
        expected.forEach { (position, xy) ->
            assertEquals("$position", xy, positionByAdPosition(1000, 800, 100, 50, position, 5, 7, insets(10, 20, 30, 40)))
        }
        // A single negative inset makes the result (0, 0) whatever the anchor and offsets.
        assertEquals(0 to 0, positionByAdPosition(1000, 800, 100, 50, Icon.BottomRight, 5, 7, insets(0, -1, 0, 0)))
    }

    // Robolectric's xhdpi screen with its status bar (48 px) and three-button navigation bar (112 px).
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aShownAdStaysClearOfTheSystemBars() {
        systemBars("STANDARD_STATUS_BAR", "THREE_BUTTON_NAVIGATION")
        val host = AudioHost()
        try {
            host.createLoaded("2802", OblatecAdManager::createAudioIconAd)
            OblatecAdManager.setIconPosition("2802", Icon.TopLeft, 10, 20)
            OblatecAdManager.showAd("2802")
            host.idleFor(150)
            // Offsets are in dp. At xhdpi's density of 2, 10 and 20 become 20 px and 40 px, and y
            // also clears the 48 px status bar.
            assertEquals(20 to 48 + 40, host.params(host.latestPopup()).let { it.x to it.y })
        } finally {
            // Stopped in finally so that a failed assertion still closes the server's port.
            host.server.stop()
            // The bars are set back to none even when an assertion fails, so later tests start
            // without bars.
            systemBars("NO_STATUS_BAR", "NO_NAVIGATION_BAR")
        }
    }

    /** Sets the bars of Robolectric's default display, whose SystemUi class is not public. */
    private fun systemBars(status: String, navigation: String) {
        val systemUi = Class.forName("org.robolectric.shadows.SystemUi")
        // Each behaviour is read from a static field of SystemUi named by the string passed in.
        fun behavior(name: String) = systemUi.getField(name).apply { isAccessible = true }.get(null)
        val ui = systemUi.getMethod("systemUiForDefaultDisplay").apply { isAccessible = true }.invoke(null)
        // The first public method named setBehavior is taken. Its arguments are status behaviour
        // first, then navigation.
        systemUi.methods.first { it.name == "setBehavior" }.apply { isAccessible = true }.invoke(ui, behavior(status), behavior(navigation))
    }

    @Test
    fun shownAdRepositionAndTheInsetsHelper() {
        val host = AudioHost()
        try {
            host.createLoaded("2801", OblatecAdManager::createAudioIconAd)
            OblatecAdManager.setIconPosition("2801", Icon.BottomLeft, 4, 6)
            OblatecAdManager.showAd("2801")
            host.idleFor(150)
            val popup = host.latestPopup()
            val root = host.activity.window.decorView
            // At Robolectric's default density dp equals px, so offsets 4 and 6 apply unchanged
            // and no bars are set. 80 is the popup's height here.
            assertEquals(4 to root.height - 80 - 6, host.params(popup).let { it.x to it.y })
            popup.reposition(root.width, root.height, Icon.BottomLeft, 4, 6, insets(10, 20, 30, 40))
            // Insets left 10 and bottom 40 give x = 10 + 4 = 14 and y = height − 40 − 80 − 6.
            assertEquals(14 to root.height - 40 - 80 - 6, host.params(popup).let { it.x to it.y })

            val seen = mutableListOf<WindowInsetsCompat>()
            val view = View(host.activity)
            WindowInsetsKt.doOnApplyWindowInsets(view) { _, insets -> seen += insets }
            ViewCompat.dispatchApplyWindowInsets(view, insets(1, 2, 3, 4))
            ViewCompat.dispatchApplyWindowInsets(view, insets(5, 6, 7, 8))
            // Both dispatches must reach the listener in order, not just the first.
            assertEquals(listOf(Insets.of(1, 2, 3, 4), Insets.of(5, 6, 7, 8)), seen.map { it.getInsets(WindowInsetsCompat.Type.systemBars()) })
        } finally {
            host.server.stop()
        }
    }
}
