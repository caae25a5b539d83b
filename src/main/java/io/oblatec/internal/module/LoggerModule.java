/*
 * Supplies the logger, returning a new DefaultOblatecLogger each time provideOblatecLogger is
 * called.
 */
package io.oblatec.internal.module;

import io.oblatec.internal.logging.OblatecLogger;

public final class LoggerModule {
    public final OblatecLogger provideOblatecLogger() {
        return new OblatecLogger.DefaultOblatecLogger();
    }
}
