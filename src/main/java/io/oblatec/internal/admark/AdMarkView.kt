package io.oblatec.internal.admark

import android.content.Context
import android.widget.TextView

/**
 * The small "Ad" mark shown over a display banner.
 */
class AdMarkView(context: Context) : TextView(context)
