/*
 * Runs one schema upgrade step: a single class covers many steps, and the index given to the
 * constructor picks which SQL block migrateSchema executes. Steps add tables, columns and indexes,
 * and also repair data by resetting or deleting cache rows by type_key, moving a phone identifier
 * out of stbl, flagging tickets and clearing upgrade-request preferences. The start and end
 * versions, delegate and context go to UpgradeMigration, and migrateThree reads the context back
 * through appContext.
 */
package app.database.migration;

import app.context.ContextExtensions;
import app.identity.IdentityConfig;
import app.misc.TypedDelegate;
import app.phone.PhoneIdentifierStore;
import app.sqlite.DbTransaction;
import app.text.TextBuilder;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

public final class VersionedMigration extends UpgradeMigration {
   /**
    * Step selector read by migrateSchema, not a schema version; the values 0 to 10 each match one
    * case.
    */
   public final int version;

   public VersionedMigration(int startVersion, int endVersion, TypedDelegate delegate, Context context, int index) {
      super(startVersion, endVersion, delegate, context);
      this.version = index;
   }

   private final void migrateFour(DbTransaction database) {
      // The two DROPs run first so that CREATE TABLE IF NOT EXISTS builds this column layout
      // instead of finding an older pickup_codes and skipping; any earlier pickup rows are lost.
      // The unique index lets each pickup_code_id appear only once.
      TextBuilder.executeAll(database, "DROP TABLE IF EXISTS pickup_code_contact", "DROP TABLE IF EXISTS pickup_codes", "CREATE TABLE IF NOT EXISTS pickup_codes (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, pickup_code TEXT NOT NULL, pickup_url TEXT NOT NULL, pickup_code_id INTEGER NOT NULL, status TEXT NOT NULL, order_type INTEGER NOT NULL, name TEXT NOT NULL, product_template_id INTEGER NOT NULL, action_id INTEGER NOT NULL, exclude_suggestion INTEGER NOT NULL, purchased INTEGER NOT NULL, cancelled INTEGER NOT NULL, zone_type INTEGER NOT NULL, adjacent_zones INTEGER NOT NULL, number_of_zones INTEGER NOT NULL, valid_all_zones INTEGER NOT NULL, valid_area TEXT NOT NULL, price_text TEXT NOT NULL, payment_text TEXT NOT NULL, pickup_code_ref TEXT NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS index_pickup_codes_order_id ON pickup_codes (pickup_code_id)");
      database.execSql("CREATE INDEX IF NOT EXISTS index_pickup_codes_product_template_id ON pickup_codes (product_template_id)");
      // Cache rows of type 'ac' and 'pr' are deleted here, whereas migrateOne and case 4 keep them
      // and only reset their expiration and version.
      database.execSql("DELETE FROM cache WHERE type_key = 'ac'");
      database.execSql("DELETE FROM cache WHERE type_key = 'pr'");
   }

   private final void migrateOne(DbTransaction database) {
      // The composite key allows one favourite per stop, line and destination; inserting the same
      // triple again violates the primary key.
      database.execSql("CREATE TABLE IF NOT EXISTS 'realtime_favorites' ('stop_id' TEXT NOT NULL, 'stop_name' TEXT NOT NULL, 'line_id' TEXT NOT NULL, 'line_name' TEXT NOT NULL, 'destination' TEXT NOT NULL, 'color' TEXT, 'text_color' TEXT, 'latitude' TEXT NOT NULL, 'longitude' TEXT NOT NULL, PRIMARY KEY('stop_id', 'line_id', 'destination'))");
      // Integer division turns milliseconds into whole seconds, e.g. 12,345 ms gives 12, so
      // expiration_date becomes the current second and version becomes '0'.
      database.execSql("UPDATE cache SET expiration_date = " + System.currentTimeMillis() / (long)1000 + ", version = '0' WHERE type_key = 'ac'");
      // The added date columns have no default, so existing actions and products rows hold NULL in
      // them.
      database.execSql("ALTER TABLE actions ADD COLUMN sale_from_date INTEGER");
      database.execSql("ALTER TABLE actions ADD COLUMN sale_to_date INTEGER");
      database.execSql("UPDATE cache SET expiration_date = " + System.currentTimeMillis() / (long)1000 + ", version = '0' WHERE type_key = 'pr'");
      database.execSql("ALTER TABLE products ADD COLUMN valid_from_date INTEGER");
      database.execSql("ALTER TABLE products ADD COLUMN valid_to_date INTEGER");
   }

