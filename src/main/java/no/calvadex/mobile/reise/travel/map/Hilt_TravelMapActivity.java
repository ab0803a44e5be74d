/*
 * Hilt base for TravelMapActivity, generic over its screen fragment type and built on
 * SingleFragmentActivity. It keeps one lazily created ActivityComponentManager, returns that
 * manager's component, and puts Hilt's ViewModel factory in front of the superclass one. It binds
 * a SavedStateHandleHolder in onCreate and clears it in onDestroy. Its inject assigns no fields;
 * its first call only fetches the component as EnturApi.
 */
package no.calvadex.mobile.reise.travel.map;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import app.activity.EnturApi;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_TravelMapActivity<T extends no.calvadex.mobile.activity.fragment.BaseScreenFragment> extends no.calvadex.mobile.activity.SingleFragmentActivity<T>
    implements GeneratedComponentManager
{

    public Hilt_TravelMapActivity()
    {
        injected = false;
        componentManagerLock = new Object();
        _initHiltInternal();
    }

    private void _initHiltInternal()
    {
        addOnContextAvailableListener(new app.activity.ActivityContextListener(this, 18));
    }

    private void initSavedStateHandleHolder()
    {
        if(getApplication() instanceof GeneratedComponentManager)
        {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            if(savedStateHandleHolder.isInvalid())
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager componentManager()
    {
        // The unlocked check lets later calls return without synchronizing; the locked check keeps
        // a single manager when two threads arrive together.
        if(componentManager == null)
            synchronized(componentManagerLock)
            {
                if(componentManager == null)
                    componentManager = createComponentManager();
            }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager()
    {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject()
    {
        if(!injected)
        {
            // Set before the component is fetched, so even a call that throws leaves the flag true
            // and later calls skip the work.
            injected = true;
            Hilt_TravelMapActivity hilt_travelmapactivity = this;
            // The cast throws ClassCastException if the component is not an EnturApi, and getClass
            // below throws NullPointerException if it is null.
            EnturApi enturapi = (EnturApi)generatedComponent();
            TravelMapActivity travelmapactivity = (TravelMapActivity)hilt_travelmapactivity;
            enturapi.getClass();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(savedStateHandleHolder != null)
            savedStateHandleHolder.clear();
    }

    /**
     * Holds the manager once it is created; null until componentManager is first called.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected;
    private final Object componentManagerLock;
    private SavedStateHandleHolder savedStateHandleHolder;
}
