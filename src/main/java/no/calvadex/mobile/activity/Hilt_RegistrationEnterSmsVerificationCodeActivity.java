/*
 * Adds Hilt injection support to an abstract SingleFragmentActivity hosting a BaseScreenFragment
 * subtype. An ActivityInjector listener is attached in the constructor. One lazily created
 * ActivityComponentManager backs generatedComponent, componentManager and the saved-state holder
 * lookup. onCreate obtains the SavedStateHandleHolder after the superclass has run, and onDestroy
 * clears it. Default ViewModel creation is routed through the Hilt activity factory, and inject
 * does its work once at most.
 */
package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.SmsVerificationCodeActivityComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import app.deviations.ActivityInjector;
import no.calvadex.mobile.activity.fragment.BaseScreenFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_RegistrationEnterSmsVerificationCodeActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
    /**
     * Created on first use by getComponentManager. The volatile write makes the finished manager
     * visible to threads that skip the lock.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject() so that its body runs once per activity instance.
     */
    private boolean injected = false;
    /**
     * Assigned in onCreate and released in onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_RegistrationEnterSmsVerificationCodeActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Added while the activity is being constructed, ahead of onCreate.
        addOnContextAvailableListener(new ActivityInjector(this, 29));
    }

    private void initSavedStateHandleHolder() {
        // Without a GeneratedComponentManager application the holder is never fetched and the field stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = holder;
            if (holder.isInvalid()) {
                // Only a holder reporting itself invalid is handed the default ViewModel creation
                // extras.
                this.savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public GeneratedComponentManager componentManager() {
        return getComponentManager();
    }

    /**
     * Reached only through getComponentManager while holding the lock, so that route yields a
     * single manager.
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
        // Raised before the component lookup, so a ClassCastException from the casts below is not
        // retried on a second call.
        this.injected = true;
        // The component has no members to inject into this activity.
        SmsVerificationCodeActivityComponent component = (SmsVerificationCodeActivityComponent) generatedComponent();
        RegistrationEnterSmsVerificationCodeActivity activity = (RegistrationEnterSmsVerificationCodeActivity) this;
        // The call dereferences the component; if generatedComponent returned null this would
        // throw NullPointerException.
        component.getClass();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Running super.onCreate first means the holder is fetched only after the base class has
        // finished creating the activity.
        super.onCreate(bundle);
        initSavedStateHandleHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedStateHandleHolder = this.savedStateHandleHolder;
        // The null check covers the case where initSavedStateHandleHolder assigned nothing.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The first check avoids locking once the manager exists. The second, under the lock,
        // keeps two racing threads from building two managers.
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
