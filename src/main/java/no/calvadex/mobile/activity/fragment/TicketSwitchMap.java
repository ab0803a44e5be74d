/*
 * Builds two tables once at class load. In the SearchMode table, SUGGESTIONS gets case 1. In the
 * DataState table, ordinal 2 gets case 1. All other slots stay 0.
 */
package no.calvadex.mobile.activity.fragment;

import app.ui3.SearchMode;
import shared.DataStateCompanion;
import state.DataState;

// Ordinal lookup tables for switches over enum values.
public abstract class TicketSwitchMap {
    public static final int[] $SwitchMap$model$SearchMode;
    public static final int[] $SwitchMap$state$DataState;

    static {
        int[] searchModes = new int[SearchMode.values().length];
        try {
            searchModes[SearchMode.SUGGESTIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$SearchMode = searchModes;
        int[] dataStates = new int[DataState.values().length];
        try {
            // Because the Companion read is inside the try, a missing field leaves slot 2 at 0 and
            // initialisation carries on.
            DataStateCompanion companion = DataState.Companion;
            dataStates[2] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$state$DataState = dataStates;
    }
}
