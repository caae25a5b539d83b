package io.oblatec.internal.display2;

import android.content.Context;
import android.util.AttributeSet;

import io.oblatec.internal.banner.BannerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A display banner's view: the creative with the ad mark over it.
 */
public final class DisplayBannerView extends BannerView {
    public DisplayBannerView(Context context, AttributeSet attrs, int defStyleAttr, Object unused1, Object unused2, Object unused3) {
        super(context, attrs, defStyleAttr);
    }

    public DisplayBannerView(Context context, AttributeSet attrs, int defStyleAttr, Object unused1, Object unused2, Object unused3, int mask, DefaultConstructorMarker marker) {
        this(context, attrs, defStyleAttr, unused1, unused2, unused3);
    }
}
