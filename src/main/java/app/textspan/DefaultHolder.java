package app.textspan;

import app.content.ContentWrapper;
import app.textprocessing.TextProcessor;

public final class DefaultHolder {
    public static final ContentWrapper DEFAULT_STATE;

    static {
		ContentWrapper stateChecker = new ContentWrapper('\0', 24);
        // The value stays null unless TextProcessor reports being configured at class load.
        stateChecker.value = TextProcessor.isConfigured() ? stateChecker.getAdapterWatcher() : null;
		DEFAULT_STATE = stateChecker;
    }
}
