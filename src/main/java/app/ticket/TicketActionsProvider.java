/*
 * Builds the list of actions a user may take on one pickup code, chosen by the ordinal of the
 * code's status. The pickup code, session and trace id are captured at construction. invoke
 * supplies the Context, which create stores in contextArg. invokeSuspend returns a new ArrayList
 * of TicketAction values, which may be empty.
 */
package app.ticket;

import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import app.config.ConfigHolder;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import app.ticket2.PickupCodeWrapper;

import no.calvadex.mobile.restful.TraceId;

public final class TicketActionsProvider extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object contextArg;
   public final PickupCodeWrapper pickupCode;
   public final AppComponents session;
   public final TraceId traceId;

   public TicketActionsProvider(PickupCodeWrapper pickupCode, AppComponents session, TraceId traceId, Continuation completion) {
      super(2, completion);
      this.pickupCode = pickupCode;
      this.session = session;
      this.traceId = traceId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new TicketActionsProvider(this.pickupCode, this.session, this.traceId, completion);
      result.contextArg = value;
      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((TicketActionsProvider) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      var context = (Context) this.contextArg;
      // Ordinals above 4 match no case in the switch, so they yield an empty list.
      var actions = new ArrayList();

      // Status 0 offers share and cancel; statuses 1-4 offer a repeat purchase when allowed and still valid
      switch (this.pickupCode.getStatus().ordinal()) {
         case 0:
            actions.add(TicketAction.SHARE);
            actions.add(TicketAction.CANCEL);
            break;
         case 1:
         case 2:
         case 3:
         case 4:
            ConfigHolder defaultConfig = TicketDefaults.defaultConfig;
            // Both checks must pass: shouldRefreshPurchase must allow it, and the code must be
            // valid at the current wall-clock time in milliseconds. Because of short-circuiting,
            // the validity check is skipped when the first call returns false.
            if (PurchaseServiceUtils.shouldRefreshPurchase(context, this.pickupCode, this.session, this.traceId)
                  && this.pickupCode.isValidNow(System.currentTimeMillis())) {
               actions.add(TicketAction.REPEAT_PURCHASE);
            }
            break;
      }

      return actions;
   }
}
