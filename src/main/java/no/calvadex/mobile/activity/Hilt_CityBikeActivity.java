/*
 * Provides Hilt injection for a SingleFragmentActivity through one ActivityComponentManager
 * created on demand. The constructor registers an ActivityInjector that fires once a context is
 * available; onCreate then obtains the saved-state holder from the manager, and onDestroy clears
 * it. inject, generatedComponent and componentManager each go through lazyComponentManager, so the
 * activity keeps a single manager.
 */
package no.calvadex.mobile.activity;

import app.deviations.ActivityInjector;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.CityBikeComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import no.calvadex.mobile.activity.fragment.BaseScreenFragment;

public abstract class Hilt_CityBikeActivity<T extends BaseScreenFragment> extends SingleFragmentActivity<T> implements GeneratedComponentManager {
   private volatile ActivityComponentManager componentManager;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;
   private SavedStateHandleHolder savedStateHandleHolder;

   public Hilt_CityBikeActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // Registered at construction so it is ready before the context becomes available during
      // super.onCreate.
      this.addOnContextAvailableListener(new ActivityInjector(this, 7));
   }

   private void initSavedStateHandleHolder() {
      // Only an application that is a component manager supplies a holder; otherwise the field
      // stays null and the clear in onDestroy is skipped.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         SavedStateHandleHolder holder = this.lazyComponentManager().getSavedStateHandleHolder();
         this.savedStateHandleHolder = holder;
         if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   public GeneratedComponentManager componentManager() {
      return this.lazyComponentManager();
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.lazyComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // Once the flag is set, further calls do nothing.
      if (!this.injected) {
         this.injected = true;
         CityBikeComponent component = (CityBikeComponent) this.generatedComponent();
         CityBikeActivity activity = (CityBikeActivity) this;
         component.getClass();
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.initSavedStateHandleHolder();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }

   public final ActivityComponentManager lazyComponentManager() {
      // Double-checked locking: the first check skips the lock after the manager is built, the
      // second check under the lock prevents a duplicate, and the volatile field lets unlocked
      // readers see the complete manager.
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }
}
