/*
 * Adds Hilt dependency injection to an abstract SingleFragmentActivity hosting a
 * BaseScreenFragment subtype. An ActivityContextListener is attached in the constructor. One
 * lazily built ActivityComponentManager serves generatedComponent, componentManager and the
 * saved-state holder lookup. onCreate sets up a SavedStateHandleHolder after the superclass, and
 * onDestroy clears it. inject runs only once.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.SettingsActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SettingsActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Lazily assigned by getComponentManager; volatile so that lock-free readers see a fully
     * constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Turns inject() into a no-op after its first call.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_SettingsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Attached during construction, before onCreate runs.
        addOnContextAvailableListener(new ActivityContextListener(this, 4));
    }

    private void initSavedStateHandleHolder() {
        // A holder is obtained only for a GeneratedComponentManager application. Otherwise the
        // field remains null and onDestroy skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // Only an invalid holder is given the default ViewModel creation extras.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Invoked solely within getComponentManager's lock, so one manager results through that path.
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
        // Hilt's activity factory wraps the superclass factory and falls back to it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Raised before the cast, so a failing cast is not attempted again.
        this.injected = true;
        // The component has no members to inject into this activity.
        SettingsActivityComponent component = (SettingsActivityComponent) generatedComponent();
        SettingsActivity activity = (SettingsActivity) this;
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass creation completes before the holder lookup.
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
        // Double-checked locking: no lock is taken once the manager exists, and the inner check
        // blocks a second creation.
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
