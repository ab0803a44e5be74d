/*
 * Stores a favourite in the database and sets its line's situation notifications to the
 * favourite's own subscription flag, then returns the stored favourites. It ignores the coroutine
 * receiver and refuses to run on the main thread. It also needs AppDatabase.instance set before
 * use, throwing IllegalStateException otherwise.
 */
package app.account;

import android.content.Context;
import android.os.Looper;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.room.EntityInsertionAdapter;
import app.ticket2.RealtimeFavorite;
import transit.PickupCodesDao;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.db.AppDatabase;
import no.calvadex.mobile.restful.TraceId;
import androidx.room.RoomDatabase;

public final class EntitySaveTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RealtimeFavorite entity;
    public final TraceId traceId;

    public EntitySaveTask(RealtimeFavorite entity, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.entity = entity;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EntitySaveTask(this.entity, this.traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EntitySaveTask task = (EntitySaveTask) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result: the stored favourites, which the save callback counts.
        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        RealtimeFavorite entity = this.entity;
        // Unlike deletion, the flag comes from the entity itself; ':' in the line id becomes '~',
        // so "A:1" is sent as "A~1". This runs before the checks below, so it happens even if they
        // throw.
        AppDataManager.setSituationNotifications(StringsKt.replace(entity.lineId, ":", "~", false), entity.situationSubscription, this.traceId);
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.");
        }
        AppDatabase database = AppDatabase.instance;
        if (database == null) {
            throw new IllegalStateException("Cannot access database until migrations have been done.");
        }
        PickupCodesDao daos = database.getPickupCodesDao();

        {
            RoomDatabase appDatabase = (RoomDatabase) daos.database;
            appDatabase.beginTransaction();
            appDatabase.assertNotSuspendingTransaction();
            // The insert goes through the favourite insertion adapter inside a transaction; only a
            // successful insert marks it successful, and endTransaction in finally commits or
            // rolls back.
            try {
                ((EntityInsertionAdapter) daos.favoriteDao).insert(entity);
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        }

        // Called after endTransaction, so it runs once the write has finished.
        return DepartureRefreshCoroutine.storedFavorites();
    }
}
