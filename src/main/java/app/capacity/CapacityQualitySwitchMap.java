/*
 * Maps each CapacityQuality constant's ordinal to a switch case number, from HIGH as 1 to
 * NOTAVAILABLE as 4, filled once when the class loads.
 */
package app.capacity;

import no.calvadex.mobile.reise.model.CapacityQuality;

public abstract class CapacityQualitySwitchMap {
    public static final int[] $SwitchMap$no$ruter$mobile$reise$model$CapacityQuality;

    static {
        int[] ordinals = new int[CapacityQuality.values().length];
        // NoSuchFieldError is swallowed so a constant absent at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            ordinals[CapacityQuality.HIGH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CapacityQuality.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CapacityQuality.LOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[CapacityQuality.NOTAVAILABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$no$ruter$mobile$reise$model$CapacityQuality = ordinals;
    }
}
