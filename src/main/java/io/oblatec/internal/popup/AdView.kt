package io.oblatec.internal.popup

import android.content.Context
import android.widget.FrameLayout
import io.oblatec.internal.error.AdError
import io.oblatec.sdk.AdUnit

/**
 * The view of a shown audio ad (an icon or a banner).
 */
abstract class AdView<T>(context: Context) : FrameLayout(context) {
    val placementData = PlacementData()
    val rewardedData = RewardedData()
    val densityPixelsToPixelScale: Float = context.resources.displayMetrics.density

    abstract fun finishWithError(error: AdError)

    abstract fun resume()

    class PlacementData {
        var windowFlags: Int = 0
        var x: Int = 0
        var y: Int = 0
    }

    class RewardedData {
        var popupType: AdUnit.PopUpType = AdUnit.PopUpType.IconPopUp
        var xOffset: Int = 0
        var yOffset: Int = 0
        var isPositionSet: Boolean = false
    }
}
