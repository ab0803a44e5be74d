/*
 * Builds the city-bike web address for a given Android Context as a Kotlin suspend lambda that
 * runs in one step without suspending. create copies the captured components and trace id into a
 * fresh instance and stores the Context in the context field. invoke then runs invokeSuspend,
 * which reloads the payment methods and sets a paymentAdded flag from them. It appends instance
 * id, language, dark mode, a fixed owner id, that flag and the app version as query parameters,
 * logs the inputs and returns the URL string.
 */
package app.account;

import android.content.Context;
import android.net.Uri;

import app.cache.RefreshMode;
import app.context.ContextExtensions;
import kotlin.ResultKt;
import app.datastore.AppComponents;
import app.environment.AppEnvironment;
import app.util.DimenUtils;
import app.model.parcel.PaymentReference;
import org.apache.commons.lang3.StringUtils;
import app.ui2.AppLog;
import app.ui2.LogFlags;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import payment2.ExtendedPaymentMethod;
import payment2.ExtendedPaymentMethodB;
import payment2.PaymentMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.calvadex.mobile.restful.TraceId;

public final class CityBikeUrlLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppComponents appComponents;
    public final TraceId traceId;
    public Object context;

    /**
     * Arity 2 matches invoke's two arguments, the Context and the continuation.
     */
    public CityBikeUrlLoader(AppComponents appComponents, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.appComponents = appComponents;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CityBikeUrlLoader cityBikeUrlLoader = new CityBikeUrlLoader(this.appComponents, this.traceId, continuation);
        // The Context lives in a field because invokeSuspend receives only the result object, not
        // the Context.
        cityBikeUrlLoader.context = value;
        return cityBikeUrlLoader;
    }

    @Override
    public final Object invoke(Object context, Object continuation) {
        // Each invoke builds a new instance through create, so one lambda object can be invoked
        // again with another Context without reusing this instance's context field.
        CityBikeUrlLoader cityBikeUrlLoader = (CityBikeUrlLoader) create((Context) context, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return cityBikeUrlLoader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke passes Unit, which is not a failure, so this throws only when the lambda is
        // resumed with a failed result.
        ResultKt.throwOnFailure(result);
        boolean paymentAdded = false;
        Context context = (Context) this.context;
        // The result's value is cast to a list whose elements are read as PaymentReference below,
        // so any other element type throws ClassCastException there.
        List paymentOptions = (List) DimenUtils.loadPaymentMethods(this.appComponents, context, this.traceId, RefreshMode.FORCE_UPDATE).value;
        // For an empty list the scan is skipped and paymentAdded stays false.
        if (!(paymentOptions instanceof Collection) || !((Collection) paymentOptions).isEmpty()) {
            Iterator it = paymentOptions.iterator();
            while (true) {
                if (it.hasNext()) {
                    PaymentMethod paymentMethod = ((PaymentReference) it.next()).getPaymentMethod();
                    // The scan stops at the first match: for a list of a plain method and then an
                    // ExtendedPaymentMethodB, the second element sets paymentAdded to true; a list
                    // with neither type leaves it false.
                    if ((paymentMethod instanceof ExtendedPaymentMethod) || (paymentMethod instanceof ExtendedPaymentMethodB)) {
                        paymentAdded = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        String baseUrl = AppEnvironment.current.cityBikeUrl;
        String instanceId = AppDataManager.getInstanceId(context, this.appComponents, this.traceId);
        boolean isDarkMode = ContextExtensions.isDarkMode(context);
        String language = Locale.getDefault().getLanguage();
        // substringBefore returns the whole input when the space does not occur, so the version
        // string passes through unchanged.
        String appVersion = StringUtils.substringBefore("8.5.11", " ");
        String versionKey = "kk-billett-app-version";
        // collectionSizeOrDefault uses the list's size as the initial capacity and falls back to
        // 10 only for a non-collection.
        ArrayList paymentRefs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(paymentOptions, 10));
        Iterator refIterator = paymentOptions.iterator();
        while (refIterator.hasNext()) {
            paymentRefs.add(((PaymentReference) refIterator.next()).getPaymentRef());
        }
        // The log data carries the payment references and the query flags but not the instance id.
        Map logData = kotlin.collections.MapsKt.mapOf(new Pair[]{new Pair("paymentRefs", String.valueOf(paymentRefs)), new Pair("language", language), new Pair("darkMode", String.valueOf(isDarkMode)), new Pair("paymentAdded", String.valueOf(paymentAdded)), new Pair(versionKey, appVersion)});
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append("?instanceId=");
        // Only instanceId goes through Uri.encode; language and the booleans are appended raw, the
        // booleans as true or false.
        urlBuilder.append(Uri.encode(instanceId));
        urlBuilder.append("&language=");
        urlBuilder.append(language);
        urlBuilder.append("&darkMode=");
        urlBuilder.append(isDarkMode);
        urlBuilder.append("&ownerId=102");
        urlBuilder.append("&paymentAdded=");
        urlBuilder.append(paymentAdded);
        urlBuilder.append("&");
        urlBuilder.append(versionKey);
        urlBuilder.append("=");
        urlBuilder.append(appVersion);
        // With instanceId "a b", language en, light mode and a matching method this gives
        // baseUrl?instanceId=a%20b&language=en&darkMode=false&ownerId=102&paymentAdded=true&kk-billett-app-version=
        // followed by the version.
        String url = urlBuilder.toString();
        AppEnvironment environment = AppEnvironment.current;
        String message;
        // The environment mapped to case 1 logs only the method name; every other environment puts
        // the full URL in the message.
        switch (AppEnvironmentSwitchMap.$SwitchMap$app$environment$AppEnvironment[environment.ordinal()]) {
            case 1:
                message = "getCityBikeUrl";
                break;
            default:
                message = "getCityBikeUrl URL " + url;
                break;
        }
        boolean logEnabled = LogFlags.enabled;
        AppLog.logInfoWithData("CityBikeManager", message, this.traceId, logData, true);
        // The URL is returned directly rather than COROUTINE_SUSPENDED, so the caller gets the
        // value without a later resume.
        return url;
    }
}
