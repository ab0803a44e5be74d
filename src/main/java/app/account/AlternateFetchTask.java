/*
 * Wraps one call to AppDataManager.detectZone in a two-argument suspend lambda whose first
 * argument is an Android Context. invoke builds a fresh copy through create, which carries over
 * the client, trace id and query and stores the receiver. It then runs that copy's invokeSuspend
 * at once, which never suspends and returns whatever detectZone returns.
 */
package app.account;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.data.NearbyQuery;
import app.datastore.AppComponents;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class AlternateFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver set only by create; invokeSuspend casts it to Context, so it stays null on an
     * instance built directly by the constructor.
     */
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    public final NearbyQuery request;

    public AlternateFetchTask(AppComponents client, TraceId traceId, NearbyQuery request, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TraceId traceId = this.traceId;
        NearbyQuery nearbyQuery = this.request;
        AlternateFetchTask task = new AlternateFetchTask(this.client, traceId, nearbyQuery, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AlternateFetchTask task = (AlternateFetchTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows when the incoming result is a failure, so a failed resume never reaches
        // detectZone.
        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        NearbyQuery nearbyQuery = this.request;
        TraceId traceId = this.traceId;
        AppComponents client = this.client;
        return AppDataManager.detectZone(client, context, traceId, nearbyQuery);
    }
}
