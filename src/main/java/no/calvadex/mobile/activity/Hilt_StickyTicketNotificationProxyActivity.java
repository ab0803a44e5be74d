package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import androidx.appcompat.app.AppCompatActivity;
import app.activity.ActivityContextListener;
import app.activity.StickyTicketNotificationProxyActivityComponent;
import di.ActivityComponentImpl;
import i6.j;
import k6.b_2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_StickyTicketNotificationProxyActivity extends AppCompatActivity implements b_2 {
    private volatile i6.b_2 componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private j savedStateHandleHolder;

    public Hilt_StickyTicketNotificationProxyActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ActivityContextListener(this, 6));
    }

    private void initSavedStateHandleHolder() {
        // Only a b_2 application yields a holder; otherwise savedStateHandleHolder stays null.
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
        // The flag stops dataStoreManager from being reassigned on later calls.
        if (this.injected) {
            return;
        }
        this.injected = true;
        // Both casts must hold: the component must be an ActivityComponentImpl and this a
        // StickyTicketNotificationProxyActivity, or ClassCastException is thrown before
        // dataStoreManager is set.
        StickyTicketNotificationProxyActivityComponent component = (StickyTicketNotificationProxyActivityComponent) generatedComponent();
        ((StickyTicketNotificationProxyActivity) this).dataStoreManager = ((ActivityComponentImpl) component).appComponent.dataStoreManager();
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
        // Releases the value in a on destroy; a null holder is skipped.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a = null;
        }
    }

    public final i6.b_2 getComponentManager() {
        // Double-checked locking; volatile makes the manager created under the lock visible to
        // threads that skip it.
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
