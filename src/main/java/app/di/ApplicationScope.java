package app.di;

import app.component.ComponentProvider;
import app.component.ScopeProvider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ApplicationScope implements ComponentProvider, ScopeProvider, GeneratedComponent {
   public final AppComponent app;

   public final ApplicationScope self = this;

   /**
    * Cached provider of the object created by {@link ObjectProvider}.
    */
   public final Provider provider;

   public ApplicationScope(AppComponent app) {
      this.app = app;
      // DoubleCheck makes the provider return one ServiceLocatorImpl for the life of this scope.
      provider = DoubleCheck.provider(new ObjectProvider());
   }
}
