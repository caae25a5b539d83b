/*
 * Mirrors isPausedFlow as an AppState: paused becomes BACKGROUND, otherwise FOREGROUND.
 * startTracking collects the pause flag in the caller's scope, writing each state to
 * applicationStateFlow and then passing it to the callback. stopTracking cancels that collector.
 */
package io.oblatec.internal.display2

import io.oblatec.internal.lifecycle.AppState
import io.oblatec.sdk.OblatecSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DefaultApplicationStateProvider :
  ApplicationStateProvider {

  private var trackingJob: Job? = null
  /**
   * Seeded from the current pause flag, so readers get a real state before tracking starts.
   */
  private val _applicationStateFlow: MutableStateFlow<AppState> =
    MutableStateFlow(
      value = if (OblatecSDK.isPausedFlow.value) {
        AppState.BACKGROUND
      } else {
        AppState.FOREGROUND
      },
    )

  override val applicationStateFlow: StateFlow<AppState>
    get() = _applicationStateFlow.asStateFlow()

  override fun startTracking(
    scope: CoroutineScope,
    onStateChange: (AppState) -> Unit,
  ) {
    // Cancel any earlier collector first, so calling this twice never leaves two jobs both writing
    // the state and firing the callback.
    stopTracking()
    trackingJob = OblatecSDK.isPausedFlow
      .onEach { isPaused ->
        val state = if (isPaused) {
          AppState.BACKGROUND
        } else {
          AppState.FOREGROUND
        }
        // The flow is updated before the callback runs, so the callback reads the new state.
        this._applicationStateFlow.value = state

        // The callback runs on every emission of the pause flag, but applicationStateFlow
        // collectors only see a value that differs from the last one, because a StateFlow drops
        // equal values.
        onStateChange(state)
      }
      .launchIn(scope)
  }

  override fun stopTracking() {
    // Does nothing when tracking never started or was already stopped.
    trackingJob?.cancel()
    trackingJob = null
  }
}
