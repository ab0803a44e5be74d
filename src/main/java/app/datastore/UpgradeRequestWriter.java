/*
 * Edit block that records an upgrade request: a true flag plus a title and a message taken from a
 * MessageCode's text, each under a key that UpgradeNoteDataStore.appendVersionCode builds from a
 * prefix and the given Context. ResetUpgradeRequestWriter writes false and empty strings under
 * keys made of the same three prefixes followed by a version code.
 */
package app.datastore;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import app.error.MessageCode;

import android.content.Context;

public final class UpgradeRequestWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final UpgradeNoteDataStore owner;
    public final Context context;
    public final MessageCode settings;

    public UpgradeRequestWriter(UpgradeNoteDataStore upgradeNoteDataStore, Context context, MessageCode upgradeSettings, Continuation continuation) {
        super(2, continuation);
        this.owner = upgradeNoteDataStore;
        this.context = context;
        this.settings = upgradeSettings;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpgradeRequestWriter writer = new UpgradeRequestWriter(owner, context, settings, continuation);
        writer.preferences = obj;
        return writer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpgradeRequestWriter writer = (UpgradeRequestWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        // appendVersionCode is called once per key, so all three keys are built from the same
        // owner and context.
        mutablePreferences.set(PreferencesKeys.booleanKey(UpgradeNoteDataStore.appendVersionCode(owner, context, "upgradeReq")), Boolean.valueOf(true));
        // Title and message are stored as plain strings via toString; a null text, title or
        // message throws a NullPointerException here and the whole edit fails.
        mutablePreferences.set(PreferencesKeys.stringKey(UpgradeNoteDataStore.appendVersionCode(owner, context, "upgradeReq.title")), settings.getText().getTitle().toString());
        mutablePreferences.set(PreferencesKeys.stringKey(UpgradeNoteDataStore.appendVersionCode(owner, context, "upgradeReq.message")), settings.getText().getMessage().toString());
        return Unit.INSTANCE;
    }
}
