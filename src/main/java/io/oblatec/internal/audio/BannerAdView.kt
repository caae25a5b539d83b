/*
 * Fixes the AdView's size at 320 by 50 dp and passes a tap anywhere on the view to the inherited
 * onAdClicked.
 */
package io.oblatec.internal.audio

import android.content.Context
import io.oblatec.internal.popup.AdView
import io.oblatec.sdk.AdPosition

/**
 * An audio banner ad, 320 x 50 dp; a tap anywhere opens the ad's click target.
 */
internal class BannerAdView(
    context: Context,
    position: AdPosition.BannerPosition,
    callbacks: Callbacks
) : AdView<AdPosition.BannerPosition>(context, position, callbacks) {
    override val widthDp: Int get() = 320
    override val heightDp: Int get() = 50

    init {
        setOnClickListener { onAdClicked() }
    }
}
