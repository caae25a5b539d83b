/*
 * Declares a contract that exposes the current AppState as a StateFlow and lets callers start or
 * stop change callbacks within a coroutine scope they supply.
 */
package io.oblatec.internal.display2

import io.oblatec.internal.lifecycle.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface ApplicationStateProvider {
    val applicationStateFlow: StateFlow<AppState>

    fun startTracking(scope: CoroutineScope, onStateChange: (AppState) -> Unit)

    fun stopTracking()
}
