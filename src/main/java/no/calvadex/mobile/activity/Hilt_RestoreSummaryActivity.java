/*
 * Adds Hilt injection support to an abstract SingleFragmentActivity over a BaseScreenFragment
 * subtype. The constructor attaches an ActivityContextListener. getComponentManager lazily builds
 * the single ActivityComponentManager that generatedComponent, componentManager and the holder
 * lookup rely on. onCreate picks up a SavedStateHandleHolder after the superclass, and onDestroy
 * clears it. inject does its work once at most.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.RestoreSummaryActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RestoreSummaryActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Lazily created by getComponentManager. Volatile, so the manager is fully visible to threads
     * that read it without locking.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes every call to inject() after the first return immediately.
     */
    private boolean injected = false;
    /**
     * Holds the holder fetched in onCreate until onDestroy clears it.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_RestoreSummaryActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Installed in the constructor, ahead of every lifecycle callback.
        addOnContextAvailableListener(new ActivityContextListener(this, 3));
    }

    private void initSavedStateHandleHolder() {
        // Skipped for an application that does not implement GeneratedComponentManager, leaving savedStateHandleHolder
        // null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // An invalid holder receives the activity's default ViewModel creation extras; a
                // valid one is left untouched.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Called from getComponentManager only while the lock is held, so that path produces one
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
        // Hilt's activity factory wraps the superclass factory, which remains the fallback for
        // ViewModels Hilt does not supply.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before the cast, so a ClassCastException does not cause a retry on a
        // second call.
        this.injected = true;
        // The component has no members to inject into this activity.
        RestoreSummaryActivityComponent component = (RestoreSummaryActivityComponent) generatedComponent();
        RestoreSummaryActivity activity = (RestoreSummaryActivity) this;
        // If the component were null, this dereference would throw NullPointerException.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Superclass creation finishes before the holder is requested.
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
        // The unlocked check makes later calls cheap. The locked re-check prevents duplicate
        // managers when threads race on the first call.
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
