/*
 * Adds Hilt injection to an abstract AppCompatActivity. Its inject method fills the subclass's
 * dataStoreManager field from the generated component, at most once per instance. The constructor
 * attaches an ActivityContextListener. getComponentManager lazily builds one
 * ActivityComponentManager, which generatedComponent, componentManager and the holder lookup
 * share. onCreate obtains a SavedStateHandleHolder after the superclass has run, and onDestroy
 * clears it.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;
import app.activity.ActivityContextListener;
import app.activity.StickyTicketNotificationProxyActivityComponent;
import app.di.MainComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_StickyTicketNotificationProxyActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Lazily created by getComponentManager. Volatile, so that a manager read without the lock is
     * fully built.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Ensures dataStoreManager is assigned by inject() at most once.
     */
    private boolean injected = false;
    /**
     * Holds the holder from onCreate until onDestroy clears it.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_StickyTicketNotificationProxyActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Attached in the constructor, before any lifecycle callback of this activity.
        addOnContextAvailableListener(new ActivityContextListener(this, 6));
    }

    private void initSavedStateHandleHolder() {
        // Only a GeneratedComponentManager application yields a holder; otherwise savedStateHandleHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // Only an invalid holder gets the activity's default ViewModel creation extras.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Called only inside getComponentManager's lock, giving one manager per activity through that
     * path.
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
        // Hilt's activity factory wraps the superclass factory and falls back to it for ViewModels
        // Hilt does not supply.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        // The flag is raised before the casts, so if one throws, dataStoreManager stays unset and
        // later calls do not retry.
        this.injected = true;
        // Both casts must hold: the component must be the MainComponent and this a
        // StickyTicketNotificationProxyActivity, or ClassCastException is thrown before
        // dataStoreManager is set.
        StickyTicketNotificationProxyActivityComponent component = (StickyTicketNotificationProxyActivityComponent) generatedComponent();
        ((StickyTicketNotificationProxyActivity) this).dataStoreManager = ((MainComponent) component).app.dataStoreManager();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The superclass runs first, so the holder lookup happens after base creation.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // Skipped when initSavedStateHandleHolder assigned nothing.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking keeps reads lock-free after creation and prevents two managers
        // when threads race.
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
