/*
 * Sealed hierarchy of singleton objects: nine icon anchors and two banner anchors. AdView's type
 * parameter and AdUnit's setters each accept one branch only, so an icon anchor cannot be given to
 * a banner setter.
 */
package io.oblatec.sdk

/**
 * Where an ad (or its rewarded popup) is anchored on screen.
 */
sealed class AdPosition {
    sealed class IconPosition : AdPosition() {
        object TopLeft : IconPosition()
        object TopCenter : IconPosition()
        object TopRight : IconPosition()
        object CenterLeft : IconPosition()
        object Centered : IconPosition()
        object CenterRight : IconPosition()
        object BottomLeft : IconPosition()
        object BottomCenter : IconPosition()
        object BottomRight : IconPosition()
    }

    sealed class BannerPosition : AdPosition() {
        object TopCenter : BannerPosition()
        object BottomCenter : BannerPosition()
    }
}
