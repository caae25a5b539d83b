/*
 * Converts dp by rounding half up (3 dp at scale 1.5 gives 5), and skips a null window.
 */
package io.oblatec.internal.display

import android.widget.PopupWindow

object ViewUtils {
    fun densityPixelsToPixels(scale: Float, dp: Int): Int = (dp * scale + 0.5f).toInt()

    fun setPopUpWindowLayoutType(popupWindow: PopupWindow?, layoutType: Int) {
        popupWindow?.windowLayoutType = layoutType
    }
}
