package no.calvadex.mobile.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.di.AppComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of StickyTicketNotificationAlarmReceiver that does its dependency injection: on the first
 * broadcast it hands the receiver the application's component.
 */
public abstract class Hilt_StickyTicketNotificationAlarmReceiver extends BroadcastReceiver {
   private volatile boolean injected = false;
   private final Object injectedLock = new Object();

   @Override
   public void onReceive(Context context, Intent intent) {
      inject(context);
   }

   protected void inject(Context context) {
      // Double-checked, since a receiver instance may in principle see broadcasts on several
      // threads; the component is looked up only once.
      if (!injected) {
         synchronized (injectedLock) {
            if (!injected) {
               AppComponent component = (AppComponent) ((GeneratedComponentManager) context.getApplicationContext()).generatedComponent();
               ((StickyTicketNotificationAlarmReceiver) this).setDataStoreManager(component);
               injected = true;
            }
         }
      }
   }
}
