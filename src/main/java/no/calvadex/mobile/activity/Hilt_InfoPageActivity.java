package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.deviations.ActivityInjector;
import app.di.MainComponent;
import i6.j;
import k6.b_2;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

/**
 * Base of InfoPageActivity that does its dependency injection: the component manager, the injection
 * run through ActivityInjector, and the saved-state holder.
 */
public abstract class Hilt_InfoPageActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_InfoPageActivity() {
        _initHiltInternal();
    }

    /**
     * Added in the constructor so the listener is registered before the activity's context becomes
     * available; index 11 makes ActivityInjector call this class's inject().
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityInjector(this, 11));
    }

    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof b_2) {
            j holder = getComponentManager().b();
            this.savedStateHandleHolder = holder;
            if (holder.a()) {
                this.savedStateHandleHolder.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    public b_2 componentManager() {
        return getComponentManager();
    }

    /**
     * Called by getComponentManager() at most once per instance.
     */
    public i6.b_2 createComponentManager() {
        return new i6.b_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public o0_2 getDefaultViewModelProviderFactory() {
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
        InfoPageActivity activity = (InfoPageActivity) this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        j savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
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
