package io.oblatec.sdk.advertisement.data

/**
 * A display banner's creative as the server sends it.
 */
data class DisplayCreative(
    val imageUrl: String = "",
    val clickUrl: String = ""
)
