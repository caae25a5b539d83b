/*
 * Singleton events that a banner view's handleEvent receives; ad units send Visible and Hidden.
 */
package io.oblatec.internal.display2

sealed class AdEvent {
    object Visible : AdEvent()

    object Hidden : AdEvent()

    object Other : AdEvent()
}
