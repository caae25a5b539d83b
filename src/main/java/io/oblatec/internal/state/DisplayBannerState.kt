package io.oblatec.internal.state

import io.oblatec.internal.config.PlacementConfig
import io.oblatec.sdk.advertisement.data.DisplayCreative

/**
 * Where a display banner unit stands.
 */
sealed class DisplayBannerState {
    /** No ad: never loaded, or removed. */
    object Idle : DisplayBannerState()

    /** A bid request is on its way. */
    object Loading : DisplayBannerState()

    /** A bid came back: the placement's config from its headers and the creative from its body. */
    data class Loaded(val config: PlacementConfig, val creative: DisplayCreative) : DisplayBannerState()

    /** The loaded creative is on screen. */
    data class Shown(val config: PlacementConfig, val creative: DisplayCreative) : DisplayBannerState()

    /** The bid failed; [reason] says why. */
    data class Failed(val reason: String) : DisplayBannerState()
}
