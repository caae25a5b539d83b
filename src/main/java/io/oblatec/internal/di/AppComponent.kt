/*
 * Builds the SDK's long-lived objects once, in declaration order, from the application context,
 * app key, server address and main dispatcher. Factories and modules receive InstanceProvider
 * wrappers around lambdas that read properties declared earlier, such as configManager and
 * eventTracker. Keep each property above its readers, since a Kotlin property read before its
 * initializer has run is still null. Config, tracking and session work share ioScope, while only
 * the pop-up image controller gets a scope on the main dispatcher.
 */
package io.oblatec.internal.di

import android.content.Context
import io.oblatec.internal.config.DisplayBannerConfig
import io.oblatec.internal.core.ConfigStore
import io.oblatec.internal.core.EventTracker
import io.oblatec.internal.display2.ActivityProviderFactory
import io.oblatec.internal.display2.AdInfoCacheProviderFactory
import io.oblatec.internal.display2.DisplayBanner
import io.oblatec.internal.display2.StateFactory
import io.oblatec.internal.display2.UrlLauncher
import io.oblatec.internal.display2.ViewFactory
import io.oblatec.internal.module.BannerModule
import io.oblatec.internal.module.LoggerModule
import io.oblatec.internal.network.NetworkConnectivityListener
import io.oblatec.internal.popup.PopUpImageController
import io.oblatec.internal.provider.InstanceProvider
import io.oblatec.internal.service.NetworkChecker
import io.oblatec.internal.service.NetworkManager
import io.oblatec.internal.service.RetryManager
import io.oblatec.internal.service.ServiceFactory
import io.oblatec.internal.session.OmSdkAdSessionController
import io.oblatec.internal.session.SessionManager
import io.oblatec.internal.session.SessionManagerFactory
import io.oblatec.internal.tracking.DisplayBannerTrackingMapper
import io.oblatec.internal.viewability.ViewabilityTrackerFactory
import io.oblatec.sdk.advertisement.AdLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The SDK's object graph, wired by hand from its modules and factories.
 */
class AppComponent(
    context: Context,
    val appKey: String,
    serverUrl: String,
    mainDispatcher: CoroutineDispatcher
) {
    /**
     * Only the application context is kept, so an activity passed in is not held for the life of
     * the SDK.
     */
    private val appContext = context.applicationContext
    /**
     * The SupervisorJob lets one child fail, such as a tracking post, without cancelling the scope
     * or its other children.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The package name serves as the bundle id given to the ad loader and to each display banner
     * bid request.
     */
    val bundleId: String = appContext.packageName

    val networkManager = NetworkManager(serverUrl)
    private val apiProvider = InstanceProvider { networkManager.getOblatecSDKApi() }
    private val scopeProvider = InstanceProvider { ioScope }

    /**
     * The config store gets the shared IO scope and a private preferences file named by
     * PREFERENCES.
     */
    val configManager: ConfigStore = ServiceFactory.create(
        apiProvider,
        scopeProvider,
        InstanceProvider { appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) }
    ).get()

    val eventTracker = EventTracker(networkManager.getOblatecSDKApi(), ioScope, appKey)

    val sessionManager: SessionManager = SessionManagerFactory.create(
        scopeProvider,
        InstanceProvider { appContext },
        InstanceProvider { NetworkConnectivityListener(appContext) },
        InstanceProvider { configManager },
        InstanceProvider { eventTracker },
        InstanceProvider { BannerModule().provideDeviceTimeProvider() },
        InstanceProvider { RetryManager() }
    ).get()

    val adLoader = AdLoader(networkManager.getOblatecSDKApi(), appKey, bundleId)

    /**
     * One BannerModule instance supplies both the factory and the application state provider
     * handed to it, which is built from the session manager above.
     */
    val displayBannerFactory: DisplayBanner = BannerModule().let { module ->
        module.provideDisplayBannerFactory(
            DisplayBannerConfig(),
            ViewFactory.DefaultViewFactory(),
            UrlLauncher.DefaultUrlLauncher(),
            ActivityProviderFactory(),
            AdInfoCacheProviderFactory(),
            StateFactory.DefaultStateFactory(),
            OmSdkAdSessionController(),
            LoggerModule().provideOblatecLogger(),
            NetworkChecker(),
            ViewabilityTrackerFactory(),
            eventTracker,
            module.provideApplicationStateProvider(sessionManager),
            DisplayBannerTrackingMapper()
        )
    }

    private val popUpImageController = PopUpImageController(CoroutineScope(SupervisorJob() + mainDispatcher))

    fun getPopUpImageController(): PopUpImageController = popUpImageController

    private companion object {
        const val PREFERENCES = "oblatec_sdk"
    }
}
