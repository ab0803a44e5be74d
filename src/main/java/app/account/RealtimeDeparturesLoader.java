/*
 * Loads real-time departures for the stops nearest the device. The body reads the last known
 * location and the session's stop owner ids, then asks AppDataManager for the closest stops. It
 * keeps at most the first three stop ids and fetches their departures over a nine-hour range
 * through ApiClient. Each returned favourite has loadingDepartures cleared, and the fetch is
 * logged with the stop count and ids. A missing location, config or owner id list makes it throw
 * IllegalStateException.
 */
package app.account;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.location.DialogShower;
import app.session.SessionStore;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.data.NearbyQuery;
import app.datastore.AppComponents;
import app.model.parcel.AutoDetectedUserCoordinates;
import app.network.ApiClient;
import app.network.DepartureTimeRange;
import app.products.UserConfig;
import app.ticket2.RealtimeFavorite;
import app.ticket2.StopRecord;
import app.ui2.AppLog;
import app.ui2.LogFlags;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import collections.CollectionUtils;
import collections.CollectionsSizes;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import no.calvadex.mobile.restful.TraceId;

public final class RealtimeDeparturesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    public final AppComponents client;
    public final TraceId traceId;

    public RealtimeDeparturesLoader(AppComponents client, TraceId traceId, Continuation continuation) {
        super(2, continuation);
        this.client = client;
        this.traceId = traceId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RealtimeDeparturesLoader loader = new RealtimeDeparturesLoader(this.client, this.traceId, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RealtimeDeparturesLoader loader = (RealtimeDeparturesLoader) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return loader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        Context context = (Context) this.context;
        Location lastLocation = DialogShower.lastLocation(context);
        // No last location means no query: the task fails at once rather than searching without
        // coordinates.
        if (lastLocation == null) {
            throw new IllegalStateException("Mangler lokasjon, men det blir håndtert");
        }
        UserConfig.DEFAULT.getClass();
        UserConfig config =
                SessionStore.currentConfig();
        if (config != null) {
            List stopOwnerIds = config.stopOwnerIds;
            if (stopOwnerIds != null) {
                TraceId traceId = this.traceId;
                // The owner ids and auto-detected coordinates come from the session and the
                // device; the third list is empty.
                NearbyQuery query = new NearbyQuery(stopOwnerIds, new AutoDetectedUserCoordinates(lastLocation), EmptyList.INSTANCE);
                AppComponents client = this.client;
                network.ClosestStopsResponse result = AppDataManager.fetchClosestStops(client, context, traceId, query);
                List stops = result.closestStops;
                ArrayList stopIds = new ArrayList<>(CollectionsSizes.capacityFor(stops));
                Iterator iterator = stops.iterator();
                while (iterator.hasNext()) {
                    StopRecord stop = (StopRecord) iterator.next();
                    // Ids are taken in the order the closest-stops response lists them.
                    stopIds.add(stop.stopId);
                }
                // Keeps at most three ids: five stops [A, B, C, D, E] give [A, B, C], and two
                // stops give both.
                List nearest = CollectionUtils.takeFirst(stopIds, 3);
                if (nearest.isEmpty()) {
                    boolean logEnabled = LogFlags.enabled;
                    AppLog.logInfoWithTraceId("RealtimeManager", "Found no nearby stops", traceId, true);
                    // With no nearby stops, no departure request is made and an empty list is
                    // returned after logging.
                    return EmptyList.INSTANCE;
                }
                List departures = ApiClient.fetchDepartures(context, traceId, nearest, DepartureTimeRange.NINE_HOURS);
                Iterator departureIterator = departures.iterator();
                while (departureIterator.hasNext()) {
                    RealtimeFavorite favorite = (RealtimeFavorite) departureIterator.next();
                    // Marks each result as no longer loading before it reaches the caller.
                    favorite.loadingDepartures = false;
                }
                // The stop count is the full closest-stops list, not the up to three ids queried:
                // 5 stops and 8 departures log "Fetched 8 nearby departures for 5 stopIds".
                String s = "Fetched " + departures.size() + " nearby departures for " + stops.size() + " stopIds";
                Pair[] pairs = new Pair[2];
                String s1 = String.valueOf(stops.size());
                pairs[0] = new Pair("numStopIds", s1);
                // The logged stopIds text is built from every closest stop through
                // STOP_CLOSEST_SELECTOR, joined with ", ".
                String s2 = CollectionUtils.joinToString(stops, ", ", null, null, StopPredicates.STOP_CLOSEST_SELECTOR, 30);
                pairs[1] = new Pair("stopIds", s2);
                Map map = MapsKt.mapOf(pairs);
                boolean logEnabled = LogFlags.enabled;
                AppLog.logInfoWithData("RealtimeManager", s, traceId, map, true);
                return departures;
            }
        }
        // Reached when the session has no config or the config has no stopOwnerIds list.
        throw new IllegalStateException("Mangler stopOwnerIds");
    }
}
