/*
 * Runs the countdown in a coroutine launched at construction. Each unpause starts a delay for the
 * time left, and each pause cancels that delay and subtracts the time that passed.
 */
package io.oblatec.internal.display

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Counts [timeInMs] down only while [isPaused] emits false, then calls [onFinish] once.
 */
class CountdownTimer(
    timeInMs: Long,
    isPaused: Flow<Boolean>,
    scope: CoroutineScope,
    private val onFinish: () -> Unit
) {
    /**
     * Declared before job so it already holds timeInMs when the coroutine, started by job's
     * initializer, first reads it.
     */
    private var remainingMs = timeInMs

    @OptIn(ExperimentalCoroutinesApi::class)
    private val job: Job = scope.launch {
        isPaused.distinctUntilChanged().collectLatest { paused ->
            if (paused || remainingMs <= 0) return@collectLatest
            val startedAt = SystemClock.uptimeMillis()
            try {
                delay(remainingMs)
                remainingMs = 0
                onFinish()
            } finally {
                // This runs when a pause cancels the delay. For example, 5000 ms paused after 2000
                // ms of uptime leaves 3000 ms for the next unpause. Uptime does not advance in
                // deep sleep.
                if (remainingMs > 0) remainingMs -= SystemClock.uptimeMillis() - startedAt
            }
        }
    }

    fun cancel() {
        job.cancel()
    }
}
