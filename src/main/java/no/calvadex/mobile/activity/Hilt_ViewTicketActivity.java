/*
 * Supplies Hilt dependency injection for a single-fragment activity through one lazily created
 * ActivityComponentManager per instance. The constructor registers a context-available listener,
 * and onCreate binds the manager's SavedStateHandleHolder once super.onCreate has finished,
 * provided the application is a GeneratedComponentManager. onDestroy clears that holder if it was
 * bound. generatedComponent and the default view-model factory both route through
 * getComponentManager.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;

import app.activity.ViewTicketActivityComponent;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;

import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ViewTicketActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    public Hilt_ViewTicketActivity() {
        // The constructor registers the listener so it is ready before onCreate signals that the
        // context is available.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityContextListener(this, 11));
    }

    private void initSavedStateHandleHolder() {
        // No holder is bound unless the application implements GeneratedComponentManager, which
        // leaves the field null for onDestroy.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            // Only an invalid holder is given the default view-model creation extras.
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // After the first call sets injected, every later call is a no-op.
        if (!injected) {
            injected = true;
            // The cast throws if the generated component is not a ViewTicketActivityComponent.
            ViewTicketActivityComponent component = (ViewTicketActivityComponent) generatedComponent();
            ViewTicketActivity activity = (ViewTicketActivity) this;
            // Nothing to inject; the component is only checked for null.
            component.getClass();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which has by then dispatched the listener registered in the
        // constructor.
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

    /**
     * volatile so that the unlocked read in getComponentManager sees a fully constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private SavedStateHandleHolder savedStateHandleHolder;

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Checked twice: the outer check skips the lock once the manager exists, and the inner
        // check prevents a second creation when threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
