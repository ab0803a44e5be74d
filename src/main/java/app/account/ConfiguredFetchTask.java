/*
 * Runs AppDataManager.detectStopAndZone for a fixed client, trace id and NearbyQuery as a suspend
 * lambda over a Context. create copies those three values into a new instance and records the
 * receiver, and invoke chains create with invokeSuspend. The result of detectStopAndZone is
 * returned unchanged.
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

public final class ConfiguredFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Written by create and cast back to Context in invokeSuspend; null on any instance made by
     * the constructor alone.
     */
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    public final NearbyQuery request;

    public ConfiguredFetchTask(AppComponents client, TraceId traceId, NearbyQuery request, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TraceId traceId = this.traceId;
        NearbyQuery nearbyQuery = this.request;
        ConfiguredFetchTask task = new ConfiguredFetchTask(this.client, traceId, nearbyQuery, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Context; anything else fails the cast with
        // ClassCastException before any work starts.
        ConfiguredFetchTask task = (ConfiguredFetchTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed incoming result is rethrown here before the lookup is made.
        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        NearbyQuery nearbyQuery = this.request;
        TraceId traceId = this.traceId;
        AppComponents client = this.client;
        return AppDataManager.detectStopAndZone(client, context, traceId, nearbyQuery);
    }
}
