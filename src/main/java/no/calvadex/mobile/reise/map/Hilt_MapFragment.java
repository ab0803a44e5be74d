/*
 * Hilt base for MapFragment. It wraps the fragment's context with FragmentComponentManager and
 * then fills MapFragment's fields from the AppComponent that it reaches through the generated
 * component. Both onAttach overloads build the wrapper first and then call inject. The body of
 * inject runs at most once per instance. getContext and onGetLayoutInflater hand out wrapped
 * contexts, so views inflated here can reach this fragment. The onAttach(Activity) path also
 * checks that a later attach targets the same activity as the stored wrapper.
 */
package no.calvadex.mobile.reise.map;

import app.account.FeatureFlagManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import app.di.AppComponent;
import app.di.FeatureComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import no.calvadex.mobile.controller.fragment.FragmentControllerBase;

public abstract class Hilt_MapFragment extends FragmentControllerBase {
    /**
     * Created on the first attach or getContext call and never replaced afterwards, so the
     * fragment stays tied to its first host.
     */
    private ContextWrapper componentContext;
    /**
     * When true, getContext skips its null check and returns the wrapper.
     */
    private boolean disableGetContextFix;
    /**
     * Makes inject a no-op after its first run, so a second attach does not overwrite the fields.
     */
    private boolean injected = false;

    public Hilt_MapFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public Hilt_MapFragment() {
        super();
    }

    private void initializeComponentContext() {
        // The null check makes repeated calls harmless, so the wrapper and the flag are each
        // computed once.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With the fix active, a fragment whose base context is null reports null instead of the
        // stored wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, in the same order as the Activity overload.
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper around the inflater's own context that also holds
        // this fragment, so inflated views can reach it.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        // These casts throw ClassCastException if the generated component is not both a
        // MapComponent and a FeatureComponent, or if this is not a MapFragment.
        MapComponent mapComponent = (MapComponent) generatedComponent();
        MapFragment mapFragment = (MapFragment) this;
        FeatureComponent featureComponent = (FeatureComponent) mapComponent;
        AppComponent appComponent = featureComponent.app;
        // apollo and apolloClient are each set from their own createGraphQlClient call.
        mapFragment.apollo = AppComponent.createGraphQlClient(appComponent);
        mapFragment.dataStoreManager = appComponent.createSessionRepository();
        // Each provider result is cast to its field type when it is fetched.
        mapFragment.featureFlagManager = (FeatureFlagManager) appComponent.remoteConfigProvider.get();
        mapFragment.mapApi = (MapApi) appComponent.mapConfigProvider.get();
        mapFragment.apolloClient = AppComponent.createGraphQlClient(appComponent);
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = true;
        // z stays true when there is no wrapper yet or the wrapper's activity is this one; a
        // different activity makes checkState fail.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
