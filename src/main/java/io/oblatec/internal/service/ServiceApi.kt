/*
 * Retrofit builds the implementation from these annotations; each suspend function sends one
 * request relative to the base URL and returns the raw Response, so an HTTP error status comes
 * back as a Response to inspect, while a network failure is thrown.
 */
package io.oblatec.internal.service

import io.oblatec.internal.config.GlobalConfig
import io.oblatec.sdk.advertisement.data.AudioCreative
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.advertisement.data.DisplayCreative
import io.oblatec.sdk.domain.PlacementId
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The ad server's endpoints.
 */
interface ServiceApi {
    @GET("config")
    suspend fun getConfig(@Query("appKey") appKey: String): Response<GlobalConfig>

    /**
     * Only the display bid sends headers, X-Request-Id and X-Retry-Amount, along with its query
     * parameters.
     */
    @POST("bid/display")
    suspend fun getDisplayBidRequest(
        @Body bidRequestData: BidRequestData,
        @Header("X-Request-Id") requestId: String,
        @Header("X-Retry-Amount") retryAmount: Int,
        @Query("adCase") adCase: String,
        @Query("appKey") appKey: String,
        @Query("bundleId") bundleId: String,
        @Query("placementId") placementId: PlacementId,
        @Query("format") ecpmAdvertisementFormat: String
    ): Response<DisplayCreative>

    @POST("bid/audio")
    suspend fun getAudioBidRequest(
        @Body bidRequestData: BidRequestData,
        @Query("appKey") appKey: String,
        @Query("bundleId") bundleId: String
    ): Response<AudioCreative>

    /**
     * Retrofit leaves a null customTag out of the URL instead of sending it empty.
     */
    @POST("events")
    suspend fun postEvent(
        @Query("appKey") appKey: String,
        @Query("event") event: String,
        @Query("placementId") placementId: String,
        @Query("customTag") customTag: String?
    ): Response<Unit>
}
