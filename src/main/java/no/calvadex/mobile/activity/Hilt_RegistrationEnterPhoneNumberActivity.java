package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import app.activity.PhoneNumberActivityComponent;
import i6.j;
import k6.b_2;
import app.deviations.ActivityInjector;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RegistrationEnterPhoneNumberActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_RegistrationEnterPhoneNumberActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityInjector(this, 28));
    }

    private void initSavedStateHandleHolder() {
        // Skipped unless the application implements b_2; savedStateHandleHolder then stays null,
        // which onDestroy() allows for.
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
        // Later calls return at once, so injection runs at most once per instance.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // The component has no members to inject into this activity.
        PhoneNumberActivityComponent component = (PhoneNumberActivityComponent) generatedComponent();
        RegistrationEnterPhoneNumberActivity activity = (RegistrationEnterPhoneNumberActivity) this;
        // getClass() dereferences the component, so a null component fails here with a
        // NullPointerException.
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
        if (savedStateHandleHolder != null) {
            // Drops the reference held in a; the holder itself stays assigned.
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
        // Double-checked locking: volatile makes the manager built under the lock visible to other
        // threads, and the inner check stops two threads creating one each.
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
