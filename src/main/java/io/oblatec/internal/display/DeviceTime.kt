/*
 * Wall-clock milliseconds since the epoch, which jump if the device clock changes.
 */
package io.oblatec.internal.display

object DeviceTime {
    fun getDeviceTime(): Long = System.currentTimeMillis()
}
