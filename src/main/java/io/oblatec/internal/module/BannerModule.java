/*
 * Provider methods that assemble banner dependencies; each call builds a fresh object, and no
 * caching or shared state is kept here. provideDisplayBannerFactory is the main assembly point: it
 * takes the view, state, URL, activity, ad-info, session, logging, network, viewability, tracking
 * and application-state collaborators and hands them to a single DisplayBanner. The other two
 * methods supply an ApplicationStateProvider, which provideDisplayBannerFactory accepts, and a
 * DeviceTimeProvider backed by DeviceTime.
 */
package io.oblatec.internal.module;

import io.oblatec.internal.display.DeviceTime;
import io.oblatec.internal.display2.ApplicationStateProvider;
import io.oblatec.internal.display2.ActivityProviderFactory;
import io.oblatec.internal.display2.AdInfoCacheProviderFactory;
import io.oblatec.internal.display2.DefaultApplicationStateProvider;
import io.oblatec.internal.display2.DeviceTimeProvider;
import io.oblatec.internal.display2.DisplayBanner;
import io.oblatec.internal.core.EventTracker;
import io.oblatec.internal.display2.StateFactory;
import io.oblatec.internal.display2.UrlLauncher;
import io.oblatec.internal.display2.ViewFactory;
import io.oblatec.internal.session.OmSdkAdSessionController;
import io.oblatec.internal.session.SessionManager;
import io.oblatec.internal.config.DisplayBannerConfig;
import io.oblatec.internal.tracking.DisplayBannerTrackingMapper;
import io.oblatec.internal.viewability.ViewabilityTrackerFactory;
import io.oblatec.internal.service.NetworkChecker;
import io.oblatec.internal.logging.OblatecLogger;

import kotlin.jvm.internal.Intrinsics;

public final class BannerModule {

    /**
     * Rejects a null sessionManager, then returns a new DefaultApplicationStateProvider on every
     * call.
     */
    public final ApplicationStateProvider provideApplicationStateProvider(SessionManager sessionManager) {
        Intrinsics.checkNotNullParameter(sessionManager, "sessionManager");
        return new DefaultApplicationStateProvider();
    }

    /**
     * The lambda calls DeviceTime.INSTANCE.getDeviceTime() anew on each currentTimeMillis call,
     * instead of capturing a value when the provider is built.
     */
    public final DeviceTimeProvider provideDeviceTimeProvider() {
        return () -> DeviceTime.INSTANCE.getDeviceTime();
    }

    /**
     * All thirteen collaborators are required: each is null-checked in parameter order, so the
     * first null argument fails before any DisplayBanner is built.
     */
    public final DisplayBanner provideDisplayBannerFactory(DisplayBannerConfig displayBannerConfig, ViewFactory displayBannerViewFactory, UrlLauncher urlLauncher, ActivityProviderFactory activityProviderFactory, AdInfoCacheProviderFactory adInfoCacheProviderFactory, StateFactory displayBannerAdUnitStateProviderFactory, OmSdkAdSessionController omSdkAdSessionController, OblatecLogger oblatecLogger, NetworkChecker networkChecker, ViewabilityTrackerFactory viewabilityTrackerFactory, EventTracker eventTracker, ApplicationStateProvider applicationStateProvider, DisplayBannerTrackingMapper displayBannerTrackingMapper) {
        Intrinsics.checkNotNullParameter(displayBannerConfig, "displayBannerConfig");
        Intrinsics.checkNotNullParameter(displayBannerViewFactory, "displayBannerViewFactory");
        Intrinsics.checkNotNullParameter(urlLauncher, "urlLauncher");
        Intrinsics.checkNotNullParameter(activityProviderFactory, "activityProviderFactory");
        Intrinsics.checkNotNullParameter(adInfoCacheProviderFactory, "adInfoCacheProviderFactory");
        Intrinsics.checkNotNullParameter(displayBannerAdUnitStateProviderFactory, "displayBannerAdUnitStateProviderFactory");
        Intrinsics.checkNotNullParameter(omSdkAdSessionController, "omSdkAdSessionController");
        Intrinsics.checkNotNullParameter(oblatecLogger, "oblatecLogger");
        Intrinsics.checkNotNullParameter(networkChecker, "networkChecker");
        Intrinsics.checkNotNullParameter(viewabilityTrackerFactory, "viewabilityTrackerFactory");
        Intrinsics.checkNotNullParameter(eventTracker, "eventTracker");
        Intrinsics.checkNotNullParameter(applicationStateProvider, "applicationStateProvider");
        Intrinsics.checkNotNullParameter(displayBannerTrackingMapper, "displayBannerTrackingMapper");
        // Collaborators pass through in the order received; the null after the state factory and
        // the trailing 64 and null are fixed arguments to the DisplayBanner constructor.
        return new DisplayBanner(displayBannerConfig, displayBannerViewFactory, urlLauncher, activityProviderFactory, adInfoCacheProviderFactory, displayBannerAdUnitStateProviderFactory, null, omSdkAdSessionController, oblatecLogger, networkChecker, viewabilityTrackerFactory, eventTracker, applicationStateProvider, displayBannerTrackingMapper, 64, null);
    }
}
