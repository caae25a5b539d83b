/*
 * A placement id as its own type; toString yields the bare string.
 */
package io.oblatec.sdk.domain

@JvmInline
value class PlacementId(val value: String) {
    override fun toString(): String = value
}
