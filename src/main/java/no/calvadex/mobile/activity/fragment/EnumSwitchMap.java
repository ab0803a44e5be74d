/*
 * At class initialisation, assigns case numbers 1, 2 and 3 to the DisplayMode ordinals 0, 1 and 2,
 * and likewise to the EnabledState ordinals 0, 1 and 2. The DisplayMode table is the one exposed
 * through the static field.
 */
package no.calvadex.mobile.activity.fragment;

import android.os.Parcelable;

// Ordinal lookup tables for switches over enum values.
public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$no$ruter$mobile$activity$fragment$DisplayMode;

    static {
        // Sized to the number of DisplayMode values, so each ordinal has a slot, and any slot not
        // set below keeps Java's default 0. For example, ordinal 1 reads back 2.
        int[] displayModes = new int[DisplayMode.values().length];
        try {
            displayModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The CREATOR read sits inside the try. If that field is absent at run time, the
            // NoSuchFieldError skips only this slot's store, leaving it 0.
            Parcelable.Creator<DisplayMode> creator = DisplayMode.CREATOR;
            displayModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<DisplayMode> creator = DisplayMode.CREATOR;
            displayModes[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$no$ruter$mobile$activity$fragment$DisplayMode = displayModes;
        int[] enabledStates = new int[EnabledState.values().length];
        try {
            enabledStates[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EnabledState enabledState = EnabledState.DISABLED;
            enabledStates[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            EnabledState enabledState = EnabledState.DISABLED;
            enabledStates[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
