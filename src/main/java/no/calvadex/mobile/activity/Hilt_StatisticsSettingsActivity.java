/*
 * Adds Hilt injection wiring to an abstract SingleFragmentActivity hosting a BaseScreenFragment
 * subtype. The constructor attaches an ActivityContextListener. getComponentManager lazily creates
 * a single ActivityComponentManager, which generatedComponent, componentManager and
 * initSavedStateHandleHolder share. onCreate fetches a SavedStateHandleHolder after the superclass
 * has run, and onDestroy clears it. ViewModel creation is routed through the Hilt activity
 * factory, and inject acts at most once.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.StatisticsSettingsActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_StatisticsSettingsActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Built on first use by getComponentManager. The volatile write lets threads that skip the
     * lock see a complete manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject() so that its lookup happens once per instance.
     */
    private boolean injected = false;
    /**
     * Set in onCreate, cleared in onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_StatisticsSettingsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor so that it is present before any lifecycle callback.
        addOnContextAvailableListener(new ActivityContextListener(this, 5));
    }

    private void initSavedStateHandleHolder() {
        // Without a GeneratedComponentManager application no holder is fetched and the field stays null, which
        // onDestroy() tolerates.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // The default ViewModel creation extras are attached only when the holder reports
                // itself invalid.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Only getComponentManager calls this, while holding the lock, so one manager is made per
     * activity that way.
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
        // Wraps the superclass factory in Hilt's activity factory, keeping the superclass factory
        // as the fallback for ViewModels Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // Set before the cast, so a ClassCastException is not retried on a later call.
        this.injected = true;
        // The component has no members to inject into this activity.
        StatisticsSettingsActivityComponent component = (StatisticsSettingsActivityComponent) generatedComponent();
        StatisticsSettingsActivity activity = (StatisticsSettingsActivity) this;
        // This dereference throws NullPointerException if the component is null.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The holder is fetched only after super.onCreate returns.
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
        // The outer null check avoids the lock after creation. The inner one prevents two racing
        // threads from each building a manager.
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
