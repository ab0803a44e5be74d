package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;

import app.activity.TicketMachineActivityComponent;

import i6.j;

import k6.b_2;

import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for the ticket machine screen; sets up the component manager and saved-state holder before
 * the subclass runs.
 */
public abstract class Hilt_TicketMachineActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    public Hilt_TicketMachineActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered in the constructor so the listener fires once a context exists, before
        // onCreate; 8 selects this activity's injection branch.
        addOnContextAvailableListener(new ActivityContextListener(this, 8));
    }

    /**
     * Runs only when the application itself is a component holder; otherwise no holder is created
     * and onDestroy has nothing to clear.
     */
    private void initSavedStateHandleHolder() {
        if (getApplication() instanceof b_2) {
            j holder = getComponentManager().b();
            this.savedStateHandleHolder = holder;
            if (holder.a()) {
                // Creation extras are attached only when the holder reports it needs them.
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform factory so view models are created through the component graph.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Guarded by the flag so a second call does nothing.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            TicketMachineActivityComponent component = (TicketMachineActivityComponent) generatedComponent();
            TicketMachineActivity activity = (TicketMachineActivity) this;
            // Nothing to inject; the component is only checked for null.
            component.getClass();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, so the default creation extras are available.
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        j savedStateHandleHolder = this.savedStateHandleHolder;
        if (savedStateHandleHolder != null) {
            // Drops the creation extras so the holder keeps no reference past destruction.
            savedStateHandleHolder.a = null;
        }
    }

    private volatile i6.b_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private j savedStateHandleHolder;

    /**
     * Double-checked locking: the volatile field plus the lock create exactly one manager even
     * with concurrent first calls.
     */
    public final i6.b_2 getComponentManager() {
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
