/*
 * Gives controller fragments their dependencies: on attach, the host context is wrapped in a
 * context tied to the fragment's Hilt component, and the session repository, feature flag manager
 * and GraphQL client are then injected into the FragmentControllerBase subclass. The component
 * manager is built lazily on first use and supplies the component that injection reads the
 * application component from. Both attach overloads initialise the wrapper before injecting, and
 * getContext and the layout inflater hand out component-aware wrappers, so lookups through them
 * reach this fragment's component.
 */
package no.calvadex.mobile.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.account.FeatureFlagManager;
import dagger.hilt.internal.Preconditions;
import app.di.AppComponent;
import app.di.FeatureComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

/**
 * Base of FragmentControllerBase that does its dependency injection: the fragment's component
 * manager, the component context, and the injection of the fields that every controller fragment
 * has. Fragments with their own Hilt base override inject() and set these fields there too.
 */
public abstract class Hilt_FragmentControllerBase extends BaseScreenFragment implements GeneratedComponentManager {
    /**
     * Built from the first non-null host context and kept afterwards, so a later attach reuses the
     * same wrapper instead of making a new one.
     */
    private ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even while the host context is null.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile so the double-checked creation in componentManager() hands other threads a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_FragmentControllerBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    public Hilt_FragmentControllerBase() {
        super();
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // super.getContext() is the plain host context; wrapping it lets callers of
            // getContext() reach this fragment's component.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless the getContext fix is disabled.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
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
        ContextWrapper contextWrapper = this.componentContext;
        // An existing wrapper must belong to the activity now attaching; a retained fragment
        // reattached to a new activity would otherwise keep the old activity's component.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflating through a clone over a component wrapper lets views created by this fragment
        // find the fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    /**
     * Called by componentManager() at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        // Lazy, double-checked creation, as in the activities' bases.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The guard makes repeated calls harmless: the component is looked up only on the first.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // The fragment component exposes the application component through its app field, and all
        // three injected fields are obtained from it.
        AppComponent appComponent = ((FeatureComponent) generatedComponent()).app;
        FragmentControllerBase fragment = (FragmentControllerBase) this;
        fragment.dataStoreManager = appComponent.createSessionRepository();
        // The provider's value is cast on each injection, so a provider of the wrong type fails
        // here, at attach time.
        fragment.featureFlagManager = (FeatureFlagManager) appComponent.remoteConfigProvider.get();
        fragment.apollo = AppComponent.createGraphQlClient(appComponent);
    }
}
