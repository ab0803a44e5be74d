/*
 * Hilt base for EditMyPlaceActivity. It owns a lazily created ActivityComponentManager, serves
 * that manager's component, and wraps the default ViewModel factory with Hilt's. On the first
 * inject call it sets the subclass's db from the component's database provider. The constructor
 * adds a context-available listener; onCreate sets up the SavedStateHandleHolder once
 * super.onCreate has run, and onDestroy clears it after super.onDestroy.
 */
package no.calvadex.mobile.reise.settings.myplaces.editmyplace;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import no.calvadex.mobile.db.AppDatabase;

public abstract class Hilt_EditMyPlaceActivity extends androidx.appcompat.app.AppCompatActivity
    implements GeneratedComponentManager
{

    public Hilt_EditMyPlaceActivity()
    {
        injected = false;
        componentManagerLock = new Object();
        _initHiltInternal();
    }

    private void _initHiltInternal()
    {
        addOnContextAvailableListener(new app.activity.ActivityContextListener(this, 12));
    }

    private void initSavedStateHandleHolder()
    {
        if(getApplication() instanceof GeneratedComponentManager)
        {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet, so it receives the activity's default
            // ViewModel creation extras.
            if(savedStateHandleHolder.isInvalid())
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager componentManager()
    {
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
        // The superclass factory is passed in as the fallback for ViewModels that Hilt does not
        // provide itself.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject()
    {
        // The flag is set first and never reset, so every call after the first returns at once
        // without touching db.
        if(!injected)
        {
            injected = true;
            Hilt_EditMyPlaceActivity hilt_editmyplaceactivity = this;
            app.activity.NavTab navtab = (app.activity.NavTab)generatedComponent();
            ((EditMyPlaceActivity)hilt_editmyplaceactivity).db = (AppDatabase)((app.di.MainComponent)navtab).app.databaseProvider.get();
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
     * volatile so that a manager written inside the lock is seen fully built by threads that read
     * it outside the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected;
    private final Object componentManagerLock;
    private SavedStateHandleHolder savedStateHandleHolder;
}
