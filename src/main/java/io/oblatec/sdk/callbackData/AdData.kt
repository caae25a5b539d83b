package io.oblatec.sdk.callbackData

import io.oblatec.sdk.AdUnit

/**
 * The ad a placement has loaded.
 */
data class AdData(
    val placementId: String,
    val placementType: AdUnit.PlacementType,
    val durationMs: Long,
    val reward: Float
)
