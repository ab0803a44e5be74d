package app.datastore;

import app.coroutines.CoroutineDispatchers;
import app.coroutines.CoroutineLauncher;
import app.preferences.PreferenceKey;
import app.preferences.PreferencesDataStore;
import app.preferences.PreferencesKt;
import app.sheet.AbstractSheetContent;

/**
 * Holds the preference keys for app status flags, migration steps and a user message, all read and
 * written through one data store.
 */
public final class AppStatusPreferences extends AbstractSheetContent {
    public final String tag;
    public final PreferencesDataStore dataStore;
    public final PreferenceKey sapiMigrate1DbDonePref;
    public final PreferenceKey sapiMigrate1DbNeededPref;
    public final PreferenceKey sapiMigrate2ApitaNeededPref;
    public final PreferenceKey sapiMigrate3TicketsPref;
    public final PreferenceKey updateNeededPref;
    public final PreferenceKey userMessageBodyPref;
    public final PreferenceKey userMessageExpiryPref;
    public final PreferenceKey userMessageTitlePref;
    public final PreferenceKey v2MigrateNeededPref;

    public AppStatusPreferences(PreferencesDataStore dataStore) {
        super(dataStore);
        this.dataStore = dataStore;
        this.tag = AppStatusPreferences.class.getName();
        // Every key name carries the "AppStatusPref." prefix; renaming one orphans the value
        // already stored under the old name.
        this.updateNeededPref = PreferencesKt.booleanKey("AppStatusPref.updateNeeded");
        this.v2MigrateNeededPref = PreferencesKt.booleanKey("AppStatusPref.v2MigrateNeeded");
        this.sapiMigrate1DbNeededPref = PreferencesKt.booleanKey("AppStatusPref.sapiMigrate1DbNeeded");
        this.sapiMigrate1DbDonePref = PreferencesKt.booleanKey("AppStatusPref.sapiMigrate1DbDone");
        this.sapiMigrate2ApitaNeededPref = PreferencesKt.booleanKey("AppStatusPref.sapiMigrate2ApitaNeeded");
        // Built with the plain constructor rather than booleanKey or stringKey, unlike the keys
        // around it.
        this.sapiMigrate3TicketsPref = new PreferenceKey("AppStatusPref.sapiMigrate3Tickets");
        this.userMessageExpiryPref = PreferencesKt.stringKey("AppStatusPref.userMessage.expiry");
        this.userMessageTitlePref = PreferencesKt.stringKey("AppStatusPref.userMessage.title");
        this.userMessageBodyPref = PreferencesKt.stringKey("AppStatusPref.userMessage.body");
    }

    public final boolean isStatusFlagSet() {
        // Blocks until the reader returns, then unboxes it; the reader must yield a non-null
        // Boolean.
        return ((Boolean) loadAsync(new PreferencesReader(this, 2))).booleanValue();
    }

    public final boolean runInitialLoad() {
        // Blocks the calling thread while the initial load runs on the IO dispatcher, so keep it
        // off the main thread.
        return ((Boolean) CoroutineLauncher.runBlocking(CoroutineDispatchers.IO, new InitialLoad(this, null))).booleanValue();
    }
}
