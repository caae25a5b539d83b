/*
 * The callback map is thread-safe and handed out directly, so callers add or remove entries by
 * UUID; subclasses supply the start and stop of system listening.
 */
package io.oblatec.internal.network

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs the registered callbacks once the network is available again.
 */
abstract class ConnectivityListener {
    private val callbacks = ConcurrentHashMap<UUID, () -> Unit>()

    fun availabilityCallbacks(): ConcurrentHashMap<UUID, () -> Unit> = callbacks

    abstract fun startListenForSystemCallbacksIfInactive()

    abstract fun stopListenForSystemCallbacksIfInactive()
}
