/*
 * Clears the app's stored data through AppDataManager.clearAllData and then writes an info log
 * tagged with the trace id, as a suspend lambda over a Context. invoke copies the task via create
 * and runs the body right away without suspending.
 */
package app.account;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ui2.AppLog;
import app.ui2.LogFlags;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class DatabaseResetTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final TraceId traceId;

    public DatabaseResetTask(TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DatabaseResetTask task = new DatabaseResetTask(this.traceId, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DatabaseResetTask task = (DatabaseResetTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's Unit is discarded and Unit is returned directly, so callers get no other
        // result.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        TraceId traceId = this.traceId;
        AppDataManager.clearAllData(context, traceId);
        boolean logEnabled = LogFlags.enabled;
        // Logged only after clearAllData returns; if clearing throws, the exception propagates and
        // nothing is logged.
        AppLog.logInfoWithTraceId("N8.o0", "Database was invalidated and reset.", traceId, true);
        return Unit.INSTANCE;
    }
}
