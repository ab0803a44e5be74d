package app.hilt;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds an activity's view-model creation extras between onCreate and onDestroy, from which its
 * SavedStateHandle is made; the activity sets {@link #extras} and clears it when destroyed.
 */
public final class SavedStateHandleHolder {
   public CreationExtras extras;

   private SavedStateHandle handle;

   /**
    * True while the holder has neither extras nor a handle, that is when the activity still has to
    * hand it its creation extras.
    */
   public boolean isInvalid() {
      return handle == null && extras == null;
   }

   /** The same test as {@link #isInvalid()}, under the name some activities call it by. */
   public boolean shouldProvideExtras() {
      return isInvalid();
   }

   /** The same test as {@link #isInvalid()}, under the name some activities call it by. */
   public boolean exists() {
      return isInvalid();
   }
}
