/*
 * Fragment controller that handles activity results only by logging the request and result codes
 * under the tag ub.h.
 */
package app.routecard;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui2.AppLog;
import app.ui2.LogFlags;
import app.ui3.FragmentController;

public final class ActivityResultHandler extends FragmentController {
   public ActivityResultHandler(Fragment host) {
      super(host);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean logEnabled = LogFlags.enabled;
      StringBuilder message = new StringBuilder();
      message.append("Got activityResult requestCode ");
      message.append(requestCode);
      message.append("/ resultCode: ");
      message.append(resultCode);
      // With requestCode 5 and resultCode -1 the logged text is "Got activityResult requestCode 5/
      // resultCode: -1".
      AppLog.logInfo("ub.h", message.toString(), true);
   }
}
