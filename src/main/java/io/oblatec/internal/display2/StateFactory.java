/*
 * Creates AdUnitState objects; DefaultStateFactory builds a new DefaultAdUnitState on every call,
 * either without an initial state argument or seeded with a caller-supplied, non-null
 * DisplayBannerState.
 */
package io.oblatec.internal.display2;

import io.oblatec.internal.state.DisplayBannerState;

import kotlin.jvm.internal.Intrinsics;

public interface StateFactory {
    final class DefaultStateFactory implements StateFactory {
        @Override
        public AdUnitState create() {
            return new AdUnitState.DefaultAdUnitState(null, 1, null);
        }

        @Override
        public AdUnitState create(DisplayBannerState initialState) {
            Intrinsics.checkNotNullParameter(initialState, "initialState");
            return new AdUnitState.DefaultAdUnitState(initialState);
        }
    }

    AdUnitState create();
    AdUnitState create(DisplayBannerState initialState);
}
