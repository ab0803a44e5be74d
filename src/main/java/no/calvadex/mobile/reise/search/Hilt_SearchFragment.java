/*
 * Hilt base for SearchFragment. It wraps the fragment's context with FragmentComponentManager and
 * then fills SearchFragment's fields from the AppComponent reached through the generated
 * component. Both onAttach overloads build the wrapper before calling inject, whose body runs at
 * most once per instance. The injected fields include a GraphQL client, a session repository, a
 * feature flag manager, a lazily resolved database, a UiCallbackHolder and a recent-places holder.
 * onAttach(Activity) also checks that a repeated attach targets the same activity.
 */
package no.calvadex.mobile.reise.search;

import app.account.FeatureFlagManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import app.di.AppComponent;
import app.di.FeatureComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.place.mapping.DatabaseHolder;
import app.ui.UiCallbackHolder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.Objects;

import no.calvadex.mobile.controller.fragment.FragmentControllerBase;

public abstract class Hilt_SearchFragment extends FragmentControllerBase {
    /**
     * Created on the first attach or getContext call and kept for the fragment's lifetime.
     */
    private ContextWrapper componentContext;
    /**
     * When true, getContext skips its null check and returns the wrapper.
     */
    private boolean disableGetContextFix;
    /**
     * Stops a second attach from re-running inject and replacing fields.
     */
    private boolean injected = false;

    public Hilt_SearchFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    public Hilt_SearchFragment() {
        super();
    }

    private void initializeComponentContext() {
        // Null check keeps the wrapper and the flag computed once.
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
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapper that also holds this fragment, so inflated views can
        // reach it.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        // These casts throw ClassCastException if the component is not both a SearchInjector and a
        // FeatureComponent, or if this is not a SearchFragment.
        SearchInjector searchInjector = (SearchInjector) generatedComponent();
        SearchFragment searchFragment = (SearchFragment) this;
        FeatureComponent featureComponent = (FeatureComponent) searchInjector;
        AppComponent appComponent = featureComponent.app;
        searchFragment.apollo = AppComponent.createGraphQlClient(appComponent);
        searchFragment.dataStoreManager = appComponent.createSessionRepository();
        searchFragment.featureFlagManager = (FeatureFlagManager) appComponent.remoteConfigProvider.get();
        Provider databaseSource = appComponent.databaseProvider;
        // An existing Lazy is used as is; any other Provider is wrapped by DoubleCheck.lazy, which
        // calls it once and caches the result. A null provider fails instanceof and then fails
        // requireNonNull.
        searchFragment.db = databaseSource instanceof Lazy ? (Lazy) databaseSource : DoubleCheck.lazy(Objects.requireNonNull(databaseSource));
        // enturApi is a UiCallbackHolder built around one createMapConfig result with the code 23.
        UiCallbackHolder enturApi = new UiCallbackHolder(appComponent.createMapConfig(), 23);
        appComponent.createMapConfig();
        searchFragment.enturApi = enturApi;
        // The provider result is cast to DatabaseHolder.
        searchFragment.recentPlaces = (DatabaseHolder) appComponent.favoritesDaoProvider.get();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean z = true;
        // z stays true when there is no wrapper yet or the wrapper's activity is this one;
        // otherwise checkState fails.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            z = false;
        }
        Preconditions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
