/*
 * Fetches the payment-limit settings through the shared DATA_SYNC loader and returns only their
 * limits, as a suspend lambda over a Context. The caller picks no refresh mode: the request is
 * fixed to PAYMENT_LIMIT with NORMAL_UPDATED.
 */
package app.account;

import android.content.Context;

import app.cache.CacheType;
import app.cache.RefreshMode;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.ratelimit.RateLimitSettings;
import app.datastore.AppComponents;
import app.transit.paging.PriceInfo;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.loader.DataLoader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class PaymentLimitLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;

    public PaymentLimitLoader(AppComponents client, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PaymentLimitLoader loader = new PaymentLimitLoader(this.client, this.traceId, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PaymentLimitLoader loader = (PaymentLimitLoader) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return loader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        // Used only as the fetch's Context argument.
        Context context = (Context) this.context;
        DataLoader loader = AppDataManager.DATA_SYNC;
        AppComponents client = this.client;
        TraceId traceId = this.traceId;
        RefreshMode refreshMode = RefreshMode.NORMAL_UPDATED;
        CacheType cacheType = CacheType.PAYMENT_LIMIT;
        PriceInfo priceInfo = new PriceInfo(cacheType, refreshMode, 0);
        // The fetch result is cast to RateLimitSettings; any other type throws ClassCastException,
        // and a null result fails on the limits read with NullPointerException.
        RateLimitSettings result = (RateLimitSettings) loader.fetch(client, context, traceId, priceInfo);
        // Only the limits field reaches the caller; the rest of the settings object is dropped.
        return result.limits;
    }
}
