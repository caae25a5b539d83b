/*
 * An AdView whose width and height both come from sizeDp, with one ImageButton added in the
 * constructor. Only that button is wired to onAdClicked, not the rest of the view.
 */
package io.oblatec.internal.audio

import android.content.Context
import android.view.Gravity
import android.widget.ImageButton
import io.oblatec.internal.popup.AdView
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit

/**
 * An audio icon ad: a square of [sizeDp] with its action button in the top corner on the
 * [actionButtonPosition] side; the button opens the ad's click target.
 */
internal class IconAdView(
    context: Context,
    position: AdPosition.IconPosition,
    private val sizeDp: Int,
    actionButtonPosition: AdUnit.ActionButtonPosition,
    callbacks: Callbacks
) : AdView<AdPosition.IconPosition>(context, position, callbacks) {
    override val widthDp: Int get() = sizeDp
    override val heightDp: Int get() = sizeDp

    /**
     * Declared above init so the button exists when init adds it, and its background is cleared so
     * only the info icon shows.
     */
    internal val actionButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_info_details)
        setBackgroundColor(0)
        setOnClickListener { onAdClicked() }
    }

    init {
        // Only Left puts the button on the left; every other position puts it on the right.
        val side = if (actionButtonPosition == AdUnit.ActionButtonPosition.Left) Gravity.LEFT else Gravity.RIGHT
        // ACTION_BUTTON_DP sets both sides of the button, and the gravity pins it to the top
        // corner on the chosen side.
        addView(actionButton, LayoutParams(px(ACTION_BUTTON_DP), px(ACTION_BUTTON_DP), Gravity.TOP or side))
    }

    private companion object {
        const val ACTION_BUTTON_DP = 24
    }
}
