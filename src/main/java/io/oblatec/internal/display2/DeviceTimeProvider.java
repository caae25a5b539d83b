/*
 * Supplies a millisecond timestamp; BannerModule implements it with a lambda over DeviceTime.
 */
package io.oblatec.internal.display2;

public interface DeviceTimeProvider {
    long currentTimeMillis();
}
