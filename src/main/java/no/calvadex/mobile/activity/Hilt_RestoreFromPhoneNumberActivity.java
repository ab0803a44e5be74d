/*
 * Adds Hilt dependency injection to an abstract SingleFragmentActivity hosting a
 * BaseScreenFragment subtype. An ActivityContextListener is attached when the object is
 * constructed. One lazily created ActivityComponentManager supplies generatedComponent,
 * componentManager and the saved-state holder. onCreate sets the SavedStateHandleHolder after the
 * superclass has run, and onDestroy clears it. Default ViewModels come through the Hilt activity
 * factory, and inject acts only on its first call.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.RestoreFromPhoneNumberActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RestoreFromPhoneNumberActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Created on demand by getComponentManager. The volatile field lets the lock-free read see a
     * completely built manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Ensures inject() performs its lookup only once per instance.
     */
    private boolean injected = false;
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_RestoreFromPhoneNumberActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Hooked up during construction, before onCreate is dispatched.
        addOnContextAvailableListener(new ActivityContextListener(this, 2));
    }

    private void initSavedStateHandleHolder() {
        // The holder is fetched only for a GeneratedComponentManager application; otherwise savedStateHandleHolder stays
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // Default ViewModel creation extras are attached only when the holder is invalid.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Reached only from inside getComponentManager's synchronized block, giving at most one
     * manager through that route.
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
        // Wraps the superclass factory in Hilt's activity factory, which falls back to the
        // superclass factory for ViewModels it does not handle.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Set ahead of the cast, so a thrown ClassCastException is not retried later.
        this.injected = true;
        // The component has no members to inject into this activity.
        RestoreFromPhoneNumberActivityComponent component = (RestoreFromPhoneNumberActivityComponent) generatedComponent();
        RestoreFromPhoneNumberActivity activity = (RestoreFromPhoneNumberActivity) this;
        // A null component would throw NullPointerException on this dereference.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The holder is looked up only after super.onCreate has returned.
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
        // Double-checked locking keeps later calls lock-free and stops concurrent first calls from
        // building two managers.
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
