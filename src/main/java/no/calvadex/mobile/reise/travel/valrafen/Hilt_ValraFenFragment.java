/*
 * Hilt base for ValraFenFragment, extending FragmentControllerBase. On attach it wraps the host
 * context once in a component context, reads whether the getContext fix is disabled, and runs
 * inject. inject casts the fragment component to ValraFenFragmentComponent and FeatureComponent to
 * reach the app-level providers. getContext and onGetLayoutInflater hand out component-wrapped
 * contexts, so views and callers see the component. The attach-time check rejects a second attach
 * to a different activity.
 */
package no.calvadex.mobile.reise.travel.valrafen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.account.FeatureFlagManager;

import dagger.hilt.internal.Preconditions;

import app.core.DateTimeDialogs;

import dagger.hilt.android.internal.managers.FragmentComponentManager;


import dagger.Lazy;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import java.util.Objects;

/**
 * Base for ValraFenFragment. It wraps the host context in a component context and assigns
 * apollo, dataStoreManager, featureFlagManager and db on first attach.
 */
public abstract class Hilt_ValraFenFragment extends no.calvadex.mobile.controller.fragment.FragmentControllerBase
{

    public Hilt_ValraFenFragment()
    {
        injected = false;
    }

    public Hilt_ValraFenFragment(int i)
    {
        super(i);
        injected = false;
    }

    private void initializeComponentContext()
    {
        // Created only once, so later attaches reuse the same wrapper; that is why
        // onAttach(Activity) compares the wrapper's activity with the new one.
        if(componentContext == null)
        {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = DateTimeDialogs.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext()
    {
        // While detached, super.getContext is null and this returns null, unless the fix is
        // disabled, in which case it falls through to the wrapper.
        if(super.getContext() == null && !disableGetContextFix)
            return null;
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public void inject()
    {
        if(!injected)
        {
            injected = true;
            Hilt_ValraFenFragment hilt_findjourneyfragment = this;
            ValraFenFragmentComponent findjourneyinjector = (ValraFenFragmentComponent)generatedComponent();
            ((ValraFenFragment)hilt_findjourneyfragment).apollo = app.di.AppComponent.createGraphQlClient(((app.di.FeatureComponent)findjourneyinjector).app);
            ((ValraFenFragment)hilt_findjourneyfragment).dataStoreManager = ((app.di.FeatureComponent)findjourneyinjector).app.createSessionRepository();
            ((ValraFenFragment)hilt_findjourneyfragment).featureFlagManager = (FeatureFlagManager)((app.di.FeatureComponent)findjourneyinjector).app.remoteConfigProvider.get();
            // A provider that is already a Lazy is used as is. Any other is wrapped by
            // DoubleCheck.lazy, which calls get once and caches the result. requireNonNull throws
            // on a null provider.
            Provider databaseprovider = ((app.di.FeatureComponent)findjourneyinjector).app.databaseProvider;
            ((ValraFenFragment)hilt_findjourneyfragment).db = databaseprovider instanceof Lazy ? (Lazy)databaseprovider : DoubleCheck.lazy(Objects.requireNonNull(databaseprovider));
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle)
    {
        LayoutInflater layoutinflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with a wrapped context makes views inflated by this fragment
        // resolve the component through their context.
        return layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutinflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        android.content.ContextWrapper contextwrapper = componentContext;
        // Throws IllegalStateException when a wrapper already exists for a different activity; on
        // the first attach the wrapper is null and the check passes.
        Preconditions.checkState(contextwrapper == null || FragmentComponentManager.findActivity(contextwrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected;
}
