/*
 * Declares an interface with no methods and one nested implementing class.
 */
package io.oblatec.internal.logging;

public interface OblatecLogger {
    final class DefaultOblatecLogger implements OblatecLogger {
    }
}
