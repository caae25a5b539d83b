/*
 * A plain getter for the current config, plus refresh, a suspending call that takes the app key.
 */
package io.oblatec.internal.core

import io.oblatec.internal.config.GlobalConfig

/**
 * Holds the SDK's global config and refreshes it from the ad server.
 */
interface ConfigStore {
    fun getGlobalConfig(): GlobalConfig

    suspend fun refresh(appKey: String)
}
