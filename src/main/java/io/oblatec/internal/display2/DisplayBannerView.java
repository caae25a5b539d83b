/*
 * Stacks two children in a FrameLayout: the creative ImageView, hidden until showCreative gives it
 * a drawable and a click action, and the ad mark above it. clear undoes showCreative. Events
 * passed to handleEvent, including the Hidden sent by clear, go to the AdMarkEventHandler built
 * for this ad mark.
 */
package io.oblatec.internal.display2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.oblatec.internal.admark.AdMarkView;
import io.oblatec.internal.banner.BannerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A display banner's view: the creative (scaled with scaleType) with the ad mark over it in the
 * top end corner. The ad mark follows the ad's events through an AdMarkEventHandler.
 */
public final class DisplayBannerView extends BannerView {
    public final ImageView creativeView;
    public final AdMarkView adMarkView;
    private final AdMarkEventHandler adMarkEventHandler;

    public DisplayBannerView(Context context, AttributeSet attrs, int defStyleAttr, ImageView creativeView, AdMarkView adMarkView, ImageView.ScaleType scaleType) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(creativeView, "creativeView");
        Intrinsics.checkNotNullParameter(adMarkView, "adMarkView");
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
        this.creativeView = creativeView;
        this.adMarkView = adMarkView;
        this.adMarkEventHandler = new AdMarkEventHandler(adMarkView);
        // With full width and wrap-content height, adjusting bounds keeps the drawable's aspect
        // ratio: a 640 x 100 image in a 360 px wide view comes out about 56 px tall.
        creativeView.setAdjustViewBounds(true);
        creativeView.setScaleType(scaleType);
        // GONE rather than INVISIBLE, so the empty creative takes no space in layout until an
        // image arrives.
        creativeView.setVisibility(View.GONE);
        addView(creativeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added after the creative so it is drawn on top, because FrameLayout draws its children
        // in order.
        addView(adMarkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Mask bits 1 to 5 set: no attributes, no style, a new ImageView and AdMarkView, and the ad
     * mark at the top end corner.
     */
    public DisplayBannerView(Context context, AttributeSet attrs, int defStyleAttr, ImageView creativeView, AdMarkView adMarkView, ImageView.ScaleType scaleType, int mask, DefaultConstructorMarker marker) {
        // Bit 32 gives the FIT_CENTER scale type, and default views are built with the same
        // context. Bit 0 is not read, since the context has no default.
        this(context,
                (mask & 2) != 0 ? null : attrs,
                (mask & 4) != 0 ? 0 : defStyleAttr,
                (mask & 8) != 0 ? new ImageView(context) : creativeView,
                (mask & 16) != 0 ? new AdMarkView(context) : adMarkView,
                (mask & 32) != 0 ? ImageView.ScaleType.FIT_CENTER : scaleType);
    }

    @Override
    public void showCreative(Drawable image, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        creativeView.setImageDrawable(image);
        creativeView.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener, so only the latest onClick runs.
        creativeView.setOnClickListener(v -> onClick.invoke());
    }

    @Override
    public void clear() {
        creativeView.setOnClickListener(null);
        creativeView.setImageDrawable(null);
        creativeView.setVisibility(View.GONE);
        // Routed through handleEvent, the same path the ad unit's events take, so the ad mark
        // hides when the creative does.
        handleEvent(AdEvent.Hidden.INSTANCE);
    }

    @Override
    public void handleEvent(AdEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        adMarkEventHandler.handleEvent(event);
    }
}
