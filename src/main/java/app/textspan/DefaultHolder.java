package app.textspan;

import app.content.ContentWrapper;
import androidx.emoji2.text.EmojiCompat;

public final class DefaultHolder {
    public static final ContentWrapper DEFAULT_STATE;

    static {
		ContentWrapper stateChecker = new ContentWrapper('\0', 24);
        // The value stays null unless EmojiCompat reports being configured at class load.
        stateChecker.value = EmojiCompat.isConfigured() ? stateChecker.getAdapterWatcher() : null;
		DEFAULT_STATE = stateChecker;
    }
}
