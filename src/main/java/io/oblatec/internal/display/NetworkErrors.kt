/*
 * Extension form of ResultKt.transformNetworkErrors: replies coded 900 or 901 become failures.
 */
package io.oblatec.internal.display

import io.oblatec.internal.result.Result
import retrofit2.Response

internal fun <T> Result<Response<T>, Exception>.transformNetworkErrors(): Result<Response<T>, Exception> =
    ResultKt.transformNetworkErrors(this)
