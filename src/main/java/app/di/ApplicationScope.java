/*
 * Holds the retained per-activity scope: the app component, a lifecycle, and a memoized provider
 * of a ServiceLocatorImpl. It hands out activity component builders that are bound to this scope.
 */
package app.di;

import app.component.ComponentProvider;
import app.component.ScopeProvider;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ApplicationScope implements ComponentProvider, ScopeProvider, GeneratedComponent,
      dagger.hilt.android.components.ActivityRetainedComponent,
      dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
   /** The retained scope's lifecycle, cleared when its activities are finished for good. */
   private final dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl lifecycle = new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();

   @Override
   public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder holding this scope.
      return new HiltBuilders.ForActivity(this);
   }

   @Override
   public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
   }

   public final AppComponent app;

   /**
    * Holds the same reference as this.
    */
   public final ApplicationScope self = this;

   /**
    * Cached provider of the object created by {@link ObjectProvider}.
    */
   public final Provider provider;

   public ApplicationScope(AppComponent app) {
      this.app = app;
      // DoubleCheck memoizes, so ObjectProvider.get runs at most once and every later get on this
      // provider returns that same ServiceLocatorImpl.
      provider = DoubleCheck.provider(new ObjectProvider());
   }
}
