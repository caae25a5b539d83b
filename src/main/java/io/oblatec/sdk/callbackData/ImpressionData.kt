package io.oblatec.sdk.callbackData

/**
 * An ad's impression.
 */
data class ImpressionData(
    val placementId: String,
    val adId: String,
    val customTag: String?
)
