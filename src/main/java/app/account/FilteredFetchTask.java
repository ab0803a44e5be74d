/*
 * Runs AppDataManager.queryZones with a fixed client, trace id and ZoneDbQuery as a two-argument
 * suspend lambda over a Context. create copies those three values into a new instance and records
 * the receiver. invoke chains create and invokeSuspend, so the query runs immediately and its
 * result is returned unchanged.
 */
package app.account;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import db.query.ZoneDbQuery;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class FilteredFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The Context receiver, written by create and cast back in invokeSuspend.
     */
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    public final ZoneDbQuery filter;

    public FilteredFetchTask(AppComponents client, TraceId traceId, ZoneDbQuery filter, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.filter = filter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TraceId traceId = this.traceId;
        ZoneDbQuery zoneDbQuery = this.filter;
        FilteredFetchTask task = new FilteredFetchTask(this.client, traceId, zoneDbQuery, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casting fails with ClassCastException if the first argument is not a Context.
        FilteredFetchTask task = (FilteredFetchTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed incoming result is rethrown here before the query is made.
        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        ZoneDbQuery zoneDbQuery = this.filter;
        TraceId traceId = this.traceId;
        AppComponents client = this.client;
        return AppDataManager.queryZones(client, context, traceId, zoneDbQuery);
    }
}
