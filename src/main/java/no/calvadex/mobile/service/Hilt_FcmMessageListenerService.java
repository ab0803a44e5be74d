package no.calvadex.mobile.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.account.FeatureFlagManager;
import app.di.AppComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of FcmMessageListenerService that does its dependency injection: when the service is
 * created, before Firebase hands it a token or a message, its GraphQL client, data-store manager
 * and feature flag manager are taken from the application's component.
 */
public abstract class Hilt_FcmMessageListenerService extends FirebaseMessagingService {
   private boolean injected = false;

   @Override
   public void onCreate() {
      inject();
      super.onCreate();
   }

   protected void inject() {
      // The guard makes repeated calls harmless: the component is looked up only on the first.
      if (injected) {
         return;
      }
      injected = true;
      AppComponent component = (AppComponent) ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
      FcmMessageListenerService service = (FcmMessageListenerService) this;
      service.apollo = AppComponent.createGraphQlClient(component);
      service.dataStoreManager = component.createSessionRepository();
      // The remote-config provider (ServiceProvider case 6) builds the FeatureFlagManager.
      service.featureFlagManager = (FeatureFlagManager) component.remoteConfigProvider.get();
   }
}
