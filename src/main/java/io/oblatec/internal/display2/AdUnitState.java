/*
 * Keeps a banner unit's state in a MutableLiveData that is exposed read-only as LiveData. It is
 * seeded with the initial state, so a value exists from construction. setState picks setValue or
 * postValue depending on the calling thread.
 */
package io.oblatec.internal.display2;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.oblatec.internal.state.DisplayBannerState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a display banner unit's state.
 */
public interface AdUnitState {
    LiveData<DisplayBannerState> getState();

    void setState(DisplayBannerState newState);

    final class DefaultAdUnitState implements AdUnitState {
        private final MutableLiveData<DisplayBannerState> state;

        public DefaultAdUnitState(DisplayBannerState initialState) {
            state = new MutableLiveData<>(initialState);
        }

        /**
         * Bit 0 of the mask set: the initial state is the default, Idle.
         */
        public DefaultAdUnitState(DisplayBannerState initialState, int mask, DefaultConstructorMarker marker) {
            // Only bit 0 is read; with it clear, the given state is used as passed.
            this((mask & 1) != 0 ? DisplayBannerState.Idle.INSTANCE : initialState);
        }

        @Override
        public LiveData<DisplayBannerState> getState() {
            return state;
        }

        /**
         * Set at once on the main thread; from another thread it is posted there, so observers
         * always hear it on the main thread.
         */
        @Override
        public void setState(DisplayBannerState newState) {
            Intrinsics.checkNotNullParameter(newState, "newState");
            if (Looper.myLooper() == Looper.getMainLooper()) {
                state.setValue(newState);
            } else {
                // A posted value lands later, so getState().getValue() still returns the old state
                // right after this call. If several posts are made before the main thread runs,
                // only the last is delivered.
                state.postValue(newState);
            }
        }
    }
}
