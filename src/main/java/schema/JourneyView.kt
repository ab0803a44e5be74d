/*
 * Tells Room's open helper what the schema at version 45 is: how to create every table and index
 * on a new database, which tables to drop on a destructive migration, and how to check the tables
 * once migrations have run. CREATE_STATEMENTS is the single list of statements. The companion
 * builds TABLES, a map from each table name to its column names, by parsing those same statements,
 * so the tables dropped and checked are the ones created. Room calls the hooks in its own order.
 * The create and open hooks are passed on to the database object, and the migrate hooks do
 * nothing.
 */
package schema

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import no.calvadex.mobile.db.AppDatabase_Impl

/**
 * The schema of the database that Room manages (version 45): the tables and indices as the
 * migrations leave them, created on a new database, dropped on a destructive migration and checked
 * after each migration. The catalog tables of the older open helper (stbl, product_templates,
 * products, product_owners) are not Room's and stay out of it.
 */
class JourneyView(private val database: AppDatabase_Impl) : RoomOpenHelper.Delegate(VERSION) {

    /**
     * Runs the statements in list order, so each table exists before the index statements that
     * follow it. Every statement has IF NOT EXISTS, so running this on a database that already
     * holds some of them does not fail.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        for (statement in CREATE_STATEMENTS) {
            db.execSQL(statement)
        }
    }

    /**
     * Drops only the tables in TABLES, which are the ones created above. SQLite removes a table's
     * indices along with it, so no index is dropped separately, and the older helper's catalog
     * tables are left alone. IF EXISTS stops a table that was never created from failing the drop.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        for (table in TABLES.keys) {
            db.execSQL("DROP TABLE IF EXISTS `$table`")
        }
    }

    /**
     * Room calls this after it has created the schema on a new database. The work is passed to the
     * database object.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        database.onSchemaCreated(db)
    }

    /**
     * Called each time the database is opened, after any creation or migration, and passed to the
     * database object in the same way.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onSchemaOpened(db)
    }

    /**
     * Nothing runs before a migration.
     */
    override fun onPreMigrate(db: SupportSQLiteDatabase) {
    }

