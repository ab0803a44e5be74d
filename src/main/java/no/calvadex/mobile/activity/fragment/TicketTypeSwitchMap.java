/*
 * Publishes a DataState table, built once at class load, in which ordinal 2 maps to case 1 and
 * every other ordinal reads 0.
 */
package no.calvadex.mobile.activity.fragment;

import shared.DataStateCompanion;
import state.DataState;

// Ordinal lookup table for switches over enum values.
public abstract class TicketTypeSwitchMap {
    public static final int[] $SwitchMap$state$DataState;

    static {
        int[] dataStates = new int[DataState.values().length];
        try {
            DataStateCompanion companion = DataState.Companion;
            dataStates[2] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$state$DataState = dataStates;
    }
}
