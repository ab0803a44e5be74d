package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import app.activity.ActivityContextListener;
import app.activity.SettingsActivityComponent;
import i6.j;
import k6.b_2;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_SettingsActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_SettingsActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so the listener exists before the activity's context
        // becomes available.
        addOnContextAvailableListener(new ActivityContextListener(this, 4));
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
        // Early return keeps repeated calls from resolving the component again.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // The component has no members to inject into this activity.
        SettingsActivityComponent component = (SettingsActivityComponent) generatedComponent();
        // The cast fails with ClassCastException for any subclass that is not SettingsActivity.
        SettingsActivity activity = (SettingsActivity) this;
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
        // Clears a after super.onDestroy(); the null check covers activities that never fetched a
        // holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
        // Double-checked locking; volatile ensures threads skipping the lock still see a fully
        // built manager, and the inner check prevents a second one.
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
