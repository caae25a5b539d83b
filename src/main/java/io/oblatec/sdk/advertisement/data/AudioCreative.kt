package io.oblatec.sdk.advertisement.data

/**
 * An audio ad as the server sends it.
 */
data class AudioCreative(
    val adId: String = "",
    val audioUrl: String = "",
    val imageUrl: String = "",
    val clickUrl: String = "",
    val durationMs: Long = 0L,
    val reward: Float = 0f
)
