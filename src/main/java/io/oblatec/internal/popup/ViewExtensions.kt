/*
 * The last accepted click time lives in the listener's closure; e.g. with 500 ms, clicks at 1000,
 * 1300 and 1600 ms elapsed run the first and third.
 */
package io.oblatec.internal.popup

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores clicks coming within [intervalMs] of the last one it ran.
 */
fun View.setDebounceClickListener(intervalMs: Long = 500L, onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= intervalMs) {
            lastClickAt = now
            onClick(view)
        }
    }
}
