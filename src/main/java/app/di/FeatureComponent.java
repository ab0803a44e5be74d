/*
 * Fragment-level component that holds the app component under two names and the activity's
 * MainComponent, and defers view model factory creation to that parent.
 */
package app.di;

import app.scope.ComponentBinder;
import dagger.hilt.internal.GeneratedComponent;
import app.ui3.UiComponent;
import app.ui3.UiInjector;
import no.calvadex.mobile.reise.map.MapComponent;
import no.calvadex.mobile.reise.search.SearchInjector;
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragmentComponent;
import no.calvadex.mobile.reise.travel.results.TravelResultsFragmentComponent;
import no.calvadex.mobile.reise.travel.stages.TravelStagesFragmentComponent;

public final class FeatureComponent implements SearchInjector, TravelResultsFragmentComponent, ValraFenFragmentComponent, MapComponent, TravelStagesFragmentComponent, UiComponent, UiInjector, ComponentBinder, GeneratedComponent,
      dagger.hilt.android.components.FragmentComponent,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint {
   @Override
   public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to MainComponent, so fragments get view model factories built from the same
      // eight-name key set as their activity, with a new ReportHelper on each call.
      return parent.getHiltInternalFactoryFactory();
   }

   public final AppComponent app;

   public final MainComponent parent;

   /** The same component as {@link #app}, under the name the travel screens' bases read. */
   public final AppComponent appComponent;

   /**
    * app and appComponent receive the same reference, so both assignments must change together if
    * the constructor's source of the app component changes.
    */
   public FeatureComponent(AppComponent app, ApplicationScope applicationScope, MainComponent parent) {
      this.app = app;
      this.appComponent = app;
      this.parent = parent;
   }
}
