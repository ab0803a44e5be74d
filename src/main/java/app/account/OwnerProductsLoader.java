/*
 * Loads actions for an ActionQuery through AppDataManager.loadActions with a caller-chosen
 * RefreshMode, as a suspend lambda over a Context. The four-argument constructor leaves the
 * continuation null. create later builds a new instance with the real continuation and the Context
 * receiver, and invoke runs that copy's body straight away.
 */
package app.account;

import android.content.Context;
import android.util.LruCache;

import app.cache.RefreshMode;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.datastore.AppComponents;
import app.products.ActionQuery;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class OwnerProductsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create; null on instances built by either constructor directly.
     */
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    public final ActionQuery owner;
    /**
     * Passed unchanged to loadActions together with the owner query.
     */
    public final RefreshMode updateType;

    /** The form the screens build it in: the launcher's call carries its own continuation. */
    public OwnerProductsLoader(AppComponents client, TraceId traceId, ActionQuery owner, RefreshMode updateType) {
        this(client, traceId, owner, updateType, null);
    }

    public OwnerProductsLoader(AppComponents client, TraceId traceId, ActionQuery owner, RefreshMode updateType, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.owner = owner;
        this.updateType = updateType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActionQuery actionQuery = this.owner;
        RefreshMode refreshMode = this.updateType;
        OwnerProductsLoader loader = new OwnerProductsLoader(this.client, this.traceId, actionQuery, refreshMode, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The copy shares the same owner, updateType, client and trace id references as this
        // instance.
        OwnerProductsLoader loader = (OwnerProductsLoader) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return loader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        LruCache cache = SecondaryCache.cache;
        ActionQuery actionQuery = this.owner;
        RefreshMode refreshMode = this.updateType;
        TraceId traceId = this.traceId;
        AppComponents client = this.client;
        // The result of loadActions is returned as is; a failed earlier result was already
        // rethrown by throwOnFailure.
        return AppDataManager.loadActions(client, context, traceId, actionQuery, refreshMode);
    }
}
