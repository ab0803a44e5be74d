/*
 * Refreshes the given cache types through DataLoader.refreshUpdateTypes after checking that the
 * device is online, as a suspend lambda over a Context. invoke throws away the body's value and
 * returns Unit.
 */
package app.account;

import android.content.Context;

import java.util.Arrays;

import app.cache.CacheType;
import app.context.ContextExtensions;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.loader.DataLoader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.exception.NetworkUnavailableException;
import no.calvadex.mobile.restful.TraceId;

public final class ProductSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final TraceId traceId;
    /**
     * The caller's array is kept by reference here; the body hands a copy to the refresh.
     */
    public final CacheType[] productTypes;

    public ProductSyncTask(TraceId traceId, CacheType[] productTypes, Continuation continuation) {
        super(2, continuation);
        this.traceId = traceId;
        this.productTypes = productTypes;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ProductSyncTask task = new ProductSyncTask(this.traceId, this.productTypes, continuation);
        task.context = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProductSyncTask task = (ProductSyncTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        if (!ContextExtensions.isConnectedToInternet(context)) {
            // Thrown before anything is refreshed, so an offline device leaves every requested
            // type untouched by this task.
            throw new NetworkUnavailableException();
        }
        CacheType[] productTypes = this.productTypes;
        // Arrays.copyOf with the full length gives a same-order copy, e.g. [PRODUCTS,
        // PAYMENT_LIMIT] stays in that order, and changes made to the copy during the refresh do
        // not reach productTypes.
        CacheType[] types = Arrays.copyOf(productTypes, productTypes.length);
        DataLoader.refreshUpdateTypes(this.traceId, types);
        return Unit.INSTANCE;
    }
}
