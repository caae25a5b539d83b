/*
 * Each track call launches a coroutine in the given scope that posts the event with the app key,
 * placement and optional tag. The call then returns at once without waiting for the reply.
 */
package io.oblatec.internal.core

import io.oblatec.internal.logging.Logger
import io.oblatec.internal.service.ServiceApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Posts SDK events (impressions, blocked shows, rewarded offers) to the ad server.
 */
class EventTracker(
    private val api: ServiceApi,
    private val scope: CoroutineScope,
    private val appKey: String
) {
    fun track(event: String, placementId: String, customTag: String? = null) {
        scope.launch {
            try {
                val response = api.postEvent(appKey, event, placementId, customTag)
                Logger.d("Tracked $event for $placementId: ${response.code()}")
            } catch (e: Exception) {
                // Any HTTP status is only logged above. A thrown exception is logged here and the
                // event is dropped, with no retry.
                Logger.w("Tracking $event failed: $e")
            }
        }
    }
}
