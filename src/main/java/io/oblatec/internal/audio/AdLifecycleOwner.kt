/*
 * Backs its lifecycle with a LifecycleRegistry that the constructor moves straight to RESUMED and
 * destroy moves to DESTROYED, and each move sends the matching events to registered observers.
 */
package io.oblatec.internal.audio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The lifecycle of one shown audio ad: resumed from its creation until [destroy]. Host activities
 * need not be lifecycle owners, so the ad keeps its own. Main thread only.
 */
internal class AdLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    init {
        // Because the state is set in init, observers added later are brought up through the
        // create, start and resume events at once.
        registry.currentState = Lifecycle.State.RESUMED
    }

    fun destroy() {
        registry.currentState = Lifecycle.State.DESTROYED
    }
}
