/*
 * Publishes a SearchMode table whose only set slot is the SUGGESTIONS ordinal, holding 1. Every
 * other mode's slot stays 0.
 */
package no.calvadex.mobile.activity.fragment;

import app.ui3.SearchMode;

// Ordinal lookup table for switches over enum values.
public abstract class SuggestionSwitchMap {
    public static final int[] $SwitchMap$model$SearchMode;

    static {
        int[] searchModes = new int[SearchMode.values().length];
        try {
            searchModes[SearchMode.SUGGESTIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$SearchMode = searchModes;
    }
}
