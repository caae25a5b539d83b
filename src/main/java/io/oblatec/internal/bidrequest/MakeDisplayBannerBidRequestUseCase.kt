/*
 * Requests a display-banner bid from the network API and maps the outcome into a Result. Each
 * execute call sends a fresh random request id and the fixed "display_banner" ad case and format.
 * It passes the wrapped outcome through transformNetworkErrors, then turns an HTTP 200 with a body
 * into a DisplayBidResult holding the headers and body, and any other outcome into a ServiceError.
 */
package io.oblatec.internal.bidrequest

import io.oblatec.internal.display.transformNetworkErrors
import io.oblatec.internal.logging.Logger
import io.oblatec.internal.result.Failure
import io.oblatec.internal.result.Result
import io.oblatec.internal.result.Success
import io.oblatec.internal.service.NetworkManager
import io.oblatec.internal.service.ServiceResponseHandler
import io.oblatec.internal.validation.ServiceError
import io.oblatec.sdk.advertisement.AdLoader
import io.oblatec.sdk.advertisement.data.BidRequestData
import io.oblatec.sdk.domain.PlacementId
import java.util.UUID

internal class MakeDisplayBannerBidRequestUseCase(
 private val networkManager: NetworkManager,
  private val appKey: String,
  private val bundleId: String ,
) : ServiceResponseHandler<AdLoader.DisplayBidResult, MakeDisplayBannerBidRequestUseCase.Params>() {
 /**
  * retryAmount is only forwarded as the request's retry count; nothing here retries.
  */
 data class Params(val bidRequestData: BidRequestData, val placementId: PlacementId, val retryAmount: Int)

 override suspend fun execute(params: Params): Result<AdLoader.DisplayBidResult, ServiceError> {
  // Any exception thrown by the request is wrapped into a Failure
  val bidResponse = try {
   Success(
    networkManager.getOblatecSDKApi().getDisplayBidRequest(
     bidRequestData = params.bidRequestData,
     requestId = UUID.randomUUID().toString(),
     retryAmount = params.retryAmount,
     adCase = "display_banner",
     appKey = appKey,
     bundleId = bundleId,
     placementId = params.placementId,
     ecpmAdvertisementFormat = "display_banner"
    )
   )
  } catch (e: Exception) {
   Failure(e)
  }.transformNetworkErrors()

  return when (bidResponse) {
   is Success -> {
    val response = bidResponse.value
    // Only exactly 200 counts as success; a 204, for example, becomes an HttpServiceError with
    // code 204.
    if (response.code() == 200) {
     // A 200 with a null body is reported as code 500 with no error body.
     response.body()?.let { body ->
      Success(AdLoader.DisplayBidResult(response.headers(), body))
     } ?: Failure(ServiceError.HttpServiceError(500, null))
    } else {
     Failure(ServiceError.HttpServiceError(response.code(), response.errorBody()))
    }
   }
   is Failure -> {
    Logger.d("Error while fetching DisplayBanner BidRequest")
    Failure(ServiceError.ExceptionServiceError(bidResponse.error))
   }
  }
 }
}
