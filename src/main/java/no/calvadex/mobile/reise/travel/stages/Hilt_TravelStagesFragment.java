/*
 * Base fragment for the travel stages screen that adds Hilt context wrapping and field injection.
 * Attaching wraps the host context once in a component context and then fills the
 * FragmentControllerBase fields apollo, dataStoreManager and featureFlagManager from the app
 * component, only on the first call. getContext returns that wrapper, and the layout inflater is
 * cloned onto a wrapper so inflated views resolve the same component.
 */
package no.calvadex.mobile.reise.travel.stages;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.di.AppComponent;
import app.di.FeatureComponent;
import app.account.FeatureFlagManager;
import no.calvadex.mobile.controller.fragment.FragmentControllerBase;

public abstract class Hilt_TravelStagesFragment extends FragmentControllerBase {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private boolean injected = false;

  public Hilt_TravelStagesFragment() {
    super();
  }

  public Hilt_TravelStagesFragment(int id) {
    super(id);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      final Context superContext = Hilt_TravelStagesFragment.super.getContext();
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(superContext, this);
      // Captured with the wrapper so getContext can decide whether the wrapper is still returned
      // once the base context is gone.
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(Hilt_TravelStagesFragment.super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no base context this returns null, unless the fix is disabled, in which case the
    // wrapper made earlier is still returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void inject() {
    if (!injected) {
      // Set before any assignment, so calls from both onAttach overloads inject only once.
      injected = true;
      TravelStagesFragmentComponent injector = (TravelStagesFragmentComponent) generatedComponent();
      FragmentControllerBase base = (TravelStagesFragment) this;
      // The app component comes from FeatureComponent's appComponent field; a component of another
      // type fails this cast.
      AppComponent appComponent = ((FeatureComponent) injector).appComponent;
      base.apollo = AppComponent.createGraphQlClient(appComponent);
      base.dataStoreManager = appComponent.dataStoreManager();
      base.featureFlagManager = (FeatureFlagManager) appComponent.featureFlagManagerProvider.get();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // An existing wrapper must point at the same activity; reattaching to another activity fails
    // here, because the wrapper is built once and would keep the old activity.
    dagger.hilt.internal.Preconditions.checkState(
        componentContext == null
            || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
