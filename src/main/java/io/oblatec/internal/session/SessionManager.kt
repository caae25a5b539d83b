/*
 * start either launches a config refresh at once or, without a connection, files a refresh
 * callback under a fresh UUID in the listener's map and asks the listener to start. Each refresh
 * calls configStore.refresh in a scope taken from the provider at that moment.
 */
package io.oblatec.internal.session

import android.content.Context
import io.oblatec.internal.core.ConfigStore
import io.oblatec.internal.core.EventTracker
import io.oblatec.internal.display.NetworkUtils
import io.oblatec.internal.display2.DeviceTimeProvider
import io.oblatec.internal.network.ConnectivityListener
import io.oblatec.internal.provider.InstanceProvider
import io.oblatec.internal.service.RetryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Starts the SDK's session: fetches the config now when the network is up, else once the
 * connectivity listener reports it.
 */
class SessionManager(
    private val scope: InstanceProvider<CoroutineScope>,
    private val context: Context,
    private val connectivityListener: ConnectivityListener,
    private val configStore: ConfigStore,
    private val eventTracker: EventTracker,
    private val clock: DeviceTimeProvider
) {
    /**
     * Null until SessionManagerMembersInjector sets it after construction.
     */
    var retryManagerProvider: InstanceProvider<RetryManager>? = null

    fun start(appKey: String) {
        if (NetworkUtils.isNetworkConnected(context)) {
            refreshConfig(appKey)
            return
        }
        // A new UUID each call, so two offline start calls file two refreshes.
        connectivityListener.availabilityCallbacks()[UUID.randomUUID()] = { refreshConfig(appKey) }
        connectivityListener.startListenForSystemCallbacksIfInactive()
    }

    private fun refreshConfig(appKey: String) {
        scope.get().launch { configStore.refresh(appKey) }
    }
}
