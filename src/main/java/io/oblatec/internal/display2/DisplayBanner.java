/*
 * create is the only entry point. On first use it starts application state tracking. It then reads
 * the current AppComponent for the network manager, app key and bundle id, and wires them, the
 * stored shared objects and a state from the state factory into a new unit.
 */
package io.oblatec.internal.display2;

import android.app.Activity;

import io.oblatec.internal.bidrequest.MakeDisplayBannerBidRequestUseCase;
import io.oblatec.internal.config.DisplayBannerConfig;
import io.oblatec.internal.core.EventTracker;
import io.oblatec.internal.di.AppComponent;
import io.oblatec.internal.displaybanner.DisplayBannerAdUnit;
import io.oblatec.internal.headers.HeaderParser;
import io.oblatec.internal.logging.OblatecLogger;
import io.oblatec.internal.service.NetworkChecker;
import io.oblatec.internal.session.OmSdkAdSessionController;
import io.oblatec.internal.tracking.DisplayBannerTrackingMapper;
import io.oblatec.internal.viewability.ViewabilityTrackerFactory;
import io.oblatec.sdk.OblatecSDK;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

/**
 * Builds display banner units with the dependencies they share: the view factory, the URL
 * launcher, a state per unit, the header parser and the application state, which it starts
 * tracking when it builds its first unit (the units read its applicationStateFlow).
 */
public final class DisplayBanner {
    public final ViewFactory viewFactory;
    public final UrlLauncher urlLauncher;
    public final StateFactory stateFactory;
    public final HeaderParser headerParser;
    public final ApplicationStateProvider applicationStateProvider;
    /**
     * Set by the first create and never cleared in this class, so tracking starts at most once per
     * factory.
     */
    private boolean isTrackingApplicationState;

    public DisplayBanner(DisplayBannerConfig displayBannerConfig, ViewFactory viewFactory, UrlLauncher urlLauncher, ActivityProviderFactory activityProviderFactory, AdInfoCacheProviderFactory adInfoCacheProviderFactory, StateFactory stateFactory, HeaderParser headerParser, OmSdkAdSessionController omSdkAdSessionController, OblatecLogger oblatecLogger, NetworkChecker networkChecker, ViewabilityTrackerFactory viewabilityTrackerFactory, EventTracker eventTracker, ApplicationStateProvider applicationStateProvider, DisplayBannerTrackingMapper displayBannerTrackingMapper) {
        this.viewFactory = viewFactory;
        this.urlLauncher = urlLauncher;
        this.stateFactory = stateFactory;
        this.headerParser = headerParser;
        this.applicationStateProvider = applicationStateProvider;
    }

    /**
     * Bit 6 of the mask set: the header parser is the default one.
     */
    public DisplayBanner(DisplayBannerConfig displayBannerConfig, ViewFactory viewFactory, UrlLauncher urlLauncher, ActivityProviderFactory activityProviderFactory, AdInfoCacheProviderFactory adInfoCacheProviderFactory, StateFactory stateFactory, HeaderParser headerParser, OmSdkAdSessionController omSdkAdSessionController, OblatecLogger oblatecLogger, NetworkChecker networkChecker, ViewabilityTrackerFactory viewabilityTrackerFactory, EventTracker eventTracker, ApplicationStateProvider applicationStateProvider, DisplayBannerTrackingMapper displayBannerTrackingMapper, int mask, DefaultConstructorMarker marker) {
        // Only bit 64 is read; every other argument is passed on as given, whatever the mask.
        this(displayBannerConfig, viewFactory, urlLauncher, activityProviderFactory, adInfoCacheProviderFactory, stateFactory, (mask & 64) != 0 ? new HeaderParser.DefaultHeaderParser() : headerParser, omSdkAdSessionController, oblatecLogger, networkChecker, viewabilityTrackerFactory, eventTracker, applicationStateProvider, displayBannerTrackingMapper);
    }

    /**
     * A unit for placementId (without instance suffix) in activity. Its bids go to the ad server
     * of the SDK's current graph, so a later initialize (a new server address or app key) reaches
     * units built after it.
     */
    public DisplayBannerAdUnit create(Activity activity, String placementId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        if (!isTrackingApplicationState) {
            isTrackingApplicationState = true;
            // A new scope on the SDK's main dispatcher that is not kept in a field, so with the
            // default provider only its stopTracking ends the collector. The callback does
            // nothing.
            applicationStateProvider.startTracking(
                    CoroutineScopeKt.CoroutineScope(OblatecSDK.OBLATEC_MAIN_THREAD_DISPATCHER.plus(SupervisorKt.SupervisorJob(null))),
                    state -> Unit.INSTANCE);
        }
        // getAppComponent is called once per unit, and nothing from it is cached in this factory.
        AppComponent component = OblatecSDK.INSTANCE.getAppComponent();
        // A new bid request use case is built per unit from the component read just above.
        MakeDisplayBannerBidRequestUseCase bidRequest = new MakeDisplayBannerBidRequestUseCase(component.getNetworkManager(), component.getAppKey(), component.getBundleId());
        // stateFactory.create() is called once per unit. The view factory, URL launcher, header
        // parser and state provider are the same objects for every unit.
        return new DisplayBannerAdUnit(activity, placementId, viewFactory, urlLauncher, stateFactory.create(), bidRequest, headerParser, applicationStateProvider);
    }
}
