package no.calvadex.mobile.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.PickLocationActivityInjector;
import androidx.appcompat.app.AppCompatActivity;

import app.deviations.ActivityInjector;

import i6.j;

import k6.b_2;

/**
 * Base activity holding one lazily created component manager and a savedStateHandleHolder.
 */
public abstract class Hilt_PickLocationActivity extends AppCompatActivity implements b_2 {
  /**
   * Volatile so a thread that reads it outside the lock sees a fully built manager.
   */
  private volatile i6.b_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private j savedStateHandleHolder;

  public Hilt_PickLocationActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Called from the constructor so the listener exists before the context becomes available.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new ActivityInjector(this,23));
  }

  private void initSavedStateHandleHolder() {
    // When the application is not a b_2, the holder stays null, hence the null check in onDestroy.
    if (getApplication() instanceof b_2) {
      savedStateHandleHolder = componentManager().b();
      if (savedStateHandleHolder.a()) {
        savedStateHandleHolder.a = getDefaultViewModelCreationExtras();
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final i6.b_2 componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public i6.b_2 createComponentManager() {
    return new i6.b_2(this);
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
      savedStateHandleHolder.a = null;
    }
  }

  public void inject() {
    // Set before the casts, so a failed cast is never retried on a later call.
    if (!injected) {
      injected = true;
      // Nothing is injected; the casts only check the component and activity types.
      PickLocationActivityInjector injector = (PickLocationActivityInjector) generatedComponent();
      PickLocationActivity activity = (PickLocationActivity) this;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return v8.a_2.G(this, super.getDefaultViewModelProviderFactory());
  }
}
