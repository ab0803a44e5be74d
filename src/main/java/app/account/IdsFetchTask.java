/*
 * Looks up a suggestion through AppDataManager.findSuggestion from a query string, a set of ids
 * and a trace id, packaged as a suspend lambda. It keeps no Context and create drops its receiver.
 * invoke still casts the first argument to Context, so a non-Context argument fails with
 * ClassCastException.
 */
package app.account;

import android.content.Context;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class IdsFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final Set ids;
    public final TraceId traceId;

    public IdsFetchTask(String query, Set set, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.ids = set;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Set set = this.ids;
        TraceId traceId = this.traceId;
        return new IdsFetchTask(this.query, set, traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IdsFetchTask) create((Context) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result; otherwise the lookup runs inline and its value is returned as
        // is.
        ResultKt.throwOnFailure(obj);
        TraceId traceId = this.traceId;
        return AppDataManager.findSuggestion(this.query, this.ids, traceId);
    }
}
