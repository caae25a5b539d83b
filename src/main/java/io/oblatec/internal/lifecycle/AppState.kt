/*
 * Lists two app states, background and foreground, as enum constants.
 */
package io.oblatec.internal.lifecycle

enum class AppState {
    BACKGROUND,
    FOREGROUND
}
