/*
 * Reads one feature flag's boolean for a Context as a Kotlin suspend lambda. create clones the
 * captured source, flag, manager and trace id and stores the Context in the context field.
 * invokeSuspend chooses the backend by the source's ordinal, logs the outcome and returns it
 * boxed. Any exception from either backend, and any source it does not handle, is logged as a
 * warning and becomes false.
 */
package app.account;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.ResultKt;
import app.ui2.AppLog;
import app.ui2.LogFlags;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import no.calvadex.mobile.restful.TraceId;

public final class FeatureFlagLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeatureFlagSource source;
    public final FeatureFlag flag;
    public final FeatureFlagManager manager;
    public final TraceId traceId;
    public Object context;

    public FeatureFlagLoader(FeatureFlagSource featureFlagSource, FeatureFlag featureFlag, FeatureFlagManager featureFlagManager, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.source = featureFlagSource;
        this.flag = featureFlag;
        this.manager = featureFlagManager;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FeatureFlagLoader featureFlagLoader = new FeatureFlagLoader(this.source, this.flag, this.manager, this.traceId, continuation);
        // invokeSuspend reads the Context from this field, so it must be set before that call;
        // invoke does this through create.
        featureFlagLoader.context = value;
        return featureFlagLoader;
    }

    @Override
    public final Object invoke(Object context, Object continuation) {
        FeatureFlagLoader featureFlagLoader = (FeatureFlagLoader) create((Context) context, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return featureFlagLoader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke passes Unit, so this throws only if the lambda is resumed with a failed result.
        ResultKt.throwOnFailure(result);
        Context context = (Context) this.context;
        try {
            int ordinal = this.source.ordinal();
            boolean enabled;
            // ordinal 0 reads the core instance, ordinal 1 asks the manager's provider
            if (ordinal != 0) {
                if (ordinal != 1) {
                    // A source with ordinal 2 or higher lands here, and the catch below turns it
                    // into false like any other failure.
                    throw new NoWhenBranchMatchedException();
                }
                enabled = this.manager.provider.isFeatureEnabled(context, this.flag.key, this.traceId);
            } else {
                enabled = FirebaseRemoteConfig.getInstance().getBoolean(this.flag.key);
            }
            // The logged message names the flag key, the result and the source, as key:true
            // followed by the source's name.
            String message = "Hentet feature " + this.flag.key + ":" + enabled + " fra " + this.source;
            TraceId traceId = this.traceId;
            boolean logEnabled = LogFlags.enabled;
            AppLog.logInfoWithTraceId("FeatureFlagManager", message, traceId, true);
            return Boolean.valueOf(enabled);
        } catch (Exception e) {
            String warning = "Disabler feature " + this.flag.key + " pga " + e;
            TraceId failedTraceId = this.traceId;
            boolean logEnabled = LogFlags.enabled;
            AppLog.logWarnWithThrowable("FeatureFlagManager", warning, e, failedTraceId, true);
            return false;
        }
    }
}
