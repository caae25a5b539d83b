/*
 * The stored JSON is read once, at construction, and a missing key or JSON that fails to parse
 * falls back to a fresh GlobalConfig. refresh fetches through FetchConfig and, on success,
 * replaces the in-memory config and writes it back as JSON; on failure it logs and keeps what it
 * had. getGlobalConfig only reads the field.
 */
package io.oblatec.internal.service

import android.content.SharedPreferences
import com.google.gson.Gson
import io.oblatec.internal.config.GlobalConfig
import io.oblatec.internal.core.ConfigStore
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success
import io.oblatec.internal.validation.ServiceError
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * The config store: the last config fetched from the server, kept in [preferences] so it
 * outlives the process; the defaults until one has been fetched.
 */
class ServiceRepository(
    private val api: ServiceApi,
    private val scope: CoroutineScope,
    private val preferences: SharedPreferences
) : ConfigStore {
    private val gson = Gson()

    /**
     * Volatile, so a config set by refresh on one thread is seen by readers on others.
     */
    @Volatile
    private var globalConfig: GlobalConfig = preferences.getString(CONFIG_KEY, null)
        ?.let { runCatching { gson.fromJson(it, GlobalConfig::class.java) }.getOrNull() }
        ?: GlobalConfig()

    override fun getGlobalConfig(): GlobalConfig = globalConfig

    override suspend fun refresh(appKey: String) {
        when (val result = FetchConfig(api).invoke(appKey)) {
            is Success -> {
                globalConfig = result.value
                // apply writes in the background, after the field already holds the new config.
                preferences.edit().putString(CONFIG_KEY, gson.toJson(result.value)).apply()
            }
            is Failure -> Logger.w("Config not refreshed, keeping the stored one: ${result.error.message}")
        }
    }

    private class FetchConfig(private val api: ServiceApi) : ServiceResponseHandler<GlobalConfig, String>() {
        override suspend fun execute(params: String): Result<GlobalConfig, ServiceError> {
            // A thrown exception, such as a network failure, becomes a Failure for mapResponse
            // rather than escaping refresh.
            val response: Result<Response<GlobalConfig>, Exception> = try {
                Success(api.getConfig(params))
            } catch (e: Exception) {
                Failure(e)
            }
            return mapResponse("config", response)
        }
    }

    private companion object {
        const val CONFIG_KEY = "global_config"
    }
}
