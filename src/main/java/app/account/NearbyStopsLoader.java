/*
 * Returns the stored favourites, ordered by a LocationSorter built from the device's last known
 * location when the flag asks for it and a location is known. create carries the flag and records
 * the Context receiver, which invokeSuspend needs for the location lookup.
 */
package app.account;

import android.content.Context;
import android.location.Location;

import java.util.List;

import app.location.DialogShower;
import app.context.BiometricSupport;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.sorting.LocationSorter;
import kotlin.Unit;
import collections.CollectionUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class NearbyStopsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object context;
    /**
     * When false, the stored order is returned untouched and no location is read.
     */
    public final boolean includeLocation;

    public NearbyStopsLoader(boolean includeLocation, Continuation continuation) {
        super(2, continuation);
        this.includeLocation = includeLocation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean flag = this.includeLocation;
        NearbyStopsLoader loader = new NearbyStopsLoader(flag, continuation);
        loader.context = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NearbyStopsLoader loader = (NearbyStopsLoader) create((Context) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return loader.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);
        // The receiver must be a Context; it is only read when includeLocation is true.
        Context context = (Context) this.context;
        // Starts from the stored favourites, which wait for their departures.
        List items = DepartureRefreshCoroutine.storedFavorites();
        if (this.includeLocation) {
            Location lastLocation = DialogShower.lastLocation(context);
            // No last location means no sorting: the list comes back in stored order rather than
            // failing.
            if (lastLocation != null) {
                items = CollectionUtils.sortedWith(items, new LocationSorter(lastLocation, 1));
            }
        }
        return items;
    }
}
