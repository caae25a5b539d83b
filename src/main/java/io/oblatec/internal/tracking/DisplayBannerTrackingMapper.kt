/*
 * Declares a class with no members, fields or methods of its own.
 */
package io.oblatec.internal.tracking

class DisplayBannerTrackingMapper
