package io.oblatec.sdk.advertisement.data

import io.oblatec.internal.adapter.AdapterInformation

/**
 * The body of a bid request.
 */
data class BidRequestData(
    val placementId: String,
    val adType: String,
    val customTag: String? = null,
    val adapterInformation: AdapterInformation? = null
)
