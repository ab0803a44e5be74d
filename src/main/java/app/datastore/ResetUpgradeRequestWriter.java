/*
 * Edit block that clears the upgrade request stored for one version code: the flag becomes false
 * and the title and message become empty strings. Like the other writers here, create copies it
 * with the MutablePreferences to change, and invoke runs that copy straight away.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import kotlin.ResultKt;

public final class ResetUpgradeRequestWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final int versionCode;

    public ResetUpgradeRequestWriter(int i, Continuation continuation) {
        super(2, continuation);
        this.versionCode = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ResetUpgradeRequestWriter writer = new ResetUpgradeRequestWriter(versionCode, continuation);
        writer.preferences = obj;
        return writer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetUpgradeRequestWriter writer = (ResetUpgradeRequestWriter) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        int i = this.versionCode;
        // Each key carries the version code as a suffix: for versionCode 42 the keys are
        // upgradeReq42, upgradeReq.title42 and upgradeReq.message42; concat and + give the same
        // text.
        mutablePreferences.set(PreferencesKeys.booleanKey("upgradeReq".concat(String.valueOf(i))), Boolean.FALSE);
        mutablePreferences.set(PreferencesKeys.stringKey("upgradeReq.title" + i), "");
        mutablePreferences.set(PreferencesKeys.stringKey("upgradeReq.message" + i), "");
        return Unit.INSTANCE;
    }
}
