/*
 * Shows or hides an AdMarkView in response to ad events: handleEvent makes the view fully opaque
 * on Visible, fully transparent on Hidden, and leaves it unchanged for Other or any other event
 * type.
 */
package io.oblatec.internal.display2;

import io.oblatec.internal.admark.AdMarkView;

import kotlin.jvm.internal.Intrinsics;

public final class AdMarkEventHandler implements EventHandler {
    public final AdMarkView adMarkView;

    public AdMarkEventHandler(AdMarkView adMarkView) {
        Intrinsics.checkNotNullParameter(adMarkView, "adMarkView");
        this.adMarkView = adMarkView;
    }
    @Override
    public void handleEvent(AdEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof AdEvent.Visible) {
            adMarkView.setAlpha(1f);
        } else if (event instanceof AdEvent.Hidden) {
            adMarkView.setAlpha(0f);
        } else if (event instanceof AdEvent.Other) {
            // Do nothing
        }
    }
}
