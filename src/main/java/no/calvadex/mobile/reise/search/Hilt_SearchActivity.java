/*
 * Hilt base for SearchActivity. It lazily creates one ActivityComponentManager per activity,
 * exposes that manager's component, and ties a SavedStateHandleHolder to the activity lifecycle.
 * The constructor registers a context-available listener. inject runs once, and it only checks the
 * component and the activity type. onCreate sets the holder's extras after super.onCreate, and
 * onDestroy clears the holder.
 */
package no.calvadex.mobile.reise.search;

import app.activity.ActivityContextListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import no.calvadex.mobile.activity.SingleFragmentActivity;

public abstract class Hilt_SearchActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * volatile, so the double-checked read in obtainComponentManager sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private SavedStateHandleHolder savedStateHandleHolder;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_SearchActivity() {
        // Registered in the constructor, so the listener is in place before any context becomes
        // available.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityContextListener(this, 15));
    }

    private void initSavedStateHandleHolder() {
        // The holder is fetched only when the Application is a GeneratedComponentManager, and its
        // extras are set only if it reports itself invalid.
        if ((getApplication() instanceof GeneratedComponentManager) && (this.savedStateHandleHolder = obtainComponentManager().getSavedStateHandleHolder()).isInvalid()) {
            this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public GeneratedComponentManager componentManager() {
        return obtainComponentManager();
    }

    /**
     * Public, so a subclass can supply a different manager; obtainComponentManager calls it at
     * most once.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return obtainComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited default factory in Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        SearchComponent searchComponent = (SearchComponent) generatedComponent();
        SearchActivity activity = (SearchActivity) this;
        // Calling getClass on the component acts as a null check and throws NullPointerException
        // if it is null; the casts above throw if the types differ.
        searchComponent.getClass();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holder setup runs only after super.onCreate has finished.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if initSavedStateHandleHolder never assigned it, for example when the
        // Application is not a GeneratedComponentManager.
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final ActivityComponentManager obtainComponentManager() {
        // The unlocked first check skips the lock once the manager exists; the second check inside
        // the lock stops two threads from each creating one.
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