   private final void migrateThree(DbTransaction database) {
      // Tickets with action_id 53 or 54 and no row in ticket_stops get exclude_suggestion = 1;
      // tickets that have stops keep their value.
      database.execSql("UPDATE tickets SET exclude_suggestion = 1 WHERE action_id IN (53,54) AND _id NOT IN (SELECT ticket_id FROM ticket_stops)");
      Context context = this.appContext;
      // The packageName + "_preferences" file opened with mode 0 (MODE_PRIVATE) is the name
      // Android uses for the default shared preferences.
      SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
      int versionCode = ContextExtensions.getVersionCode(context);
      // The keys carry the previous version code as a suffix: with versionCode 57 the removed keys
      // are upgradeReq56, upgradeReq.title56 and upgradeReq.message56; apply() writes without
      // blocking.
      preferences.edit().remove("upgradeReq" + (versionCode - 1)).remove("upgradeReq.title" + (versionCode - 1)).remove("upgradeReq.message" + (versionCode - 1)).apply();
   }

   private final void migrateTwo(DbTransaction database) {
      Cursor cursor = DatabaseHelper.query(database, "SELECT value FROM stbl WHERE key = ?", true, "phoneIdentifier");
      // Only the first matching row is read; if there is none, nothing is stored, but the stbl
      // delete below still runs.
      if (cursor.moveToFirst()) {
         String identityValue = IdentityConfig.value;
         PhoneIdentifierStore.store(cursor.getString(0));
      }
      cursor.close();
      // The delete follows the store, so the identifier leaves stbl only after
      // PhoneIdentifierStore has received it.
      database.delete("stbl", "key = ?", new String[]{"phoneIdentifier"});
   }

