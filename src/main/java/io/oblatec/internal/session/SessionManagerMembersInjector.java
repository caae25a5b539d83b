/*
 * Static helper that sets a SessionManager's retryManagerProvider after construction through the
 * Kotlin property's setter; it cannot itself be instantiated.
 */
package io.oblatec.internal.session;

import io.oblatec.internal.provider.InstanceProvider;
import io.oblatec.internal.service.RetryManager;

public final class SessionManagerMembersInjector {
    private SessionManagerMembersInjector() {
    }

    public static void injectRetryManagerProvider(SessionManager instance, InstanceProvider<RetryManager> retryManager) {
        instance.setRetryManagerProvider(retryManager);
    }
}
