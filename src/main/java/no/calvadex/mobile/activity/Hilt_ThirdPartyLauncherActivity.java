/*
 * Adds Hilt dependency injection to an abstract SingleFragmentActivity hosting a
 * BaseScreenFragment subtype. The constructor attaches an ActivityContextListener. One lazily
 * created ActivityComponentManager backs generatedComponent, componentManager and
 * initSavedStateHandleHolder. onCreate sets up a SavedStateHandleHolder after the superclass has
 * run, and onDestroy clears it. Default ViewModels go through the Hilt activity factory, and
 * inject does its work only on the first call.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.ThirdPartyLauncherActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ThirdPartyLauncherActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Created on demand by getComponentManager. The volatile field means lock-free readers see a
     * fully constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Lets inject() return immediately on every call after the first.
     */
    private boolean injected = false;
    /**
     * Set in onCreate and released in onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ThirdPartyLauncherActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Installed while the activity is constructed, ahead of onCreate.
        addOnContextAvailableListener(new ActivityContextListener(this, 7));
    }

    private void initSavedStateHandleHolder() {
        // Skipped unless the application implements GeneratedComponentManager, leaving savedStateHandleHolder null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // Extras are supplied only to a holder that reports itself invalid.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Reached only from getComponentManager under its lock, so that path creates a single manager.
     */
    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass factory and uses it as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Set before the cast, so a ClassCastException here is not retried by later calls.
        this.injected = true;
        // The component has no members to inject into this activity.
        ThirdPartyLauncherActivityComponent component = (ThirdPartyLauncherActivityComponent) generatedComponent();
        ThirdPartyLauncherActivity activity = (ThirdPartyLauncherActivity) this;
        // A null component would make this dereference throw NullPointerException.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super.onCreate completes before the holder is requested.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The first check avoids the lock once the manager exists. The re-check under the lock
        // stops a second manager from being built when threads race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }
}
