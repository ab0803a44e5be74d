package app.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the class names of the activities that are alive, so the application can ask whether one
 * of them (the third-party launcher) is still running.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
   public final int kind;

   /**
    * One entry per live activity instance, so a second instance of the same activity keeps its
    * name listed after the first one is destroyed.
    */
   public final List<String> activities = new ArrayList<>();

   /** The live activities' class names, oldest first: the activity stack as the screens read it. */
   public List<String> getActivityNames() {
      return activities;
   }

   public LifecycleTracker(int kind) {
      this.kind = kind;
   }

   @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      activities.add(activity.getClass().getName());
   }

   @Override public void onActivityDestroyed(Activity activity) {
      activities.remove(activity.getClass().getName());
   }

   @Override public void onActivityStarted(Activity activity) {
   }

   @Override public void onActivityResumed(Activity activity) {
   }

   @Override public void onActivityPaused(Activity activity) {
   }

   @Override public void onActivityStopped(Activity activity) {
   }

   @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }
}
