/*
 * Activity-level component of the graph: it implements the interfaces its consumers hold it as,
 * creates fragment and view component builders, and supplies the view model factory. That factory
 * rests on reportHelper, which pairs a fixed set of view model class names with a callback tied to
 * the app component and the retained scope. Nothing is built in the constructor; each builder and
 * helper is created on demand, once per call.
 */
package app.di;

import app.activity.ActivityBinder;
import app.activity.StickyTicketNotificationProxyActivityComponent;
import app.activity.ActivityCallbacks;
import app.activity.ActivityDispatcher;
import app.activity.ActivityFactory;
import app.activity.ActivityFormatter;
import app.activity.ActivityHandler;
import app.activity.ActivityHost;
import app.activity.ActivityListener;
import app.activity.ActivityLauncher;
import app.activity.ActivityLoader;
import app.activity.ActivityLogFlags;
import app.activity.ActivityMapper;
import app.activity.ActivityNavigator;
import app.activity.ActivityNotifier;
import app.activity.ActivityObserver;
import app.activity.ActivityPolicy;
import app.activity.ActivityPresenter;
import app.activity.ActivityPresenterHost;
import app.activity.ActivityRefresher;
import app.activity.ActivityRegistry;
import app.activity.ActivityResolver;
import app.activity.ActivityRouter;
import app.activity.ActivityRouterImpl;
import app.activity.ActivityState;
import app.activity.ActivityStore;
import app.activity.ActivityTicketProvider;
import app.activity.ActivityTimer;
import app.activity.ActivityTracker;
import app.activity.ActivityUpdater;
import app.activity.ActivityValidator;
import app.activity.ActivityBridge;
import app.activity.ActivityCoordinator;
import app.activity.CabLogger;
import app.activity.EnturApi;
import app.activity.JourneyResultsCoroutine;
import app.activity.NavTab;
import app.activity.OfflineSnackbarController;
import app.activity.PurchaseClickListener;
import app.activity.TicketOrder;
import app.activity.AdvancedSettingsComponent;
import app.activity.ChangeFareLimitPasswordComponent;
import app.activity.ChangePasswordComponent;
import app.activity.ChangeZonesComponent;
import app.activity.CityBikeComponent;
import app.activity.NewRealtimeFavoriteActivityInjector;
import app.activity.PaymentInputActivityInjector;
import app.activity.PaymentNotificationSettingsActivityInjector;
import app.activity.PhoneNumberActivityComponent;
import app.activity.PhoneRegistrationActivityInjector;
import app.activity.PickDateActivityInjector;
import app.activity.PickLocationActivityInjector;
import app.activity.PickNewPaymentActivityInjector;
import app.activity.PickPaymentActivityInjector;
import app.activity.PickPhoneCountryCodeActivityInjector;
import app.activity.PickZoneOnMapActivityInjector;
import app.activity.RenewTicketActivityComponent;
import app.activity.RestoreFromInstanceNameActivityComponent;
import app.activity.RestoreFromPhoneNumberActivityComponent;
import app.activity.RestoreSummaryActivityComponent;
import app.activity.SettingsActivityComponent;
import app.activity.SmsVerificationCodeActivityComponent;
import app.activity.StatisticsSettingsActivityComponent;
import app.activity.StickyTicketNotificationProxyActivityComponent;
import app.activity.ThirdPartyLauncherActivityComponent;
import app.activity.TicketMachineActivityComponent;
import app.activity.TicketNotificationSettingsActivityComponent;
import app.activity.ViewPickupCodeActivityComponent;
import app.activity.ViewTicketActivityComponent;
import app.bridge.ReportHelper;
import app.bridge.ScopedCallback;
import app.deviations.DeviationsComponent;
import app.leg.LegComponent;
import app.myplaces.MyPlacesComponent;
import app.stops.StopsComponent;

import app.scope.ServiceLocator;
import app.component.ComponentHolder;
import app.component.LogFlags;
import dagger.hilt.internal.GeneratedComponent;
import app.inject.ServiceMapFactory;
import app.collect.MapBuilder;

import app.feature.AppFeatureComponent;
import app.history.HistoryComponent;
import app.searchhistory.SearchHistoryComponent;

import java.util.Collections;
import java.util.Map;

import no.calvadex.mobile.reise.main.MainActivityComponent;
import no.calvadex.mobile.reise.search.SearchComponent;
import no.calvadex.mobile.reise.travel.results.TravelResultsActivityComponent;
import no.calvadex.mobile.reise.travel.stages.TravelStagesActivityComponent;

/**
 * Code holding this component as one of these interface types works only while that interface
 * stays in the list; a cast to one removed from it fails at run time with ClassCastException. The
 * three Hilt entry points at the end are implemented by the three overrides below.
 */
