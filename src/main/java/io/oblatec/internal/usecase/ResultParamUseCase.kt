/*
 * Runs a subclass's execute on the constructor's dispatcher, so callers invoke the use case like a
 * function and suspend until its Result returns.
 */
package io.oblatec.internal.usecase

import io.oblatec.internal.result.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal abstract class ResultParamUseCase<V, E : Throwable, P>(
    private val dispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(params: P): Result<V, E> {
        return withContext(
            context = dispatcher
        ) {
            execute(params = params)
        }
    }

    /**
     * invoke catches nothing, so implementations report failures through the returned Result.
     */
    abstract suspend fun execute(params: P): Result<V, E>
}
