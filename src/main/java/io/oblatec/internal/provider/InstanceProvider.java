/*
 * A single-method interface that returns a T from each get call.
 */
package io.oblatec.internal.provider;

public interface InstanceProvider<T> {
    T get();
}
