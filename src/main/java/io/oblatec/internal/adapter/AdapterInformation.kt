package io.oblatec.internal.adapter

/**
 * Mediation details sent with a display banner's bid request.
 */
data class AdapterInformation(
    val mediationName: String,
    val mediationVersion: String,
    val adapterVersion: String
)
