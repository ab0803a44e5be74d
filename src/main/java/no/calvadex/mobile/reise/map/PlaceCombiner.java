/*
 * RxJava BiFunction that returns its first argument, cast to BikeRack, SalePoint or StopPlace by a
 * type code, and drops the Long second argument.
 */
package no.calvadex.mobile.reise.map;

import io.reactivex.functions.BiFunction;

import no.calvadex.mobile.reise.model.entur.BikeRack;
import no.calvadex.mobile.reise.model.entur.SalePoint;
import no.calvadex.mobile.reise.model.entur.StopPlace;

public final class PlaceCombiner implements BiFunction {
    public final int type;

    public PlaceCombiner(int i) {
        this.type = i;
    }

    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object place, Object value) {
        // The Long cast of value still runs, so a non-Long second argument throws
        // ClassCastException. Type 0 gives BikeRack, 1 gives SalePoint and any other value gives
        // StopPlace.
        switch (this.type) {
            case 0:
                Long bikeRackValue = (Long) value;
                return (BikeRack) place;
            case 1:
                Long salePointValue = (Long) value;
                return (SalePoint) place;
            default:
                Long stopPlaceValue = (Long) value;
                return (StopPlace) place;
        }
    }
}
