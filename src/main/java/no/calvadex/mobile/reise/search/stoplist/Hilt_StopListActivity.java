/*
 * Hilt base for StopListActivity. It lazily builds one ActivityComponentManager per activity,
 * exposes that manager's component, routes default ViewModel creation through Hilt, and fills the
 * subclass's db and apollo fields from the component. The constructor registers a
 * context-available listener before any lifecycle call runs. onCreate binds the
 * SavedStateHandleHolder after super.onCreate, and onDestroy clears it. inject is guarded by a
 * flag, so only its first call assigns fields.
 */
package no.calvadex.mobile.reise.search.stoplist;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import no.calvadex.mobile.db.AppDatabase;

public abstract class Hilt_StopListActivity extends androidx.appcompat.app.AppCompatActivity
    implements GeneratedComponentManager
{

    public Hilt_StopListActivity()
    {
        injected = false;
        componentManagerLock = new Object();
        _initHiltInternal();
    }

    private void _initHiltInternal()
    {
        // Registered from the constructor so the listener is already attached when
        // ComponentActivity dispatches context availability during onCreate.
        addOnContextAvailableListener(new app.deviations.ActivityInjector(this, 2));
    }

    private void initSavedStateHandleHolder()
    {
        // The holder is only fetched when the application is itself a component manager; otherwise
        // savedStateHandleHolder stays null, which is why onDestroy checks it.
        if(getApplication() instanceof GeneratedComponentManager)
        {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            if(savedStateHandleHolder.isInvalid())
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager componentManager()
    {
        // Double-checked locking: the volatile read skips the lock once the field is set, and the
        // second check inside the lock keeps two racing threads from each creating a manager.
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
            injected = true;
            Hilt_StopListActivity hilt_stoplistactivity = this;
            // The component must implement both StopsComponent and MainComponent; if it does not,
            // the cast fails here with ClassCastException.
            app.stops.StopsComponent stoplistcomponent = (app.stops.StopsComponent)generatedComponent();
            ((StopListActivity)hilt_stoplistactivity).db = (AppDatabase)((app.di.MainComponent)stoplistcomponent).app.databaseProvider.get();
            ((StopListActivity)hilt_stoplistactivity).apollo = app.di.AppComponent.createGraphQlClient(((app.di.MainComponent)stoplistcomponent).app);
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

    private volatile ActivityComponentManager componentManager;
    private boolean injected;
    private final Object componentManagerLock;
    private SavedStateHandleHolder savedStateHandleHolder;
}
