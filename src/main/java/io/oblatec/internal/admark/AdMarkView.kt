/*
 * A white 10 sp "Ad" label on half-transparent black, built entirely in the constructor, with its
 * padding scaled by the screen density.
 */
package io.oblatec.internal.admark

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView

/**
 * The small "Ad" mark shown over a display banner. It starts hidden (alpha 0); AdMarkEventHandler
 * shows and hides it.
 */
class AdMarkView(context: Context) : TextView(context) {
    init {
        text = "Ad"
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(128, 0, 0, 0))
        // At density 3.0, 2 dp gives 6 px, so the label gets 12 px of padding left and right and 6
        // px top and bottom.
        val padding = (2 * resources.displayMetrics.density).toInt()
        setPadding(padding * 2, padding, padding * 2, padding)
        alpha = 0f
    }
}
