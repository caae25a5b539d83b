/*
 * Both kinds are Throwables; an HTTP error's message reads like "HTTP 404", an exception's is its
 * toString, with the exception kept as cause.
 */
package io.oblatec.internal.validation

import okhttp3.ResponseBody

/**
 * Why a call to the ad server failed: an HTTP code (with the server's error body), or an
 * exception.
 */
sealed class ServiceError(message: String?, cause: Throwable? = null) : Throwable(message, cause) {
    class HttpServiceError(val code: Int, val errorBody: ResponseBody?) : ServiceError("HTTP $code")

    class ExceptionServiceError(val exception: Throwable) : ServiceError(exception.toString(), exception)
}
