/*
 * Computes where a popup sits inside its parent for a given AdPosition, keeping it clear of system
 * bars and the display cutout, then applies that placement to a PopupWindow. reposition settles
 * the popup's size, passes it with the parent size, offsets and insets to positionByAdPosition,
 * and moves and resizes the window with the resulting pair. The position is found by anchoring to
 * an edge or centre, after which the signed offsets are added.
 */
package io.oblatec.internal.display

import android.view.View
import android.widget.PopupWindow

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

import io.oblatec.sdk.AdPosition

internal fun positionByAdPosition(
    parentWidth: Int,
    parentHeight: Int,
    childWidth: Int,
    childHeight: Int,
    adPosition: AdPosition,
    xOffset: Int = 0,
    yOffset: Int = 0,
    insets: WindowInsetsCompat? = null
): Pair<Int, Int> {
    // When insets are null, Insets.NONE is used, so the popup is anchored to the raw parent edges.
    val sysInsets = insets?.getInsets(
        WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
    ) ?: Insets.NONE

    var (posX, posY) = 0 to 0
    var xActualOffset = xOffset
    var yActualOffset = yOffset

    // If any inset is negative, the function returns (0, 0) and skips the offsets.
    if (sysInsets.left < 0 || sysInsets.top < 0 || sysInsets.right < 0 || sysInsets.bottom < 0) {
        return posX to posY
    }

    val availableSpaceWidth = parentWidth - sysInsets.left - sysInsets.right
    val availableSpaceHeight = parentHeight - sysInsets.top - sysInsets.bottom
    // Integer division truncates. For example, an available width of 1080 and a child width of 200
    // give (1080 - 200) / 2 = 440. A child wider than the available space gives a negative
    // padding.
    val xCenterPadding = (availableSpaceWidth - childWidth) / 2
    val yCenterPadding = (availableSpaceHeight - childHeight) / 2

    // Offsets point inwards from the anchored edge; banners ignore offsets
    when (adPosition) {
        AdPosition.IconPosition.TopLeft -> {
            posX = sysInsets.left
            posY = sysInsets.top
        }

        AdPosition.IconPosition.TopCenter -> {
            posX = sysInsets.left + xCenterPadding
            posY = sysInsets.top
        }

        AdPosition.IconPosition.TopRight -> {
            // The child's right edge meets the right inset. For example, 1080 - 0 - 200 = 880, and
            // an xOffset of 16 becomes -16, giving 864.
            posX = parentWidth - sysInsets.right - childWidth
            posY = sysInsets.top
            xActualOffset *= -1
        }

        AdPosition.IconPosition.CenterLeft -> {
            posX = sysInsets.left
            posY = sysInsets.top + yCenterPadding
            // In the centre rows a positive yOffset moves the popup up. For example, with top 50,
            // available height 2000 and child height 100, posY = 50 + 950 = 1000, and a yOffset of
            // 20 gives 980.
            yActualOffset *= -1
        }

        AdPosition.IconPosition.Centered -> {
            posX = sysInsets.left + xCenterPadding
            posY = sysInsets.top + yCenterPadding
            yActualOffset *= -1
        }

        AdPosition.IconPosition.CenterRight -> {
            posX = parentWidth - sysInsets.right - childWidth
            posY = sysInsets.top + yCenterPadding
            xActualOffset *= -1
            yActualOffset *= -1
        }

        AdPosition.IconPosition.BottomLeft -> {
            posX = sysInsets.left
            posY = parentHeight - sysInsets.bottom - childHeight
            yActualOffset *= -1
        }

        AdPosition.IconPosition.BottomCenter -> {
            posX = sysInsets.left + xCenterPadding
            posY = parentHeight - sysInsets.bottom - childHeight
            yActualOffset *= -1
        }

        AdPosition.IconPosition.BottomRight -> {
            posX = parentWidth - sysInsets.right - childWidth
            posY = parentHeight - sysInsets.bottom - childHeight
            xActualOffset *= -1
            yActualOffset *= -1
        }

        AdPosition.BannerPosition.TopCenter -> {
            posX = sysInsets.left + xCenterPadding
            posY = sysInsets.top
            yActualOffset = 0
            xActualOffset = 0
        }

        AdPosition.BannerPosition.BottomCenter -> {
            posX = sysInsets.left + xCenterPadding
            posY = parentHeight - sysInsets.bottom - childHeight
            yActualOffset = 0
            xActualOffset = 0
        }
    }

    // Offsets are added only here, after anchoring, so they shift the anchored point and are not
    // clamped to the parent.
    return posX + xActualOffset to posY + yActualOffset
}

internal fun PopupWindow.reposition(
    parentWidth: Int,
    parentHeight: Int,
    iconPosition: AdPosition,
    xOffset: Int,
    yOffset: Int,
    insets: WindowInsetsCompat? = null
) {
    // A detached content view returns without measuring or updating anything.
    if (contentView.isAttachedToWindow.not()) return
    if (!isShowing) {
        // Before the popup is shown, the content is measured at its natural size and that size
        // overwrites the window's width and height.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        width = contentView.measuredWidth
        height = contentView.measuredHeight
    }
    // Non-positive sizes such as WRAP_CONTENT (-2) or MATCH_PARENT (-1) fall back to the last
    // measured size of the content.
    val childWidth = if (width > 0) width else contentView.measuredWidth
    val childHeight = if (height > 0) height else contentView.measuredHeight

    val (xPos, yPos) = positionByAdPosition(
        parentWidth,
        parentHeight,
        childWidth,
        childHeight,
        iconPosition,
        xOffset,
        yOffset,
        insets
    )
    update(
        xPos,
        yPos,
        childWidth,
        childHeight
    )
}
