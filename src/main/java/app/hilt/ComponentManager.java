package app.hilt;

import android.app.Activity;
import android.app.Application;

import app.di.AppComponent;
import app.di.ApplicationScope;
import app.di.MainComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An activity's component manager: builds, once and on first use, the activity's graph (a
 * MainComponent over the application's AppComponent) and keeps its saved-state holder.
 */
public class ComponentManager implements GeneratedComponentManager<Object> {
   protected final Activity activity;

   private final Object componentLock = new Object();

   private volatile Object component;

   private SavedStateHandleHolder savedStateHandleHolder;

   public ComponentManager(Activity activity) {
      this.activity = activity;
   }

   @Override public Object generatedComponent() {
      // Double-checked, so an activity gets one graph even when threads race on first use.
      if (component == null) {
         synchronized (componentLock) {
            if (component == null) {
               component = createComponent();
            }
         }
      }
      return component;
   }

   protected Object createComponent() {
      Application application = activity.getApplication();
      if (!(application instanceof GeneratedComponentManager)) {
         throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. Found: " + application.getClass());
      }
      AppComponent app = (AppComponent) ((GeneratedComponentManager<?>) application).generatedComponent();
      return new MainComponent(app, new ApplicationScope(app));
   }

   public final SavedStateHandleHolder getSavedStateHandleHolder() {
      synchronized (componentLock) {
         if (savedStateHandleHolder == null) {
            savedStateHandleHolder = new SavedStateHandleHolder();
         }
         return savedStateHandleHolder;
      }
   }

   /** The activity's one holder; the same as {@link #getSavedStateHandleHolder()}. */
   public final SavedStateHandleHolder savedStateHandleHolder() {
      return getSavedStateHandleHolder();
   }
}
