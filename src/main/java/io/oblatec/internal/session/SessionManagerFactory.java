/*
 * Builds SessionManager objects for dependency injection from a set of providers. The constructor
 * and create() only store the providers, so no dependency is resolved until get() runs. get()
 * resolves each provider except the coroutine scope, whose provider is passed through unresolved,
 * and constructs the manager through newInstance. It then sets the retry-manager provider on the
 * new instance by member injection.
 */
package io.oblatec.internal.session;

import android.content.Context;

import io.oblatec.internal.display2.DeviceTimeProvider;
import io.oblatec.internal.core.ConfigStore;
import io.oblatec.internal.core.EventTracker;
import io.oblatec.internal.inject.Factory;
import io.oblatec.internal.network.ConnectivityListener;
import io.oblatec.internal.provider.InstanceProvider;
import io.oblatec.internal.service.RetryManager;

import kotlinx.coroutines.CoroutineScope;

public final class SessionManagerFactory implements Factory<SessionManager> {
  /**
   * Stays a provider because newInstance hands it to SessionManager unresolved.
   */
  public final InstanceProvider<CoroutineScope> scope;

  public final InstanceProvider<Context> context;

  public final InstanceProvider<ConnectivityListener> connectivityListener;

  public final InstanceProvider<ConfigStore> configStore;

  public final InstanceProvider<EventTracker> eventTracker;

  public final InstanceProvider<DeviceTimeProvider> clock;

  /**
   * Never passed to the constructor; get() uses it only for member injection after construction.
   */
  public final InstanceProvider<RetryManager> retryManager;

  public SessionManagerFactory(InstanceProvider<CoroutineScope> scope,
      InstanceProvider<Context> context, InstanceProvider<ConnectivityListener> connectivityListener,
      InstanceProvider<ConfigStore> configStore, InstanceProvider<EventTracker> eventTracker,
      InstanceProvider<DeviceTimeProvider> clock, InstanceProvider<RetryManager> retryManager) {
    this.scope = scope;
    this.context = context;
    this.connectivityListener = connectivityListener;
    this.configStore = configStore;
    this.eventTracker = eventTracker;
    this.clock = clock;
    this.retryManager = retryManager;
  }

  @Override
  public SessionManager get() {
    // Each call to get() constructs a new SessionManager from whatever the providers return at
    // that moment.
    SessionManager instance = newInstance(scope, context.get(), connectivityListener.get(), configStore.get(), eventTracker.get(), clock.get());
    // Must follow construction, since injection writes into the instance that newInstance just
    // returned.
    SessionManagerMembersInjector.injectRetryManagerProvider(instance, retryManager);
    return instance;
  }

  public static SessionManagerFactory create(InstanceProvider<CoroutineScope> scope,
      InstanceProvider<Context> context, InstanceProvider<ConnectivityListener> connectivityListener,
      InstanceProvider<ConfigStore> configStore, InstanceProvider<EventTracker> eventTracker,
      InstanceProvider<DeviceTimeProvider> clock, InstanceProvider<RetryManager> retryManager) {
    return new SessionManagerFactory(scope, context, connectivityListener, configStore, eventTracker, clock, retryManager);
  }

  /**
   * Performs no member injection, so a manager made only through this method has no retry-manager
   * provider set.
   */
  public static SessionManager newInstance(InstanceProvider<CoroutineScope> scope,
      Context context, ConnectivityListener connectivityListener, ConfigStore configStore,
      EventTracker eventTracker, DeviceTimeProvider clock) {
    return new SessionManager(scope, context, connectivityListener, configStore, eventTracker, clock);
  }
}
