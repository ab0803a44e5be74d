/*
 * Looks up a pickup-code purchase by its reference, then loads the quick purchases that belong to
 * the same product owner. The reference, session and trace id are fixed at construction and copied
 * into every new instance. The Context passed to invoke is stored by create in contextArg before
 * invokeSuspend reads it. The lambda's result is whatever loadQuickPurchasesLive returns for the
 * query built here.
 */
package app.ticket;

import android.content.Context;

import app.cache.RefreshMode;
import kotlin.jvm.functions.Function2;
import app.config.ConfigHolder;
import app.context.BiometricSupport;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import app.ticket2.PickupCodeWrapper;
import db.query.PurchaseDbQuery;
import db.query.PurchaseStatus;

import no.calvadex.mobile.restful.TraceId;

public final class PickupCodeLoader extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object contextArg;
   public final AppComponents session;
   public final TraceId traceId;
   public final String pickupCodeRef;

   public PickupCodeLoader(String pickupCode, AppComponents session, TraceId traceId, Continuation completion) {
      super(2, completion);
      this.session = session;
      this.traceId = traceId;
      this.pickupCodeRef = pickupCode;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      var result = new PickupCodeLoader(this.pickupCodeRef, this.session, this.traceId, completion);
      result.contextArg = value;
      return result;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((PickupCodeLoader) create((Context) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      var context = (Context) this.contextArg;
      PickupCodeWrapper pickupCode = PurchaseServiceUtils.findPickupCodePurchase(context, this.pickupCodeRef, this.session, this.traceId);
      // A missing pickup code is a hard failure: the exception goes to whoever awaits this lambda
      // instead of producing an empty result.
      if (pickupCode == null) {
         throw new IllegalStateException("Could not find PickupCode with pickupCodeRef.");
      }

      var query = new PurchaseDbQuery();
      // The query is narrowed to pickup-code purchases of a single product group, keyed by the
      // owner id as a string. For example, owner 42 gives the one-element list ["42"].
      query.state = PurchaseStatus.PICKUP_CODES;
      int ownerId = pickupCode.getAction().getProductOwner().getOwnerId();
      query.productGroups = BiometricSupport.singletonList(String.valueOf(ownerId));
      ConfigHolder defaultConfig = TicketDefaults.defaultConfig;

      return PurchaseServiceUtils.loadQuickPurchasesLive(this.session, context, this.traceId, query, RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE);
   }
}
