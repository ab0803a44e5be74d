/*
 * Forwards a caller-built PriceInfo to the shared DATA_SYNC loader's fetch and returns its raw
 * result, as a suspend lambda over a Context. create copies the client, trace id and request and
 * records the receiver. invoke runs that copy at once, with no suspension inside the body.
 */
package app.account;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import app.transit.paging.PriceInfo;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.loader.DataLoader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class SubmitRequestTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    /**
     * Passed through untouched, so the cache type, refresh mode and third value are all the
     * caller's choice.
     */
    public final PriceInfo request;

    public SubmitRequestTask(AppComponents client, TraceId traceId, PriceInfo request, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TraceId traceId = this.traceId;
        PriceInfo priceInfo = this.request;
        SubmitRequestTask task = new SubmitRequestTask(this.client, traceId, priceInfo, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubmitRequestTask task = (SubmitRequestTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        DataLoader loader = AppDataManager.DATA_SYNC;
        AppComponents client = this.client;
        TraceId traceId = this.traceId;
        PriceInfo priceInfo = this.request;
        // No cast or unwrapping: callers receive whatever fetch returns, unlike the payment-limit
        // loader, which casts and keeps only the limits.
        return loader.fetch(client, context, traceId, priceInfo);
    }
}
