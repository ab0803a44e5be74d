/*
 * Maps each ConsoleMessage.MessageLevel ordinal to a switch case number: ERROR maps to 1 and every
 * other level stays 0.
 */
package no.calvadex.mobile.activity.fragment;

import android.webkit.ConsoleMessage;

/**
 * Switch table for ConsoleMessage.MessageLevel values.
 */
public abstract class ConsoleMessageLevelSwitchMap {
    public static final int[] $SwitchMap$android$webkit$ConsoleMessage$MessageLevel;

    static {
        // Sized by the runtime enum, so every ordinal is a valid index.
        int[] levels = new int[ConsoleMessage.MessageLevel.values().length];
        try {
            levels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$webkit$ConsoleMessage$MessageLevel = levels;
    }
}
