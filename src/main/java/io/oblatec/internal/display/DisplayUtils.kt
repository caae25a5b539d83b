/*
 * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.
 */
package io.oblatec.internal.display

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtils {
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
