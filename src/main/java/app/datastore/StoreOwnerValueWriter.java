/*
 * Edit block that writes a given string under the owning UpgradeNoteDataStore's versionKey. The
 * owner and the value are fixed at construction; create makes a copy bound to a continuation and
 * to the MutablePreferences being edited, and invoke runs that copy at once and returns Unit.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;

public final class StoreOwnerValueWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final UpgradeNoteDataStore owner;
    public final String value;

    public StoreOwnerValueWriter(UpgradeNoteDataStore upgradeNoteDataStore, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = upgradeNoteDataStore;
        this.value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StoreOwnerValueWriter writer = new StoreOwnerValueWriter(owner, value, continuation);
        writer.preferences = obj;
        return writer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StoreOwnerValueWriter writer = (StoreOwnerValueWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) preferences).set(owner.versionKey, value);
        return Unit.INSTANCE;
    }
}
