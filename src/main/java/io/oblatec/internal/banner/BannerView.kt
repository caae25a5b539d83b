package io.oblatec.internal.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The view a banner ad is shown in.
 */
abstract class BannerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
