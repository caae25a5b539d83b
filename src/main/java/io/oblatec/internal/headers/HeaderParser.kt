package io.oblatec.internal.headers

import android.util.Base64
import com.google.gson.Gson
import io.oblatec.internal.config.PlacementConfig
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success
import okhttp3.Headers

/**
 * Interface that provides the functionality to extract data from [Headers].
 */
internal interface HeaderParser {
    /**
     * Extracts data from [headers].
     *
     * @param headers Current [Headers]'s.
     * @return [Result] with [PlacementConfig] or [Exception].
     */
    fun parse(headers: Headers): Result<PlacementConfig, Exception>

    /**
     * Default implementation of [HeaderParser].
     */
    class DefaultHeaderParser : HeaderParser {

        override fun parse(headers: Headers): Result<PlacementConfig, Exception> {
            return try {
                val config = headers["X-OBLATEC-PLACEMENT-CONFIG"]
                val transactionId = headers["X-OBLATEC-TRANSACTION-ID"]

                // The placement config header is URL-safe Base64, so '-' and '_' are mapped
                // back to '+' and '/' before decoding it as standard Base64.
                val decodedConfig =
                    String(Base64.decode(config?.replace('-', '+')?.replace('_', '/'), Base64.DEFAULT))
                // Any exception from header lookup, Base64 decoding or JSON parsing below is
                // returned as Failure instead of being thrown.
                val currentConfig = Gson().fromJson(decodedConfig, PlacementConfig::class.java)
                // The header's frequency is in seconds; 30 becomes 30000 milliseconds.
                currentConfig.placementAdFrequencyMillis = currentConfig.placementAdFrequency * 1000L
                // A missing transaction header gives an empty transactionId rather than null.
                currentConfig.transactionId = transactionId.orEmpty()
                Success(currentConfig)
            } catch (exception: Exception) {
                Failure(exception)
            }
        }
    }
}
