package io.oblatec.internal.inject;

import io.oblatec.internal.provider.InstanceProvider;

/**
 * A provider that builds its instance from other providers.
 */
public interface Factory<T> extends InstanceProvider<T> {
}
