/*
 * Holds the SDK-wide state: the object graph, the main-thread dispatcher and a paused flag.
 * initialize must run first. Until it does, reading appComponent, and through it
 * PoParameters.configManager, throws. The activity lifecycle callbacks turn the application's
 * pause and resume into isPausedFlow, which AudioAd.checkIsCovered reads.
 */
package io.oblatec.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.oblatec.internal.core.ConfigStore
import io.oblatec.internal.di.AppComponent
import io.oblatec.internal.initialization.SdkInitializer
import io.oblatec.internal.logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The SDK's entry point: [initialize] builds the object graph and starts the session.
 */
object OblatecSDK {
    @JvmField
    val OBLATEC_MAIN_THREAD_DISPATCHER: CoroutineDispatcher = Dispatchers.Main

    /**
     * The ad server's address, a setting of the host app; set it before [initialize].
     */
    @JvmStatic
    var serverUrl: String = "http://localhost:8080/"

    /**
     * Only the lifecycle callbacks and initialize write this flow; outside readers get the
     * read-only isPausedFlow.
     */
    private val _isPausedFlow = MutableStateFlow(false)

    /**
     * True while the host activity is paused.
     */
    val isPausedFlow: StateFlow<Boolean> = _isPausedFlow.asStateFlow()

    /**
     * lateinit: reading it before the first initialize throws. Each initialize builds a new graph
     * and replaces the old one.
     */
    lateinit var appComponent: AppComponent
        private set

    val poParameters = PoParameters()

    /**
     * The getter runs on each read, so configManager always comes from the graph that the latest
     * initialize built.
     */
    class PoParameters internal constructor() {
        val configManager: ConfigStore
            get() = appComponent.configManager
    }

    /**
     * Any activity of the application flips the flag, not only the one passed to initialize. The
     * other callbacks do nothing.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            _isPausedFlow.value = false
        }

        override fun onActivityPaused(activity: Activity) {
            _isPausedFlow.value = true
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Builds the graph for [appKey], follows the app's pause and resume, and starts the session,
     * which fetches the config once the network is there.
     */
    @JvmStatic
    fun initialize(activity: Activity, appKey: String) {
        appComponent = AppComponent(activity, appKey, serverUrl, OBLATEC_MAIN_THREAD_DISPATCHER)
        // Unregistering first keeps a repeated initialize from registering the same callbacks
        // twice.
        activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // The activity's own resume may already have passed before registration, so the flag is
        // set here rather than waiting for the next resume.
        _isPausedFlow.value = false
        // Set before the session starts, so anything start triggers already sees the SDK marked
        // initialized.
        SdkInitializer.instance.initialized = true
        appComponent.sessionManager.start(appKey)
        Logger.i("OblatecSDK initialized for $appKey")
    }
}
