package app.hilt;

import android.app.Activity;

/**
 * The component manager as some activities name it; it is a {@link ComponentManager}.
 */
public class ActivityComponentManager extends ComponentManager {
   public ActivityComponentManager(Activity activity) {
      super(activity);
   }

   /** The activity's one holder; the same as {@link #getSavedStateHandleHolder()}. */
   public final SavedStateHandleHolder createSavedStateHandleHolder() {
      return getSavedStateHandleHolder();
   }
}
