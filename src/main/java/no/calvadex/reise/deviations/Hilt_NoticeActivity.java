package no.calvadex.reise.deviations;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.activity.ActivityContextListener;
import app.di.MainComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import no.calvadex.mobile.activity.SingleFragmentActivity;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

/**
 * Base of NoticeActivity that does its dependency injection: the component manager, the injection
 * run through ActivityContextListener, and the saved-state holder.
 */
public abstract class Hilt_NoticeActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_NoticeActivity() {
        _initHiltInternal();
    }

    /**
     * Added in the constructor so the listener is registered before the activity's context becomes
     * available; index 19 makes ActivityContextListener call this class's inject().
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityContextListener(this, 19));
    }

    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Called by getComponentManager() at most once per instance.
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The guard makes repeated calls harmless: the component is looked up only on the first.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // Nothing is injected; the casts only check the component and activity types.
        MainComponent component = (MainComponent) generatedComponent();
        NoticeActivity activity = (NoticeActivity) this;
    }

    @Override
    public void onCreate(Bundle bundle) {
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
        // Lazy, double-checked creation; volatile so a thread reading outside the lock never sees
        // a half-built manager.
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
