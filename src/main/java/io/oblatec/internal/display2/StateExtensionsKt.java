/*
 * Reads the current DisplayBannerState from an AdUnitState through its state holder's value; a
 * null receiver is rejected.
 */
package io.oblatec.internal.display2;

import io.oblatec.internal.state.DisplayBannerState;

import kotlin.jvm.internal.Intrinsics;

public final class StateExtensionsKt {
    public static final DisplayBannerState get(AdUnitState adUnitState) {
        Intrinsics.checkNotNullParameter(adUnitState, "<this>");
        return adUnitState.getState().getValue();
    }
}