public final class MainComponent implements SearchHistoryComponent, StopsComponent, MainActivityComponent, DeviationsComponent, HistoryComponent, SearchComponent, AppFeatureComponent, MyPlacesComponent, LegComponent, TravelResultsActivityComponent, TravelStagesActivityComponent, ServiceLocator, LogFlags, ComponentHolder, GeneratedComponent,
      ActivityBinder, ActivityCallbacks, ActivityDispatcher, ActivityFactory, ActivityFormatter, ActivityHandler, ActivityHost, ActivityListener, ActivityLauncher, ActivityLoader, ActivityLogFlags, ActivityMapper, ActivityNavigator,
      ActivityNotifier, ActivityObserver, ActivityPolicy, ActivityPresenter, ActivityPresenterHost, ActivityRefresher, ActivityRegistry, ActivityResolver, ActivityRouter, ActivityRouterImpl, ActivityState, ActivityStore,
      ActivityTicketProvider, ActivityTimer, ActivityTracker, ActivityUpdater, ActivityValidator, ActivityBridge, ActivityCoordinator, CabLogger, EnturApi, JourneyResultsCoroutine, NavTab, OfflineSnackbarController,
      PurchaseClickListener, TicketOrder, StickyTicketNotificationProxyActivityComponent,
      // The components that the other activities cast theirs to (each declares nothing).
      app.activity.PaymentNotificationSettingsActivityInjector, app.activity.ChangeFareLimitPasswordComponent,
      app.activity.RestoreFromInstanceNameActivityComponent, app.activity.ViewTicketActivityComponent,
      app.activity.AdvancedSettingsComponent, app.activity.ChangePasswordComponent,
      app.activity.PickNewPaymentActivityInjector, app.activity.StatisticsSettingsActivityComponent,
      app.activity.RestoreSummaryActivityComponent, app.activity.PaymentInputActivityInjector,
      app.activity.SettingsActivityComponent, app.activity.RenewTicketActivityComponent,
      app.activity.PickLocationActivityInjector, app.activity.SmsVerificationCodeActivityComponent,
      app.activity.PickPhoneCountryCodeActivityInjector, app.activity.PhoneRegistrationActivityInjector,
      app.activity.CityBikeComponent, app.activity.ThirdPartyLauncherActivityComponent,
      app.activity.TicketMachineActivityComponent, app.activity.PickPaymentActivityInjector,
      app.activity.TicketNotificationSettingsActivityComponent, app.activity.PhoneNumberActivityComponent,
      app.activity.PickZoneOnMapActivityInjector, app.activity.ChangeZonesComponent,
      app.activity.ViewPickupCodeActivityComponent, app.activity.NewRealtimeFavoriteActivityInjector,
      app.activity.RestoreFromPhoneNumberActivityComponent, app.activity.PickDateActivityInjector,
      dagger.hilt.android.components.ActivityComponent,
      dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint,
      dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint {
   @Override
   public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this component, not just app, so fragment builders can hand the activity graph on
      // as a parent, as FeatureComponent's constructor expects.
      return new HiltBuilders.ForFragment(this);
   }

   @Override
   public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      // Passes only the app component, not this activity component or the retained scope;
      // TaskComponent, the view-level component, is likewise built from an AppComponent alone.
      return new HiltBuilders.ForView(app);
   }

   @Override
   public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new ReportHelper, and so a new key map and callback, on every call; nothing here
      // is cached, and FeatureComponent's override reaches this same path.
      return HiltBuilders.viewModelFactories(reportHelper());
   }

   public final AppComponent app;

   // Retained scope shared by this activity; reportHelper passes it into the ScopedCallback.
   public final ApplicationScope applicationScope;

   // Holds the same reference as this.
   public final MainComponent self = this;

   // Only stores the two graph parts; builders and the ReportHelper are created later, one per
   // call.
   public MainComponent(AppComponent app, ApplicationScope applicationScope) {
      this.app = app;
      this.applicationScope = applicationScope;
   }

   // Builds the view model key set and wraps it with a callback. The eight names match, in the
   // same order, those that ProviderHolder.getHiltViewModelMap maps to providers, so a view model
   // added to or removed from one list but not the other leaves the key set and the provider map
   // out of step.
   public ReportHelper reportHelper() {
      // Initial size 8 matches the eight puts below.
      MapBuilder builder = new MapBuilder(8);
      // Every key maps to this one Boolean.TRUE, so entries differ only in which names are
      // present.
      Boolean enabled = Boolean.TRUE;
      // The puts below go straight into the builder's backing map.
      Map map = builder.map;
      // Keys are fully qualified class names held as strings, so renaming or moving a view model
      // class needs the matching string changed here too.
      map.put("viewmodels.BottomNavTabViewModel", enabled);
      map.put("app.ticket.notification.TicketViewModel", enabled);
      map.put("viewmodels.TripHolderViewModel", enabled);
      map.put("viewmodels.MainViewModel", enabled);
      map.put("viewmodels.OptionsViewModel", enabled);
      map.put("viewmodels.ListPurchasesViewModel", enabled);
      map.put("no.calvadex.mobile.reise.travel.results.TravelResultsViewModel", enabled);
      map.put("viewmodels.RouteViewModel", enabled);
      // With eight puts the map is never empty, so the unmodifiable wrapper is used; the empty-map
      // branch would apply only if every put were removed.
      Map keys = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
      // Wraps the read-only key map that the ReportHelper receives.
      ServiceMapFactory keyMap = new ServiceMapFactory(keys);
      ApplicationScope scope = applicationScope;
      AppComponent component = app;
      // The callback is handed both the app component and the retained scope held by this activity
      // component.
      ScopedCallback callback = new ScopedCallback(13, component, scope);
      // Builds a fresh helper on each call from the key map and callback above.
      return new ReportHelper(keyMap, callback, false);
   }
}
