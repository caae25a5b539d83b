package io.oblatec.internal.service;

import android.content.SharedPreferences;

import io.oblatec.internal.a1.b;
import io.oblatec.internal.k2.a_2;

import kotlinx88.coroutines.CoroutineScope;

public final class ServiceFactory implements b<ServiceRepository> {
   public final a_2<ServiceApi> apiProvider;
   public final a_2<CoroutineScope> scopeProvider;
   public final a_2<SharedPreferences> preferencesProvider;

   /**
    * Providers are only stored here; no dependency is fetched until get() runs.
    */
   public ServiceFactory(a_2<ServiceApi> apiProvider, a_2<CoroutineScope> scopeProvider, a_2<SharedPreferences> preferencesProvider) {
      this.apiProvider = apiProvider;
      this.scopeProvider = scopeProvider;
      this.preferencesProvider = preferencesProvider;
   }

   public static ServiceFactory create(a_2<ServiceApi> apiProvider, a_2<CoroutineScope> scopeProvider, a_2<SharedPreferences> preferencesProvider) {
      return new ServiceFactory(apiProvider, scopeProvider, preferencesProvider);
   }

   public static ServiceRepository newInstance(ServiceApi api, CoroutineScope scope, SharedPreferences preferences) {
      return new ServiceRepository(api, scope, preferences);
   }

   /**
    * Every call builds a new ServiceRepository, reading each provider at that moment rather than
    * when the factory was made.
    */
   @Override
   public ServiceRepository get() {
      return newInstance(this.apiProvider.get(), this.scopeProvider.get(), this.preferencesProvider.get());
   }
}
