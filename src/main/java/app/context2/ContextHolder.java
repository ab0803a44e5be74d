/*
 * Wraps one Context; given an activity, it keeps that activity's application context rather than
 * the activity itself.
 */
package app.context2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class ContextHolder {

   public final Context context;

   public ContextHolder(Context context) {
      this.context = context;
   }

   public ContextHolder(FragmentActivity fragment) {
      this.context = fragment.getApplicationContext();
   }
}
