/*
 * At class load, fills a SelectionMode table mapping ordinals 0 and 1 to cases 1 and 2, then
 * publishes it.
 */
package no.calvadex.mobile.activity.fragment;

import base.EnumCompanion;

// Ordinal lookup table for switches over enum values.
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$no$ruter$mobile$activity$fragment$SelectionMode;

    static {
        int[] selectionModes = new int[SelectionMode.values().length];
        try {
            // Reading Companion inside each try means a missing field skips only that slot, which
            // then stays 0.
            EnumCompanion companion = SelectionMode.Companion;
            selectionModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            EnumCompanion companion = SelectionMode.Companion;
            selectionModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$no$ruter$mobile$activity$fragment$SelectionMode = selectionModes;
    }
}
