/*
 * Builds a ServiceRepository from an API, a coroutine scope and shared preferences drawn from
 * three injected providers. create only wraps the providers in a factory, get resolves them, and
 * newInstance does the construction.
 */
package io.oblatec.internal.service;

import android.content.SharedPreferences;

import io.oblatec.internal.inject.Factory;
import io.oblatec.internal.provider.InstanceProvider;

import kotlinx.coroutines.CoroutineScope;

public final class ServiceFactory implements Factory<ServiceRepository> {
   public final InstanceProvider<ServiceApi> apiProvider;
   public final InstanceProvider<CoroutineScope> scopeProvider;
   public final InstanceProvider<SharedPreferences> preferencesProvider;

   public ServiceFactory(InstanceProvider<ServiceApi> apiProvider, InstanceProvider<CoroutineScope> scopeProvider, InstanceProvider<SharedPreferences> preferencesProvider) {
      this.apiProvider = apiProvider;
      this.scopeProvider = scopeProvider;
      this.preferencesProvider = preferencesProvider;
   }

   public static ServiceFactory create(InstanceProvider<ServiceApi> apiProvider, InstanceProvider<CoroutineScope> scopeProvider, InstanceProvider<SharedPreferences> preferencesProvider) {
      return new ServiceFactory(apiProvider, scopeProvider, preferencesProvider);
   }

   /**
    * Takes dependencies that are already resolved, so callers holding them can build a repository
    * without any providers.
    */
   public static ServiceRepository newInstance(ServiceApi api, CoroutineScope scope, SharedPreferences preferences) {
      return new ServiceRepository(api, scope, preferences);
   }

   @Override
   public ServiceRepository get() {
      // Each call asks all three providers again and constructs a new repository, passing values
      // in constructor order: API, scope, preferences.
      return newInstance(this.apiProvider.get(), this.scopeProvider.get(), this.preferencesProvider.get());
   }
}
