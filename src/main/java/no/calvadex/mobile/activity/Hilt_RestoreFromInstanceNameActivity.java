package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import app.activity.ActivityContextListener;
import app.activity.RestoreFromInstanceNameActivityComponent;
import i6.j;
import k6.b_2;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RestoreFromInstanceNameActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_RestoreFromInstanceNameActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityContextListener(this, 1));
    }

    private void initSavedStateHandleHolder() {
        // Only an application implementing b_2 leads to a holder; otherwise the field stays null
        // for the rest of the lifecycle.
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
        if (this.injected) {
            return;
        }
        // Marked before the lookup, so a failed cast below is not retried on a later call.
        this.injected = true;
        // The component has no members to inject into this activity.
        RestoreFromInstanceNameActivityComponent component = (RestoreFromInstanceNameActivityComponent) generatedComponent();
        // The cast fails with ClassCastException for any subclass that is not
        // RestoreFromInstanceNameActivity.
        RestoreFromInstanceNameActivity activity = (RestoreFromInstanceNameActivity) this;
        component.getClass();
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
        // Releases the value held in a once the activity is destroyed; null when no holder was
        // fetched.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
        // Double-checked locking on componentManagerLock; the volatile read outside the lock lets
        // later calls skip synchronization while still seeing a fully built manager.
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
