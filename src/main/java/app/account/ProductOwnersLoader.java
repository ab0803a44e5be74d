/*
 * Builds a ConsistencyGuard pairing one product owner row from the local database with the actions
 * loaded for that owner. invokeSuspend first loads actions for an ActionQuery carrying only the
 * owner id and the caller's RefreshMode. It then refreshes the PRODUCTS cache through DATA_SYNC
 * and finally reads the owner from the product_owners table. create copies the owner id, mode,
 * client and trace id and stores the Context receiver that the first two steps use.
 */
package app.account;

import android.content.Context;
import android.util.LruCache;

import java.util.List;

import app.cache.CacheType;
import app.cache.RefreshMode;
import app.context.BiometricSupport;
import app.context.TicketWidgetUtils;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.data2.RowMapper;
import app.datastore.AppComponents;
import app.model.parcel.ConsistencyGuard;
import app.products.ActionQuery;
import app.products.ProductFilter;
import app.products.ProductOwnerDef;
import app.transit.paging.PriceInfo;
import kotlin.jvm.functions.Function2;
import app.text.TextBuilder;
import kotlin.Unit;
import collections.CollectionUtils;
import app.loader.DataLoader;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.db.AppDatabase;
import no.calvadex.mobile.restful.TraceId;

public final class ProductOwnersLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;
    public final int ownerId;
    public final RefreshMode updateType;

    public ProductOwnersLoader(AppComponents client, TraceId traceId, int ownerId, RefreshMode updateType, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
        this.ownerId = ownerId;
        this.updateType = updateType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int ownerId = this.ownerId;
        RefreshMode refreshMode = this.updateType;
        ProductOwnersLoader loader = new ProductOwnersLoader(this.client, this.traceId, ownerId, refreshMode, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProductOwnersLoader loader = (ProductOwnersLoader) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return loader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        LruCache cache = SecondaryCache.cache;
        // Only the owner id slot is filled; every other ActionQuery argument is null.
        ActionQuery actionQuery = new ActionQuery(null, new Integer(this.ownerId), null, null, null, null);
        RefreshMode refreshMode = this.updateType;
        AppComponents client = this.client;
        TraceId traceId = this.traceId;
        ProductFilter filter = AppDataManager.loadActions(client, context, traceId, actionQuery, refreshMode);
        DataLoader loader = AppDataManager.DATA_SYNC;
        // Its return value is dropped, so the call counts only for its effect before the owner row
        // is read; it always uses NORMAL_UPDATED rather than updateType.
        loader.fetch(client, context, traceId, new PriceInfo(CacheType.PRODUCTS, RefreshMode.NORMAL_UPDATED, 0));
        List list = BiometricSupport.listOf(new Integer(this.ownerId));
        // Example: ownerId 42 gives the list [42], joined as "42", so the SQL is SELECT * FROM
        // product_owners WHERE owner_id IN (42).
        String s = TextBuilder.concat(new StringBuilder("SELECT * FROM product_owners WHERE owner_id IN ("), CollectionUtils.joinToString((Iterable) CollectionUtils.asIterable(list), ",", null, null, null, 62), ')');
        // Rows are mapped with RowMapper.TICKET_JSON_MAPPER and only the first is kept; with no
        // matching row the owner is null and the guard is built with null.
        ProductOwnerDef owner = (ProductOwnerDef) CollectionUtils.firstOrNull(TicketWidgetUtils.mapCursorRowsClosing(AppDatabase.lock.query().rawQuery(s), RowMapper.TICKET_JSON_MAPPER));
        return new ConsistencyGuard(owner, filter);
    }
}
