/*
 * Edit block that sets the owner's v2MigrateNeeded flag to a fixed boolean; AppStatusPreferences
 * defines that key. As with the other writers, create copies owner and value onto a continuation
 * and the MutablePreferences, and invoke runs that copy at once.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;

public final class V2MigrateNeededWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final AppStatusPreferences owner;
    public final boolean value;

    /** A writer for a fresh edit (no continuation yet), as the Kotlin callers build it. */
    public V2MigrateNeededWriter(AppStatusPreferences appStatusPreferences, boolean z) {
        // With a null continuation this instance only serves as a template; edits run on the
        // copies that create makes.
        this(appStatusPreferences, z, null);
    }

    public V2MigrateNeededWriter(AppStatusPreferences appStatusPreferences, boolean z, Continuation continuation) {
        super(2, continuation);
        this.owner = appStatusPreferences;
        this.value = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        V2MigrateNeededWriter writer = new V2MigrateNeededWriter(owner, value, continuation);
        writer.preferences = obj;
        return writer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke leaves this instance's preferences field untouched; only the copy gets the
        // MutablePreferences.
        V2MigrateNeededWriter writer = (V2MigrateNeededWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) preferences).set(owner.v2MigrateNeededPref, Boolean.valueOf(value));
        return Unit.INSTANCE;
    }
}
