/*
 * Turns off situation notifications for a favourite's line and deletes the favourite row in one
 * Room transaction, then returns the value of BiometricSupport.emptyList(). create ignores its
 * receiver and carries only the entity and trace id forward. The body must run off the main thread
 * and after AppDatabase.instance is set, or it throws IllegalStateException.
 */
package app.account;

import android.content.Context;
import android.os.Looper;

import app.context.BiometricSupport;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.room.EntityDeletionOrUpdateAdapter;
import app.ticket2.RealtimeFavorite;
import transit.PickupCodesDao;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.db.AppDatabase;
import no.calvadex.mobile.restful.TraceId;
import androidx.room.RoomDatabase;

public final class EntityDeleteTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RealtimeFavorite entity;
    public final TraceId traceId;

    public EntityDeleteTask(RealtimeFavorite entity, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.entity = entity;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EntityDeleteTask(this.entity, this.traceId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EntityDeleteTask) create((Context) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        RealtimeFavorite entity = this.entity;
        // Mutates the caller's object, so the entity the caller holds also shows the subscription
        // as off after this runs.
        entity.situationSubscription = false;
        // Every ':' in the line id becomes '~' first, e.g. "A:1" is sent as "A~1"; this call comes
        // before the thread and database checks, so it runs even when they throw.
        AppDataManager.setSituationNotifications(StringsKt.replace(entity.lineId, ":", "~", false), false, this.traceId);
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
            // The delete runs through the delete/update adapter; setTransactionSuccessful is
            // reached only if it does not throw, and endTransaction in finally then commits, or
            // rolls back on failure.
            try {
                ((EntityDeletionOrUpdateAdapter) daos.stopRecordDao).handle(entity);
                appDatabase.setTransactionSuccessful();
            } finally {
                appDatabase.endTransaction();
            }
        }

        return BiometricSupport.emptyList();
    }
}
