/*
 * Hilt base for MyPlacesActivity. componentManager builds its ActivityComponentManager once under
 * a lock, and generatedComponent delegates to it. inject casts that component to MyPlacesComponent
 * and MainComponent to assign db once. ViewModels go through Hilt's activity factory. The
 * SavedStateHandleHolder is bound in onCreate, only when the application is a component manager,
 * and cleared in onDestroy.
 */
package no.calvadex.mobile.reise.settings.myplaces.myplaceslist;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import no.calvadex.mobile.db.AppDatabase;

public abstract class Hilt_MyPlacesActivity extends androidx.appcompat.app.AppCompatActivity
    implements GeneratedComponentManager
{

    public Hilt_MyPlacesActivity()
    {
        injected = false;
        componentManagerLock = new Object();
        _initHiltInternal();
    }

    private void _initHiltInternal()
    {
        addOnContextAvailableListener(new app.activity.ActivityContextListener(this, 13));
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
        if(componentManager == null)
            synchronized(componentManagerLock)
            {
                if(componentManager == null)
                    componentManager = createComponentManager();
            }
        return componentManager;
    }

    /**
     * Public and non-final, so a subclass may supply its own manager; componentManager calls it at
     * most once per activity.
     */
    public ActivityComponentManager createComponentManager()
    {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent()
    {
        // Each call goes through componentManager, so the first caller also triggers creation of
        // the manager.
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
            Hilt_MyPlacesActivity hilt_myplacesactivity = this;
            app.myplaces.MyPlacesComponent viewtranslationowner = (app.myplaces.MyPlacesComponent)generatedComponent();
            ((MyPlacesActivity)hilt_myplacesactivity).db = (AppDatabase)((app.di.MainComponent)viewtranslationowner).app.databaseProvider.get();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Follows super.onCreate, so the context-available listeners registered in the constructor
        // have already run before the holder is bound.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first. The null check covers applications that are not component
        // managers, where no holder was ever bound.
        super.onDestroy();
        if(savedStateHandleHolder != null)
            savedStateHandleHolder.clear();
    }

    private volatile ActivityComponentManager componentManager;
    private boolean injected;
    private final Object componentManagerLock;
    private SavedStateHandleHolder savedStateHandleHolder;
}
