package app.di;

import app.scope.ProviderBinder;
import dagger.hilt.internal.GeneratedComponent;

public final class ProviderHolder implements ProviderBinder, GeneratedComponent {
   public final ServiceProvider factory0;

   public final ServiceProvider factory1;

   public final ServiceProvider factory2;

   public final ServiceProvider factory3;

   public final ServiceProvider factory4;

   public final ServiceProvider factory5;

   public final ServiceProvider factory6;

   public final ServiceProvider factory7;

   /**
    * Eight providers over the same app component with ids 0 to 7, each given the same second
    * argument 1; the scope argument is not stored.
    */
   public ProviderHolder(AppComponent app, ApplicationScope applicationScope) {
      this.factory0 = new ServiceProvider(app, 0, 1);
      this.factory1 = new ServiceProvider(app, 1, 1);
      this.factory2 = new ServiceProvider(app, 2, 1);
      this.factory3 = new ServiceProvider(app, 3, 1);
      this.factory4 = new ServiceProvider(app, 4, 1);
      this.factory5 = new ServiceProvider(app, 5, 1);
      this.factory6 = new ServiceProvider(app, 6, 1);
      this.factory7 = new ServiceProvider(app, 7, 1);
   }
}