   @Override
   public final void migrateSchema(DbTransaction database) {
      // Each instance runs the single step selected by its index
      switch (this.version) {
         case 0:
            this.migrateThree(database);
            break;
         case 1:
            this.migrateOne(database);
            break;
         case 2:
            this.migrateTwo(database);
            break;
         case 3:
            this.migrateFour(database);
            break;
         case 4:
            // SQLite accepts an added NOT NULL column only with a non-null default, so existing
            // actions rows receive the empty string.
            database.execSql("ALTER TABLE actions ADD COLUMN ticket_machine_info TEXT NOT NULL DEFAULT ''");
            // Setting expiration_date to 0 puts the expiry of every 'ac' cache row at the epoch,
            // already in the past.
            database.execSql("UPDATE cache SET expiration_date = 0, version = '0' WHERE type_key = 'ac'");
            break;
         case 5:
            database.execSql("ALTER TABLE tickets ADD COLUMN temporarily_invalid_text TEXT DEFAULT NULL");
            break;
         case 6:
            // Every table uses IF NOT EXISTS, so a table that is already present keeps its current
            // columns and rows.
            TextBuilder.executeAll(database, "CREATE TABLE IF NOT EXISTS `TblPlace` (`placeId` TEXT NOT NULL, `name` TEXT NOT NULL, `locality` TEXT NOT NULL, `county` TEXT NOT NULL, `street` TEXT, `transportationType` INTEGER, `secondaryTransportationType` INTEGER, `thirdTransportationType` INTEGER, `fourthTransportationType` INTEGER, `type` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`placeId`))", "CREATE TABLE IF NOT EXISTS `TblMyPlace` (`id` INTEGER, `name` TEXT NOT NULL, `placeId` TEXT, `listPosition` INTEGER, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `TblRecentPlace` (`id` TEXT NOT NULL, `count` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `TblPreviousTravel` (`fromPlaceId` TEXT NOT NULL, `toPlaceId` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`fromPlaceId`, `toPlaceId`))");
            break;
         case 7:
            database.execSql("ALTER TABLE actions ADD COLUMN url TEXT DEFAULT NULL");
            break;
         case 8:
            database.execSql("ALTER TABLE realtime_favorites ADD COLUMN situation_subscription INTEGER NOT NULL DEFAULT FALSE");
            break;
         case 9:
            database.execSql("ALTER TABLE tickets ADD COLUMN remaining_consumptions INTEGER DEFAULT NULL");
            database.execSql("ALTER TABLE tickets ADD COLUMN consumption_validity TEXT DEFAULT NULL");
            database.execSql("CREATE TABLE IF NOT EXISTS carnet_consumptions (_id INTEGER NOT NULL,ticket_id INTEGER NOT NULL,start_date INTEGER NOT NULL,expiration_date INTEGER NOT NULL,PRIMARY KEY(_id))");
            break;
         case 10:
            // Above API level 29 the column is renamed in place; lower levels reach the same
            // layout by rebuilding the table.
            if (Build.VERSION.SDK_INT > 29) {
               database.execSql("ALTER TABLE product_templates RENAME COLUMN valid_periods_for_purchase TO sales_intervals");
            } else {
               // The rebuild renames the table to pt_tmp, creates product_templates with
               // sales_intervals, copies every row with _id kept and valid_periods_for_purchase
               // landing in sales_intervals, then drops pt_tmp; the copy must come before the drop
               // or the rows are lost.
               TextBuilder.executeAll(database, "ALTER TABLE product_templates RENAME TO pt_tmp", "CREATE TABLE product_templates (_id INTEGER PRIMARY KEY AUTOINCREMENT, pt_id INTEGER, name TEXT, product_owner_id INTEGER, all_zones_text TEXT, valid_ticket_desc TEXT, confirm_text TEXT, zone_type TEXT, purchase INTEGER, allow_pickup_code INTEGER, change_start_date INTEGER, cancel_ticket INTEGER, quick_purchase INTEGER, send_receipt INTEGER, nr_zones_valid_all INTEGER, max_total_passanger INTEGER, max_days_start_date INTEGER, min_allow_repurchase INTEGER, product_desc TEXT, min_count_discount INTEGER, sales_intervals TEXT, valid_minutes_per_zone TEXT, allow_change_zones INTEGER, allow_set_expiration_date INTEGER, allow_additional_ticket INTEGER)", "INSERT INTO product_templates(_id, pt_id, name, product_owner_id, all_zones_text, valid_ticket_desc, confirm_text, zone_type, purchase, allow_pickup_code, change_start_date, cancel_ticket, quick_purchase, send_receipt, nr_zones_valid_all, max_total_passanger, max_days_start_date, min_allow_repurchase, product_desc, min_count_discount, sales_intervals, valid_minutes_per_zone, allow_change_zones, allow_set_expiration_date, allow_additional_ticket) SELECT _id, pt_id, name, product_owner_id, all_zones_text, valid_ticket_desc, confirm_text, zone_type, purchase, allow_pickup_code, change_start_date, cancel_ticket, quick_purchase, send_receipt, nr_zones_valid_all, max_total_passanger, max_days_start_date, min_allow_repurchase, product_desc, min_count_discount, valid_periods_for_purchase, valid_minutes_per_zone, allow_change_zones, allow_set_expiration_date, allow_additional_ticket FROM pt_tmp", "DROP TABLE pt_tmp");
            }

            // These three columns are added on both paths; existing rows get '[]', NULL and 0.
            database.execSql("ALTER TABLE product_templates ADD COLUMN usage_intervals TEXT DEFAULT '[]'");
            database.execSql("ALTER TABLE product_templates ADD COLUMN temporarily_invalid_text TEXT DEFAULT NULL");
            database.execSql("ALTER TABLE product_templates ADD COLUMN invalid_outside_usage_intervals INTEGER DEFAULT 0");
      }

   }
}
