package io.oblatec.internal.config

/**
 * The server's SDK-wide settings; the defaults apply until a config has been fetched.
 */
data class GlobalConfig(
    val rewardPopupTimeoutMs: Long = 10_000L,
    val rewardEndlevelPopup: String = "",
    val rewardInlevelPopup: String = ""
)
