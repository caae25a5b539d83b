/*
 * The fields have defaults, so any field absent from the header stays zero or empty.
 */
package io.oblatec.internal.config

/**
 * A placement's settings from the bid reply's header; built by Gson.
 */
class PlacementConfig {
    var placementAdFrequency: Int = 0
    var placementAdFrequencyMillis: Long = 0L
    var transactionId: String = ""
}
