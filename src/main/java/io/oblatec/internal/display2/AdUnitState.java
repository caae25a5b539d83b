package io.oblatec.internal.display2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.oblatec.internal.state.DisplayBannerState;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds a display banner unit's state.
 */
public interface AdUnitState {
    LiveData<DisplayBannerState> getState();

    final class DefaultAdUnitState implements AdUnitState {
        private final MutableLiveData<DisplayBannerState> state;

        public DefaultAdUnitState(DisplayBannerState initialState) {
            state = new MutableLiveData<>(initialState);
        }

        /**
         * Bit 0 of the mask set: the initial state is the default, Idle.
         */
        public DefaultAdUnitState(DisplayBannerState initialState, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? DisplayBannerState.Idle.INSTANCE : initialState);
        }

        @Override
        public LiveData<DisplayBannerState> getState() {
            return state;
        }
    }
}
