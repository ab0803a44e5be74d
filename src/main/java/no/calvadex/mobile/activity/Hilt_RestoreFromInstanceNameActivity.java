/*
 * Adds Hilt injection wiring to an abstract SingleFragmentActivity hosting a BaseScreenFragment
 * subtype. The constructor attaches an ActivityContextListener. getComponentManager lazily creates
 * one ActivityComponentManager, which generatedComponent, componentManager and
 * initSavedStateHandleHolder all read. onCreate obtains a SavedStateHandleHolder after the
 * superclass has run, and onDestroy clears it. ViewModel creation goes through the Hilt activity
 * factory, and inject does its work at most once.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.RestoreFromInstanceNameActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RestoreFromInstanceNameActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Filled on first request by getComponentManager. Volatile so that threads reading it without
     * the lock see a complete object.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Checked and raised by inject() so that repeat calls do nothing.
     */
    private boolean injected = false;
    /**
     * Non-null only between a successful onCreate lookup and the end of the activity's life.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_RestoreFromInstanceNameActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Attached in the constructor, which runs before any lifecycle callback of this activity.
        addOnContextAvailableListener(new ActivityContextListener(this, 1));
    }

    private void initSavedStateHandleHolder() {
        // Only an application implementing GeneratedComponentManager leads to a holder; otherwise the field stays null
        // for the rest of the lifecycle.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // Applied only to a holder that reports itself invalid; a valid holder keeps
                // whatever it already has.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Only getComponentManager calls this, and only while holding the lock, so that path builds a
     * single manager.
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
        // Hilt's activity factory wraps the superclass factory and uses it for ViewModels Hilt
        // does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Raised before the cast, so a ClassCastException is not repeated on a second call.
        this.injected = true;
        // The component has no members to inject into this activity.
        RestoreFromInstanceNameActivityComponent component = (RestoreFromInstanceNameActivityComponent) generatedComponent();
        RestoreFromInstanceNameActivity activity = (RestoreFromInstanceNameActivity) this;
        // Dereferences the component only; a null component would throw NullPointerException here.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Runs the superclass first; the holder lookup therefore sees an activity whose base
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
        // The outer check avoids locking after creation. The inner check under the lock prevents a
        // second manager when two threads race.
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
