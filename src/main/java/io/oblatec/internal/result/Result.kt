/*
 * Success and Failure each return their own value from one component function and null from the
 * other, so callers can destructure val (value, error) or match the subclass with when. The
 * deprecated of catches only Exception, not other Throwables.
 */
package io.oblatec.internal.result

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [V]
 * or a failure with an error of type [E].
 */
sealed class Result<out V, out E> {
    abstract operator fun component1(): V?

    abstract operator fun component2(): E?

    companion object {
        @Deprecated("Use top-level runCatching instead", ReplaceWith("runCatching(function)"))
        inline fun <V> of(function: () -> V): Result<V, Exception> {
            return try {
                Success(function())
            } catch (e: Exception) {
                Failure(e)
            }
        }
    }
}

class Success<out V>(val value: V) : Result<V, Nothing>() {
    override fun component1(): V = value

    override fun component2(): Nothing? = null
}

class Failure<out E>(val error: E) : Result<Nothing, E>() {
    override fun component1(): Nothing? = null

    override fun component2(): E = error
}
