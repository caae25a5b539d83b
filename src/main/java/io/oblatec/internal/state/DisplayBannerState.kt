package io.oblatec.internal.state

/**
 * Where a display banner unit stands.
 */
sealed class DisplayBannerState {
    object Idle : DisplayBannerState()
}
