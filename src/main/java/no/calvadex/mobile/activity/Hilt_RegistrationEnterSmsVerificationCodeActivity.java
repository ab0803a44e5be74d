package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import app.activity.SmsVerificationCodeActivityComponent;
import i6.j;
import k6.b_2;
import app.deviations.ActivityInjector;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * inject() casts this to RegistrationEnterSmsVerificationCodeActivity, so a subclass that is not
 * that class fails with ClassCastException when injected.
 */
public abstract class Hilt_RegistrationEnterSmsVerificationCodeActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_RegistrationEnterSmsVerificationCodeActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityInjector(this, 29));
    }

    private void initSavedStateHandleHolder() {
        // Without a b_2 application the holder is never fetched and the field stays null.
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
        // Set before the component is fetched, so a throwing cast still leaves injection marked
        // done and it is not retried.
        this.injected = true;
        // The component has no members to inject into this activity.
        SmsVerificationCodeActivityComponent component = (SmsVerificationCodeActivityComponent) generatedComponent();
        RegistrationEnterSmsVerificationCodeActivity activity = (RegistrationEnterSmsVerificationCodeActivity) this;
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
            // Clears a after super.onDestroy(); the null check covers activities whose holder was
            // never set.
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
        // The volatile field plus the second null check under componentManagerLock mean this
        // method creates one manager even when threads race here.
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
