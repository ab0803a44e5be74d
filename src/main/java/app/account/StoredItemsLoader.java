/*
 * Fetches status through AppDataManager.fetchStatus for a fixed client and trace id, as a suspend
 * lambda over a Context that create records. invoke runs the copy's body immediately and returns
 * the value of fetchStatus unchanged.
 */
package app.account;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class StoredItemsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Null until create sets it; invokeSuspend casts it to Context.
     */
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;

    public StoredItemsLoader(AppComponents client, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StoredItemsLoader loader = new StoredItemsLoader(this.client, this.traceId, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StoredItemsLoader) create((Context) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The Context comes first here, ahead of the client, unlike the other AppDataManager calls
        // in this package that take a client first.
        return AppDataManager.fetchStatus((Context) this.context, this.client, this.traceId);

    }
}
