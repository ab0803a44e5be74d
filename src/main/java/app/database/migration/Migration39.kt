/*
 * Migrates the database to version 39 along one of two branches, fixed by whichever constructor
 * built the object; that constructor sets mode and dependency together. With mode 0 (from 38) it
 * corrects the status spelling in pickup_codes, clears one cache type and resets the pickup-code
 * fetch through the registry's dataStoreManager before returning. With mode 1 (from 37) it deletes
 * files under filesDir, drops and recreates many tables, and rewrites product_owners.terms_of_use
 * from Base64 to decoded UTF-8 text. It then prunes shared preferences and finally calls
 * DatabaseHelper.createTables. UpgradeMigration.migrate calls migrateSchema and rethrows any
 * Exception from either branch as a MigrationException.
 */
package app.database.migration

import android.content.Context
import android.util.Base64
import app.context.getVersionCode
import app.misc.TypedDelegate
import kotlinx.coroutines.runBlocking
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.File
import java.nio.charset.Charset

/**
 * Migration to database version 39, either from version 37 on the legacy upgrade path or from version 38.
 */
class Migration39 : UpgradeMigration {

    /** 0 for the migration from 38, 1 for the legacy migration from 37. */
    val mode: Int

    /** The [MigrationRegistry] for the migration from 38, the [Context] for the legacy migration. */
    val dependency: Any

    /**
     * Legacy constructor: starts at INITIAL_VERSION (37) and keeps only the context, so on this
     * path dependency is never a MigrationRegistry and migrateSchema never takes the branch that
     * casts it.
     */
    constructor(upgradeHost: TypedDelegate?, appContext: Context) :
            super(INITIAL_VERSION, CURRENT_VERSION, upgradeHost, appContext) {
        mode = 1
        dependency = appContext
    }

    /**
     * Regular path from 38; the registry is kept so migrateSchema can reach its dataStoreManager.
     */
    constructor(upgradeHost: TypedDelegate?, appContext: Context, migrationRegistry: MigrationRegistry) :
            super(38, CURRENT_VERSION, upgradeHost, appContext) {
        // Mode 0 routes migrateSchema into the branch that casts dependency back to
        // MigrationRegistry, which this constructor stores on the next line.
        mode = 0
        dependency = migrationRegistry
    }

    /**
     * INITIAL_VERSION is used only by the legacy constructor; the regular constructor passes 38
     * directly, and both end at CURRENT_VERSION.
     */
    companion object {
        /**
         * Version migrated from on the legacy upgrade path.
         */
        const val INITIAL_VERSION = 37

        /**
         * Version migrated to.
         */
        const val CURRENT_VERSION = 39
    }

