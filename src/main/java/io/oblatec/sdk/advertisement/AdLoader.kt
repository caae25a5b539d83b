/*
 * Sends one audio bid request with the loader's app key and bundle id and turns the reply into a
 * Result. Each load builds a new AudioBidRequest. Its execute wraps the network call, so a thrown
 * exception becomes a Failure instead of propagating. mapResponse in the ServiceResponseHandler
 * base then yields either the creative or a ServiceError.
 */
package io.oblatec.sdk.advertisement

import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success
import io.oblatec.internal.service.ServiceApi
import io.oblatec.internal.service.ServiceResponseHandler
import io.oblatec.internal.validation.ServiceError
import io.oblatec.sdk.advertisement.data.AudioCreative
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.advertisement.data.DisplayCreative
import okhttp3.Headers
import retrofit2.Response

/**
 * Asks the ad server for an audio ad.
 */
class AdLoader(
    private val api: ServiceApi,
    private val appKey: String,
    private val bundleId: String
) {
    /**
     * A new handler is built for every call, so no request state is shared between loads.
     */
    suspend fun load(bidRequestData: BidRequestData): Result<AudioCreative, ServiceError> =
        AudioBidRequest().invoke(bidRequestData)

    /**
     * Declared inner so that it can read the enclosing loader's api, appKey and bundleId.
     */
    private inner class AudioBidRequest : ServiceResponseHandler<AudioCreative, BidRequestData>() {
        override suspend fun execute(params: BidRequestData): Result<AudioCreative, ServiceError> {
            val response: Result<Response<AudioCreative>, Exception> = try {
                Success(api.getAudioBidRequest(params, appKey, bundleId))
            } catch (e: Exception) {
                Failure(e)
            }
            // "audio bid" labels this request for the base handler's mapping.
            return mapResponse("audio bid", response)
        }
    }

    /**
     * A display banner's bid reply: its headers carry the placement config, the body the
     * creative.
     */
    data class DisplayBidResult(val headers: Headers, val body: DisplayCreative)
}
