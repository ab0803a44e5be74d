package no.calvadex.mobile.reise.travel.stages;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;

/**
 * Base for the travel stages screen; owns a lazily built component manager and a saved-state
 * holder tied to this activity's lifetime.
 */
public abstract class Hilt_TravelStagesActivity<T extends no.calvadex.mobile.activity.fragment.BaseScreenFragment> extends no.calvadex.mobile.activity.SingleFragmentActivity<T> implements k6.b_2 {

  private i6.j savedStateHandleHolder;

  private final Object componentManagerLock = new Object();

  private volatile i6.b_2 componentManager;

  private boolean injected = false;

  public Hilt_TravelStagesActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Registered in the constructor so the listener runs as soon as a context exists, before
   * onCreate's body.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new ActivityContextListener(this, 17));
  }

  private void initSavedStateHandleHolder() {
    // Only applications that themselves act as component managers get a saved-state holder;
    // otherwise the field stays null.
    if (getApplication() instanceof k6.b_2) {
      savedStateHandleHolder = getComponentManager().b();
      if (!savedStateHandleHolder.a()) {
        return;
      }
      // Creation extras are handed over only when the holder reports it still needs them.
      savedStateHandleHolder.a = getDefaultViewModelCreationExtras();
    }
  }

  public k6.b_2 componentManager() {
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
    // Wraps the default factory so view models get this activity's bindings.
    return v8.a_2.G(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    // The flag makes repeated calls do nothing.
    if (!injected) {
      injected = true;
      // Only checks the component and activity types; nothing is injected.
      TravelStagesActivity_GeneratedInjector injector = (TravelStagesActivity_GeneratedInjector) generatedComponent();
      TravelStagesActivity activity = (TravelStagesActivity) this;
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
      // Dropping the extras at destroy keeps the holder from pinning this activity's state.
      savedStateHandleHolder.a = null;
    }
  }

  public final i6.b_2 getComponentManager() {
    // Double-checked locking; the volatile field makes the instance built under the lock visible
    // to other threads.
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
