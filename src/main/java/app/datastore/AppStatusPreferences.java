package app.datastore;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferencesKeys;
import app.sheet.AbstractSheetContent;

/**
 * Holds the preference keys for app status flags, migration steps and a user message, all read and
 * written through one data store.
 */
public final class AppStatusPreferences extends AbstractSheetContent {
    public final String tag;
    public final DataStore<Preferences> dataStore;
    public final Preferences.Key<Boolean> sapiMigrate1DbDonePref;
    public final Preferences.Key<Boolean> sapiMigrate1DbNeededPref;
    public final Preferences.Key<Boolean> sapiMigrate2ApitaNeededPref;
    public final Preferences.Key<java.util.Set<String>> sapiMigrate3TicketsPref;
    public final Preferences.Key<Boolean> updateNeededPref;
    public final Preferences.Key<String> userMessageBodyPref;
    public final Preferences.Key<String> userMessageExpiryPref;
    public final Preferences.Key<String> userMessageTitlePref;
    public final Preferences.Key<Boolean> v2MigrateNeededPref;

    public AppStatusPreferences(DataStore<Preferences> dataStore) {
        super(dataStore);
        this.dataStore = dataStore;
        this.tag = AppStatusPreferences.class.getName();
        // Every key name carries the "AppStatusPref." prefix; renaming one orphans the value
        // already stored under the old name.
        this.updateNeededPref = PreferencesKeys.booleanKey("AppStatusPref.updateNeeded");
        this.v2MigrateNeededPref = PreferencesKeys.booleanKey("AppStatusPref.v2MigrateNeeded");
        this.sapiMigrate1DbNeededPref = PreferencesKeys.booleanKey("AppStatusPref.sapiMigrate1DbNeeded");
        this.sapiMigrate1DbDonePref = PreferencesKeys.booleanKey("AppStatusPref.sapiMigrate1DbDone");
        this.sapiMigrate2ApitaNeededPref = PreferencesKeys.booleanKey("AppStatusPref.sapiMigrate2ApitaNeeded");
        // Built with the plain constructor rather than booleanKey or stringKey, unlike the keys
        // around it.
        this.sapiMigrate3TicketsPref = new Preferences.Key("AppStatusPref.sapiMigrate3Tickets");
        this.userMessageExpiryPref = PreferencesKeys.stringKey("AppStatusPref.userMessage.expiry");
        this.userMessageTitlePref = PreferencesKeys.stringKey("AppStatusPref.userMessage.title");
        this.userMessageBodyPref = PreferencesKeys.stringKey("AppStatusPref.userMessage.body");
    }

    public final boolean isStatusFlagSet() {
        // Blocks until the reader returns, then unboxes it; the reader must yield a non-null
        // Boolean.
        return ((Boolean) loadAsync(new PreferencesReader(this, 2))).booleanValue();
    }

    /**
     * Reads one value with [reader] from a snapshot of the store, blocking the calling thread until
     * the store answers; keep it off the main thread.
     */
    public final Object readBlocking(PreferencesReader reader) {
        return blocking(EmptyCoroutineContext.INSTANCE, new PreferencesTransaction(this, reader, null));
    }

    /**
     * The backend's note to the user while it has not expired (reader case 4), or null; blocks
     * while it reads.
     */
    public final app.model.parcel.TextAndMessage readBlocking() {
        return (app.model.parcel.TextAndMessage) readBlocking(new PreferencesReader(this, 4));
    }

    /**
     * Whether the app is shut off until it is updated: the backend asked for an update (the
     * updateNeeded flag, read as the initial load reads it); blocks while it reads.
     */
    public final boolean isDisabled() {
        return runInitialLoad();
    }

    /** Whether the first (database) step of the backend migration is done (reader case 0). */
    public final boolean read() {
        return ((Boolean) readBlocking(new PreferencesReader(this, 0))).booleanValue();
    }

    /**
     * Whether the database comes from the earlier app and takes the legacy upgrade path: the
     * v2-migrate-needed flag (the reader's remaining case).
     */
    public final boolean isLegacyDbMigrationEnabled() {
        return ((Boolean) readBlocking(new PreferencesReader(this, 5))).booleanValue();
    }

    /**
     * The initial load's read of a snapshot: whether the backend asked for an app update (the
     * updateNeeded flag the launcher and the status task write); false when unset.
     */
    public final boolean migrate(Preferences preferences) {
        Boolean needed = preferences.get(updateNeededPref);
        boolean result = needed != null && needed;
        app.ui2.AppLog.logInfo(tag, "Returning updateNeeded " + result, true);
        return result;
    }

    public final boolean runInitialLoad() {
        // Blocks the calling thread while the initial load runs on the IO dispatcher, so keep it
        // off the main thread.
        return ((Boolean) blocking(Dispatchers.getIO(), new InitialLoad(this, null))).booleanValue();
    }

    /** Whether the database move of the first migration step is still needed; blocks while it reads. */
    public final boolean needsMigration() {
        return ((Boolean) loadAsync(new PreferencesReader(this, 1))).booleanValue();
    }

    /** The same flag as {@link #needsMigration()}, under the name the ticket list uses. */
    public final Boolean needsMigrationBlocking() {
        return needsMigration();
    }

    /** Whether the v2 migration is still needed; blocks while it reads. */
    public final boolean needsMigration2() {
        return ((Boolean) loadAsync(new PreferencesReader(this, 5))).booleanValue();
    }

    /** The references of the tickets the third migration step has still to move; blocks while it reads. */
    @SuppressWarnings("unchecked")
    public final java.util.Set<String> getMigratedTicketRefs() {
        return (java.util.Set<String>) loadAsync(new PreferencesReader(this, 3));
    }

    /** runBlocking for the Java callers: an interrupt while waiting is kept on the thread and thrown unchecked. */
    private static Object blocking(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2 block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
