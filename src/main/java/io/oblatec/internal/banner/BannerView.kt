package io.oblatec.internal.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import io.oblatec.internal.display2.EventHandler

/**
 * The view a banner ad is shown in. The ad's events (AdEvent) reach it through [handleEvent].
 */
abstract class BannerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr), EventHandler {

    /** Shows [image] as the creative; a tap on it runs [onClick]. */
    abstract fun showCreative(image: Drawable, onClick: () -> Unit)

    /** Takes the creative down and hides the ad mark. */
    abstract fun clear()
}
