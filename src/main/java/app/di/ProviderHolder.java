/*
 * View-model component of the graph. It builds one ServiceProvider per view model, indexed 0 to 7,
 * and exposes them to Hilt's view model factory as a map keyed by class name. The assisted map it
 * reports is always empty.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import app.collect.MapBuilder;
import app.scope.ProviderBinder;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

public final class ProviderHolder implements ProviderBinder, GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
   public final ServiceProvider factory0;

   public final ServiceProvider factory1;

   public final ServiceProvider factory2;

   public final ServiceProvider factory3;

   public final ServiceProvider factory4;

   public final ServiceProvider factory5;

   public final ServiceProvider factory6;

   public final ServiceProvider factory7;

   /**
    * The index given to each ServiceProvider lines up with factory i and with the i-th name in
    * getHiltViewModelMap. For example, index 6 goes to factory6, which is stored under the travel
    * results view model's name.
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

   /**
    * The view models of the graph by class name, under the keys of MainComponent.reportHelper, each
    * built by its provider.
    */
   @Override
   @SuppressWarnings("unchecked")
   public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // A new map is built on every call, sized for its eight entries.
      MapBuilder builder = new MapBuilder(8);
      Map map = builder.map;
      map.put("viewmodels.BottomNavTabViewModel", factory0);
      map.put("app.ticket.notification.TicketViewModel", factory1);
      map.put("viewmodels.TripHolderViewModel", factory2);
      map.put("viewmodels.MainViewModel", factory3);
      map.put("viewmodels.OptionsViewModel", factory4);
      map.put("viewmodels.ListPurchasesViewModel", factory5);
      map.put("no.calvadex.mobile.reise.travel.results.TravelResultsViewModel", factory6);
      map.put("viewmodels.RouteViewModel", factory7);
      // LazyClassKeyMap keeps the string keys, so the named classes need not be loaded to build
      // the map; lookups by Class match against these names.
      return LazyClassKeyMap.of(map);
   }

   /** No view model of the graph takes assisted arguments. */
   @Override
   public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
   }
}
