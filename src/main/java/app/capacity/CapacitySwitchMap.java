/*
 * Maps each Capacity constant's ordinal to a switch case number, from UNKNOWN as 1 to OVERCAPACITY
 * as 6, in an array sized to the enum and filled once when the class loads.
 */
package app.capacity;

import no.calvadex.mobile.reise.model.Capacity;

public abstract class CapacitySwitchMap {
    public static final int[] $SwitchMap$no$ruter$mobile$reise$model$Capacity;

    static {
        int[] ordinals = new int[Capacity.values().length];
        // Each try catches NoSuchFieldError on its own, so one constant missing at run time leaves
        // only its own slot at 0 and the later constants still get their numbers.
        try {
            ordinals[Capacity.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Capacity.EMPTY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Capacity.MANYSEATSAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Capacity.SEATSAVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Capacity.STANDINGPLACES.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Capacity.OVERCAPACITY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$no$ruter$mobile$reise$model$Capacity = ordinals;
    }
}
