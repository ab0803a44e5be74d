/*
 * Adds Hilt dependency injection to an abstract SingleFragmentActivity hosting a
 * BaseScreenFragment subtype. The constructor registers an ActivityInjector context listener.
 * getComponentManager lazily builds one ActivityComponentManager, and generatedComponent,
 * componentManager and initSavedStateHandleHolder all share it. onCreate fetches a
 * SavedStateHandleHolder once the superclass has run, and onDestroy clears it. inject runs its
 * body at most once per instance.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.PhoneNumberActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import app.deviations.ActivityInjector;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RegistrationEnterPhoneNumberActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Built lazily by getComponentManager. It is volatile so that a manager published by one
     * thread is seen fully built by others without taking the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set by inject() before the component is fetched, so every later call returns at once.
     */
    private boolean injected = false;
    /**
     * Null until onCreate finds a GeneratedComponentManager application; onDestroy reads it again
     * to clear it.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_RegistrationEnterPhoneNumberActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor, before any lifecycle method of this instance runs.
        addOnContextAvailableListener(new ActivityInjector(this, 28));
    }

    private void initSavedStateHandleHolder() {
        // Skipped unless the application implements GeneratedComponentManager; savedStateHandleHolder then stays null,
        // which onDestroy() allows for.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // An invalid holder is given the activity's current default ViewModel creation
                // extras; a valid one is left unchanged.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Called only from getComponentManager inside the lock, so this path creates at most one
     * manager per activity.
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
        // Wraps the superclass factory in Hilt's activity factory, which falls back to that
        // factory for ViewModels Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is raised before the cast below, so if the cast throws, a later call does not
        // retry it.
        this.injected = true;
        // The component has no members to inject into this activity.
        PhoneNumberActivityComponent component = (PhoneNumberActivityComponent) generatedComponent();
        RegistrationEnterPhoneNumberActivity activity = (RegistrationEnterPhoneNumberActivity) this;
        // This only dereferences the component; a null component would throw NullPointerException
        // here.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass runs first, so the holder is fetched only after the base activity's own
        // creation has finished.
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
        // Double-checked locking. The unlocked read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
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
