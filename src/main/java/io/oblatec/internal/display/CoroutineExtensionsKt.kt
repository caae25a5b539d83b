package io.oblatec.internal.display

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Each call builds a new IO scope; only the returned Job can cancel its work.
 */
internal fun launch(block: suspend CoroutineScope.() -> Unit): Job = CoroutineScope(Dispatchers.IO).launch(block = block)

/**
 * Executes the given action under the mutex's lock.
 *
 * Unlike [Mutex.withLock] from the kotlinx-coroutines library, this function
 * uses [runCatching] around the unlock, so a failure while unlocking is ignored.
 *
 * @param owner Optional lock owner token passed to lock and unlock.
 */
internal suspend inline fun <T> Mutex.withLockSafe(
    owner: Any? = null,
    action: () -> T
): T {
    // Locking happens before the try, so a cancelled lock never reaches the unlock in finally.
    lock(owner)
    return try {
        action()
    } finally {
        runCatching { unlock(owner) }
    }
}
