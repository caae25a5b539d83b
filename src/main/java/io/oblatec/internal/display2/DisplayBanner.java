package io.oblatec.internal.display2;

import android.app.Activity;

import io.oblatec.internal.config.DisplayBannerConfig;
import io.oblatec.internal.core.EventTracker;
import io.oblatec.internal.displaybanner.DisplayBannerAdUnit;
import io.oblatec.internal.headers.HeaderParser;
import io.oblatec.internal.logging.OblatecLogger;
import io.oblatec.internal.service.NetworkChecker;
import io.oblatec.internal.session.OmSdkAdSessionController;
import io.oblatec.internal.tracking.DisplayBannerTrackingMapper;
import io.oblatec.internal.viewability.ViewabilityTrackerFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builds display banner units with the dependencies they share.
 */
public final class DisplayBanner {
    public final DisplayBannerConfig displayBannerConfig;
    public final ViewFactory viewFactory;
    public final UrlLauncher urlLauncher;
    public final StateFactory stateFactory;
    public final HeaderParser headerParser;
    public final EventTracker eventTracker;
    public final ApplicationStateProvider applicationStateProvider;

    public DisplayBanner(DisplayBannerConfig displayBannerConfig, ViewFactory viewFactory, UrlLauncher urlLauncher, ActivityProviderFactory activityProviderFactory, AdInfoCacheProviderFactory adInfoCacheProviderFactory, StateFactory stateFactory, HeaderParser headerParser, OmSdkAdSessionController omSdkAdSessionController, OblatecLogger oblatecLogger, NetworkChecker networkChecker, ViewabilityTrackerFactory viewabilityTrackerFactory, EventTracker eventTracker, ApplicationStateProvider applicationStateProvider, DisplayBannerTrackingMapper displayBannerTrackingMapper) {
        this.displayBannerConfig = displayBannerConfig;
        this.viewFactory = viewFactory;
        this.urlLauncher = urlLauncher;
        this.stateFactory = stateFactory;
        this.headerParser = headerParser;
        this.eventTracker = eventTracker;
        this.applicationStateProvider = applicationStateProvider;
    }

    /**
     * Bit 6 of the mask set: the header parser is the default one.
     */
    public DisplayBanner(DisplayBannerConfig displayBannerConfig, ViewFactory viewFactory, UrlLauncher urlLauncher, ActivityProviderFactory activityProviderFactory, AdInfoCacheProviderFactory adInfoCacheProviderFactory, StateFactory stateFactory, HeaderParser headerParser, OmSdkAdSessionController omSdkAdSessionController, OblatecLogger oblatecLogger, NetworkChecker networkChecker, ViewabilityTrackerFactory viewabilityTrackerFactory, EventTracker eventTracker, ApplicationStateProvider applicationStateProvider, DisplayBannerTrackingMapper displayBannerTrackingMapper, int mask, DefaultConstructorMarker marker) {
        this(displayBannerConfig, viewFactory, urlLauncher, activityProviderFactory, adInfoCacheProviderFactory, stateFactory, (mask & 64) != 0 ? new HeaderParser.DefaultHeaderParser() : headerParser, omSdkAdSessionController, oblatecLogger, networkChecker, viewabilityTrackerFactory, eventTracker, applicationStateProvider, displayBannerTrackingMapper);
    }

    public DisplayBannerAdUnit create(Activity activity, String placementId) {
        return new DisplayBannerAdUnit(activity, placementId);
    }
}