    /**
     * Overrides the SupportSQLiteDatabase overload, so the DbTransaction overload in
     * UpgradeMigration, which throws IllegalStateException, is not reached for this class. The
     * method branches only on mode, and the two branches share no statements.
     */
    override fun migrateSchema(db: SupportSQLiteDatabase) {
        if (mode == 0) {
            // Fix pickup codes stored with the misspelled status.
            db.execSQL("UPDATE pickup_codes SET status = 'CANCELLED' WHERE status = 'CANCELED'")
            // Delete cached pickup code data.
            db.execSQL("DELETE FROM cache WHERE type_key = 'ptd'")
            // Mode 0 is only set by the constructor that stores the registry, so this cast matches
            // what that constructor stored.
            val migrationRegistry = dependency as MigrationRegistry
            // The migration callback is synchronous, so the suspending reset is run with
            // runBlocking and finishes before migrateSchema returns, blocking the migrating thread
            // meanwhile.
            runBlocking { migrationRegistry.dataStoreManager.resetPickupCodeFetch() }
        } else {
            // Remove the product icon files and the info page
            val productIconDir = File(appContext.filesDir.toString() + "/product_icons")
            // listFiles returns null when the directory is absent or is not a directory, and the
            // ?. then skips the loop. Children are deleted before the directory because
            // File.delete removes a directory only when it is empty; all boolean results are
            // ignored.
            productIconDir.listFiles()?.forEach { it.delete() }
            productIconDir.delete()
            val infoFile = File(appContext.filesDir.toString(), "info.html")
            // The file is removed only if present, so a missing info page is not an error.
            if (infoFile.exists()) {
                infoFile.delete()
            }

            // Remove previous data
            db.execSQL("DROP TABLE IF EXISTS prices")
            // IF EXISTS lets each of these drops succeed whether or not the table was ever created
            // on this device.
            db.execSQL("DROP TABLE IF EXISTS profiles")
            db.execSQL("DROP TABLE IF EXISTS profile_texts")
            db.execSQL("DROP TABLE IF EXISTS payment_ref")

            db.execSQL("DROP TABLE IF EXISTS auto_renews")
            db.execSQL("DROP TABLE IF EXISTS ruter_stops")
            db.execSQL("DROP TABLE IF EXISTS ruter_stops_history")
            db.execSQL("DROP TABLE IF EXISTS ruter_stops_nearby")
            db.execSQL("DROP TABLE IF EXISTS ruter_zones_history")
            db.execSQL("DROP TABLE IF EXISTS ruter_zones")
            db.execSQL("DELETE FROM cache WHERE type_key = 'rs' OR type_key = 'rz'")

            // Add new tables
            db.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `name` TEXT NOT NULL, `name_uppercase` TEXT NOT NULL, `municipality_name` TEXT, `zone_id` TEXT NOT NULL)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `stop_transport_sub_modes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_primary_id` INTEGER NOT NULL, `mode` TEXT NOT NULL)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `stops_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` TEXT NOT NULL, `last_used` INTEGER NOT NULL)")
            // The unique index allows one history row per stop_id; inserting a second row with the
            // same stop_id fails unless the insert names a conflict strategy.
            db.execSQL("CREATE UNIQUE INDEX `index_stops_history_stop_id` ON `stops_history` (`stop_id`)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL, `name_uppercase` TEXT NOT NULL)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `zones_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zone_id` TEXT NOT NULL, `last_used` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL)")
            // Same rule for zones: at most one zones_history row per zone_id.
            db.execSQL("CREATE UNIQUE INDEX `index_zones_history_zone_id` ON `zones_history` (`zone_id`)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `closest_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` TEXT NOT NULL, `order_index` INTEGER NOT NULL, `time_of_fix` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_closest_stops_stop_id` ON `closest_stops` (`stop_id`)")

            // Cache
            db.execSQL("DROP TABLE IF EXISTS cache")

            // The cache table is recreated empty, so every cached entry has to be fetched again;
            // expiration_date, language and version are NOT NULL, so each insert must supply them.
            db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_key` TEXT NOT NULL, `owner_id` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `language` TEXT NOT NULL, `version` TEXT NOT NULL, `content` TEXT NOT NULL)")
            // At most one row per (type_key, owner_id, language): rows (A, 1, "en") and (A, 1,
            // "nb") can coexist, but a second (A, 1, "en") cannot.
            db.execSQL("CREATE UNIQUE INDEX `index_cache_type_key_owner_id_language` ON `cache` " +
                    "(`type_key`, `owner_id`, `language`)")

            // Actions
            db.execSQL("CREATE TABLE IF NOT EXISTS `actions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `allow_normal_purchase` INTEGER NOT NULL, `allow_pickup_code_purchase` INTEGER NOT NULL, `allow_third_part_purchase` INTEGER NOT NULL, `level` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `max_ticket_count` INTEGER NOT NULL, `max_passengers` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `ticket_machine_info` TEXT NOT NULL, `icon_base64` TEXT NOT NULL, `min_number_of_zones` INTEGER NOT NULL, `max_number_of_zones` INTEGER NOT NULL, `child_free_weekend` INTEGER NOT NULL, `display_stops_tab` INTEGER NOT NULL, `display_zones_tab` INTEGER NOT NULL, `zone_stepper` INTEGER NOT NULL, `modules` TEXT NOT NULL, `transport_sub_mode` TEXT NOT NULL, `filter_destinations` INTEGER NOT NULL, `product_owner` INTEGER NOT NULL, `sale_from_date` INTEGER, `sale_to_date` INTEGER)")
            // One actions row per id value; _id stays the autoincrement key.
            db.execSQL("CREATE UNIQUE INDEX `index_actions_id` ON `actions` (`id`)")

            // Add description to product owners and convert terms_of_use
            val updateStatement = db.compileStatement("UPDATE product_owners SET terms_of_use = ? WHERE _id = ?")
            // The update statement is compiled once before this query and reused for each row; use
            // closes the cursor even when decoding throws partway through.
            val query = db.query("SELECT _id, terms_of_use FROM product_owners")
            query.use { cursor ->
                while (cursor.moveToNext()) {
                    // The same compiled statement is reused for every row; clearBindings runs first on each
                    // pass before the two arguments are bound again.
                    val boundStatement = updateStatement as SupportSQLiteStatement
                    boundStatement.clearBindings()
                    // NO_WRAP decoding of a stored value such as "SGk=" yields the bytes 'H','i',
                    // so the row becomes "Hi". Malformed Base64 throws IllegalArgumentException,
                    // which leaves the loop and surfaces as a MigrationException from migrate.
                    val termsOfUse = Base64.decode(cursor.getString(cursor.getColumnIndex("terms_of_use")), Base64.NO_WRAP)
                    boundStatement.bindString(1, String(termsOfUse, Charset.forName("UTF-8")))
                    boundStatement.bindLong(2, cursor.getLong(cursor.getColumnIndex("_id")))
                    // Only the row whose _id was bound is rewritten, so each stored value is
                    // decoded once.
                    updateStatement.executeUpdateDelete()
                }
            }

            // ADD COLUMN leaves existing rows NULL; the following UPDATE sets every current row to
            // the empty string, while later inserts get NULL unless they supply a value.
            db.execSQL("ALTER TABLE product_owners ADD COLUMN description TEXT")
            db.execSQL("UPDATE product_owners SET description = ''")

            // Cleanup preferences
            appContext.getSharedPreferences(appContext.packageName + "_preferences", 0)?.edit()
                ?.remove("AgreementNotificationPref.agreementIdsInAlarmManager")?.apply()

            // This is the same preference file edited just above; the mode 0 used there equals
            // Context.MODE_PRIVATE.
            val settings = appContext.getSharedPreferences(
                appContext.packageName + "_preferences", Context.MODE_PRIVATE)
            var lastSaved = settings.getLong("passwordPref.lastSaved", 0)
            // An absent key reads 0 and is kept as 0; a stored -1 is replaced by the current time
            // in milliseconds, so after the edit below lastSaved is never -1.
            if (lastSaved == -1L) lastSaved = System.currentTimeMillis()
            // blocked is true only when the stored timestamp lies in the future: stored 5000 with
            // now 4000 gives true, and an absent key reads 0 and gives false.
            val blocked = settings.getLong("passwordPref.unblockPaymentCardTimestamp", 0)
                .let { it > System.currentTimeMillis() }
            // The scope function apply groups the edits, and the trailing Editor.apply commits
            // them together asynchronously; when blocked is false no passwordPref.blocked key is
            // written at all.
            settings.edit().apply {
                remove("passwordPref.unblockPaymentCardTimestamp")
                remove("passwordPref.unblockPaymentCardTitle")
                remove("passwordPref.unblockPaymentCardBody")
                putLong("passwordPref.lastSaved", lastSaved)
                if (blocked) putBoolean("passwordPref.blocked", true)
            }.apply()

            // Each removal here uses its own editor and its own asynchronous apply.
            settings.edit().remove("isRegistrationIdStored").apply()
            settings.edit().remove("UpgradeNotePref.rddfv").apply()
            settings.edit().remove("PickupCodePref.lastStatusUpdateMs").apply()

            settings.edit().apply {
                remove("expectedWorkingAt")
                remove("maintenanceMessageText")
                remove("maintenanceTitleText")
            }.apply()

            settings.edit().remove("Survey.ConsentAssumedApproved").apply()
            appContext.getSharedPreferences("backup_preference", Context.MODE_PRIVATE).edit()
                .remove("Survey.HideCard").apply()

            // The path climbs from filesDir to the sibling shared_prefs directory and deletes that
            // preference XML file directly, not through SharedPreferences; the result is ignored.
            File("${appContext.filesDir.path}/../shared_prefs/com.fluxloop.pinch.core.xml").delete()
            // clear removes every key in that preference file.
            appContext.getSharedPreferences("AssociatePurchasePref", Context.MODE_PRIVATE)
                .edit().clear().apply()
            appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)
                .edit().remove("UpgradeNotePref.rv").apply()

            // Remove the upgrade requirement flags of all version codes up to the current one
            val versionCode = getVersionCode(appContext)
            // A negative versionCode skips the loop. With versionCode 5, keys upgradeReq0 through
            // upgradeReq5 are removed, six keys with six separate editor commits.
            if (versionCode >= 0) {
                for (i in 0..versionCode) {
                    settings.edit().remove("upgradeReq$i").apply()
                }
            }

            // tickets is recreated with a unique index on ticket_id and a non-unique one on
            // product_template_id, so many tickets may share a template.
            db.execSQL("DROP TABLE IF EXISTS tickets")
            db.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `associated_order_id` INTEGER NOT NULL, `order_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `product_template_id` INTEGER NOT NULL, `action_id` INTEGER NOT NULL, `exclude_suggestion` INTEGER NOT NULL, `valid_start` INTEGER NOT NULL, `valid_end` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `cancelled` INTEGER NOT NULL, `reconstructed` INTEGER NOT NULL, `qr_code_start` INTEGER NOT NULL, `qr_code_end` INTEGER NOT NULL, `animation_start` INTEGER NOT NULL, `animation_end` INTEGER NOT NULL, `latest_start_date` INTEGER NOT NULL, `refresh_date` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `adjacent_zones` INTEGER NOT NULL, `number_of_zones` INTEGER NOT NULL, `valid_all_zones` INTEGER NOT NULL, `needed_associated_zones` TEXT NOT NULL, `valid_area` TEXT NOT NULL, `price_text` TEXT NOT NULL, `payment_text` TEXT NOT NULL, `valid_restrictions` TEXT NOT NULL, `owner_name` TEXT NOT NULL, `birth_date` INTEGER, `last_date_to_stop_renewal` INTEGER NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_tickets_ticket_id` ON `tickets` (`ticket_id`)")
            db.execSQL("CREATE INDEX `index_tickets_product_template_id` ON `tickets` (`product_template_id`)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `ticket_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)")

            // Existing ticket data is discarded; the table comes back empty with a version column.
            db.execSQL("DROP TABLE tickets_data")
            db.execSQL("CREATE TABLE IF NOT EXISTS `tickets_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL, `data` TEXT NOT NULL, `qr_code` TEXT NOT NULL, `animation` TEXT NOT NULL)")

            // pickup_codes is recreated empty, with one row per pickup_code_id.
            db.execSQL("DROP TABLE IF EXISTS pickup_codes")
            db.execSQL("CREATE TABLE IF NOT EXISTS `pickup_codes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code` TEXT NOT NULL, `pickup_url` TEXT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `order_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `product_template_id` INTEGER NOT NULL, `action_id` INTEGER NOT NULL, `exclude_suggestion` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `cancelled` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `adjacent_zones` INTEGER NOT NULL, `number_of_zones` INTEGER NOT NULL, `valid_all_zones` INTEGER NOT NULL, `valid_area` TEXT NOT NULL, `price_text` TEXT NOT NULL, `payment_text` TEXT NOT NULL, `pickup_code_ref` TEXT NOT NULL)")
            db.execSQL("CREATE UNIQUE INDEX `index_pickup_codes_pickup_code_id` ON `pickup_codes` (`pickup_code_id`)")
            db.execSQL("CREATE INDEX `index_pickup_codes_product_template_id` ON `pickup_codes` (`product_template_id`)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `pickup_code_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)")

            db.execSQL("CREATE TABLE IF NOT EXISTS `pickup_code_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)")

            // The new column is NULL for existing rows; SQLite gives a BOOLEAN declaration numeric
            // affinity.
            db.execSQL("ALTER TABLE product_templates ADD COLUMN allow_additional_ticket BOOLEAN")
            // Reset the valid minutes per zone to an empty list
            db.execSQL("UPDATE product_templates SET valid_minutes_per_zone = '[]'")
            // expiration_date is written in seconds, for example currentTimeMillis 1234567890123
            // divided by 1000 gives 1234567890 by integer division; version '0' is set on every
            // row with that type_key.
            db.execSQL("UPDATE cache SET expiration_date = ${System.currentTimeMillis() / 1000}, version = '0' "
                    + "WHERE type_key = 'pr'")

            // Both columns are nullable and stay NULL on existing rows.
            db.execSQL("ALTER TABLE products ADD COLUMN valid_from_date INTEGER")
            db.execSQL("ALTER TABLE products ADD COLUMN valid_to_date INTEGER")

            // Runs last in this branch, after every drop, create and data rewrite above has
            // completed.
            DatabaseHelper.createTables(db)
        }
    }
}
