/*
 * Base activity for the travel results screen that connects it to Hilt's activity component. The
 * component manager is created lazily, once, under a lock, and generatedComponent, inject and the
 * saved-state holder all go through it. In onCreate the saved-state holder is fetched from that
 * manager and given view-model creation extras when invalid, and onDestroy clears it. The
 * view-model factory is wrapped so Hilt's activity factory handles creation, with the superclass
 * factory as its delegate.
 */
package no.calvadex.mobile.reise.travel.results;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;

public abstract class Hilt_TravelResultsActivity<T extends no.calvadex.mobile.activity.fragment.BaseScreenFragment> extends no.calvadex.mobile.activity.SingleFragmentActivity<T> implements dagger.hilt.internal.GeneratedComponentManager {

  private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Guards the one-time creation in getComponentManager; a private object means no outside code
   * can hold this lock.
   */
  private final Object componentManagerLock = new Object();

  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private boolean injected = false;

  public Hilt_TravelResultsActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so the listener is in place before the activity's context
    // becomes available during creation.
    addOnContextAvailableListener(new ActivityContextListener(this, 16));
  }

  private void initSavedStateHandleHolder() {
    // Only an application that is itself a GeneratedComponentManager yields a holder; otherwise
    // the field stays null, which is why onDestroy checks it.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      if (!savedStateHandleHolder.isInvalid()) {
        return;
      }
      savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public dagger.hilt.internal.GeneratedComponentManager componentManager() {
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
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the casts, so a failing cast is not retried on a later call.
      injected = true;
      // Only checks the component and activity types; nothing is injected.
      TravelResultsActivityComponent injector = (TravelResultsActivityComponent) generatedComponent();
      TravelResultsActivity activity = (TravelResultsActivity) this;
      injector.getClass();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    // Double-checked locking: the unlocked read is cheap once set, and the second check inside the
    // lock stops two threads from each creating a manager; volatile makes the finished instance
    // visible to other threads.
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
