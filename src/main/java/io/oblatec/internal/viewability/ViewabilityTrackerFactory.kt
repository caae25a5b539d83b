/*
 * A memberless class: no fields, no methods, no constructor arguments.
 */
package io.oblatec.internal.viewability

class ViewabilityTrackerFactory
