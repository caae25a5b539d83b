/*
 * Builds the BannerView for an Activity; DefaultViewFactory returns a new DisplayBannerView on
 * each call, passing the activity together with nulls and fixed values for the other constructor
 * arguments.
 */
package io.oblatec.internal.display2;

import android.app.Activity;

import io.oblatec.internal.banner.BannerView;

import kotlin.jvm.internal.Intrinsics;

public interface ViewFactory {
    final class DefaultViewFactory implements ViewFactory {
        @Override
        public BannerView create(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            return new DisplayBannerView(activity, null, 0, null, null, null, 62, null);
        }
    }

    BannerView create(Activity activity);
}