    /**
     * Nothing runs after the migrations either, so the schema is only checked in onValidateSchema.
     */
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    /** Every table must be there with at least the columns this schema gives it. */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Walks the tables in statement order and stops at the first one that lacks a column, so
        // the message names only that table. Columns the database has beyond the expected ones are
        // accepted.
        for ((table, columns) in TABLES) {
            // Reads the columns the table has in the database now. A table that is not there
            // yields no columns, so every expected column counts as missing.
            val found = TableInfo.read(db, table).columns.keys
            // Example: if cache had lost its version column, missing is [version] and the check
            // fails, reporting both the expected and the found column lists.
            val missing = columns.filter { it !in found }
            if (missing.isNotEmpty()) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    "Migration did not leave table $table as expected.\n Expected columns: $columns\n Found: $found"
                )
            }
        }
        // Reached only when every table in TABLES has all its listed columns. Indices are not
        // compared.
        return RoomOpenHelper.ValidationResult(true, null)
    }

    companion object {
        /**
         * The version passed to the delegate's constructor. Room compares it with the version
         * stored in the database to decide whether migrations run, so it must change whenever the
         * statements below change.
         */
        const val VERSION = 45

        /**
         * One statement per table or index, with each table followed by its indices. TABLES below
         * is built from this list while the companion initialises, so this property must stay
         * declared before it.
         */
        private val CREATE_STATEMENTS = listOf(
            "CREATE TABLE IF NOT EXISTS `tickets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `associated_order_id` INTEGER NOT NULL, `order_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `product_template_id` INTEGER NOT NULL, `action_id` INTEGER NOT NULL, `exclude_suggestion` INTEGER NOT NULL, `valid_start` INTEGER NOT NULL, `valid_end` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `cancelled` INTEGER NOT NULL, `reconstructed` INTEGER NOT NULL, `qr_code_start` INTEGER NOT NULL, `qr_code_end` INTEGER NOT NULL, `animation_start` INTEGER NOT NULL, `animation_end` INTEGER NOT NULL, `latest_start_date` INTEGER NOT NULL, `refresh_date` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `adjacent_zones` INTEGER NOT NULL, `number_of_zones` INTEGER NOT NULL, `valid_all_zones` INTEGER NOT NULL, `needed_associated_zones` TEXT NOT NULL, `valid_area` TEXT NOT NULL, `price_text` TEXT NOT NULL, `payment_text` TEXT NOT NULL, `valid_restrictions` TEXT NOT NULL, `owner_name` TEXT NOT NULL, `birth_date` INTEGER, `last_date_to_stop_renewal` INTEGER NOT NULL, `temporarily_invalid_text` TEXT DEFAULT NULL, `remaining_consumptions` INTEGER DEFAULT NULL, `consumption_validity` TEXT DEFAULT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_tickets_ticket_id` ON `tickets` (`ticket_id`)",
            "CREATE INDEX IF NOT EXISTS `index_tickets_product_template_id` ON `tickets` (`product_template_id`)",
            "CREATE TABLE IF NOT EXISTS `ticket_profiles` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `count` INTEGER NOT NULL, `product_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `tickets_data` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` INTEGER NOT NULL, `data` TEXT NOT NULL, `qr_code` TEXT NOT NULL, `animation` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `pickup_codes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code` TEXT NOT NULL, `pickup_url` TEXT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `order_type` INTEGER NOT NULL, `name` TEXT NOT NULL, `product_template_id` INTEGER NOT NULL, `action_id` INTEGER NOT NULL, `exclude_suggestion` INTEGER NOT NULL, `purchased` INTEGER NOT NULL, `cancelled` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `adjacent_zones` INTEGER NOT NULL, `number_of_zones` INTEGER NOT NULL, `valid_all_zones` INTEGER NOT NULL, `valid_area` TEXT NOT NULL, `price_text` TEXT NOT NULL, `payment_text` TEXT NOT NULL, `pickup_code_ref` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_pickup_codes_pickup_code_id` ON `pickup_codes` (`pickup_code_id`)",
            "CREATE INDEX IF NOT EXISTS `index_pickup_codes_product_template_id` ON `pickup_codes` (`product_template_id`)",
            "CREATE TABLE IF NOT EXISTS `pickup_code_profiles` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `count` INTEGER NOT NULL, `product_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `name` TEXT NOT NULL, `name_uppercase` TEXT NOT NULL, `municipality_name` TEXT, `zone_id` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `stop_transport_sub_modes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_primary_id` INTEGER NOT NULL, `mode` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `stops_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` TEXT NOT NULL, `last_used` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_stops_history_stop_id` ON `stops_history` (`stop_id`)",
            "CREATE TABLE IF NOT EXISTS `zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL, `name_uppercase` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `zones_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `zone_id` TEXT NOT NULL, `last_used` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_zones_history_zone_id` ON `zones_history` (`zone_id`)",
            "CREATE TABLE IF NOT EXISTS `closest_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stop_id` TEXT NOT NULL, `order_index` INTEGER NOT NULL, `time_of_fix` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_closest_stops_stop_id` ON `closest_stops` (`stop_id`)",
            "CREATE TABLE IF NOT EXISTS `cache` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_key` TEXT NOT NULL, `owner_id` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, `language` TEXT NOT NULL, `version` TEXT NOT NULL, `content` TEXT NOT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_cache_type_key_owner_id_language` ON `cache` (`type_key`, `owner_id`, `language`)",
            "CREATE TABLE IF NOT EXISTS `ticket_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `ticket_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticket_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `pickup_code_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `pickup_code_stops` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pickup_code_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `zone_id` TEXT NOT NULL, `name` TEXT NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `actions` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `allow_normal_purchase` INTEGER NOT NULL, `allow_pickup_code_purchase` INTEGER NOT NULL, `allow_third_part_purchase` INTEGER NOT NULL, `level` INTEGER NOT NULL, `zone_type` INTEGER NOT NULL, `max_ticket_count` INTEGER NOT NULL, `max_passengers` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `ticket_machine_info` TEXT NOT NULL, `icon_base64` TEXT NOT NULL, `min_number_of_zones` INTEGER NOT NULL, `max_number_of_zones` INTEGER NOT NULL, `child_free_weekend` INTEGER NOT NULL, `display_stops_tab` INTEGER NOT NULL, `display_zones_tab` INTEGER NOT NULL, `zone_stepper` INTEGER NOT NULL, `modules` TEXT NOT NULL, `transport_sub_mode` TEXT NOT NULL, `filter_destinations` INTEGER NOT NULL, `product_owner` INTEGER NOT NULL, `sale_from_date` INTEGER, `sale_to_date` INTEGER, `url` TEXT DEFAULT NULL)",
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_actions_id` ON `actions` (`id`)",
            "CREATE TABLE IF NOT EXISTS `realtime_favorites` (`stop_id` TEXT NOT NULL, `stop_name` TEXT NOT NULL, `line_id` TEXT NOT NULL, `line_name` TEXT NOT NULL, `destination` TEXT NOT NULL, `color` TEXT, `text_color` TEXT, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `situation_subscription` INTEGER NOT NULL DEFAULT FALSE, PRIMARY KEY(`stop_id`, `line_id`, `destination`))",
            "CREATE TABLE IF NOT EXISTS `carnet_consumptions` (`_id` INTEGER NOT NULL, `ticket_id` INTEGER NOT NULL, `start_date` INTEGER NOT NULL, `expiration_date` INTEGER NOT NULL, PRIMARY KEY(`_id`))",
            "CREATE TABLE IF NOT EXISTS `TblPlace` (`placeId` TEXT NOT NULL, `name` TEXT NOT NULL, `locality` TEXT NOT NULL, `county` TEXT NOT NULL, `street` TEXT, `transportationType` INTEGER, `secondaryTransportationType` INTEGER, `thirdTransportationType` INTEGER, `fourthTransportationType` INTEGER, `type` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`placeId`))",
            "CREATE TABLE IF NOT EXISTS `TblMyPlace` (`id` INTEGER, `name` TEXT NOT NULL, `placeId` TEXT, `listPosition` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `TblRecentPlace` (`id` TEXT NOT NULL, `count` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `TblPreviousTravel` (`fromPlaceId` TEXT NOT NULL, `toPlaceId` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`fromPlaceId`, `toPlaceId`))",
        )

        /** The columns of each table, read from the statements above. */
        private val TABLES: Map<String, List<String>> = CREATE_STATEMENTS
            .filter { it.startsWith("CREATE TABLE") }
            .associate { statement ->
                val table = statement.substringAfter('`').substringBefore('`')
                // Keeps the text from the first opening parenthesis up to the last "PRIMARY KEY(",
                // which cuts off a table-level key such as realtime_favorites' PRIMARY
                // KEY(`stop_id`, `line_id`, `destination`). In tickets the column clause "PRIMARY
                // KEY AUTOINCREMENT" has no parenthesis, and when there is no match the whole rest
                // of the statement is kept.
                val body = statement.substringAfter('(').substringBeforeLast("PRIMARY KEY(")
                // Picks each backticked name made of letters and underscores that either starts
                // the body or follows a comma and a space, and is itself followed by a space and
                // an upper-case type word. Example: "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT
                // NULL, `stop_id` TEXT NOT NULL" gives [_id, stop_id].
                table to Regex("(?:^|, )`([A-Za-z_]+)` [A-Z]").findAll(body).map { it.groupValues[1] }.toList()
            }
    }
}
