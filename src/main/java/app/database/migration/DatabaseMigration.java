/*
 * Database callback that builds the tables through DatabaseHelper when the database is created,
 * and sets a Norwegian locale when it is configured.
 */
package app.database.migration;

import app.sqlite.DbTransaction;
import app.storage.DatabaseCallback;
import app.ui2.LocaleUtils;

public final class DatabaseMigration extends DatabaseCallback {
   @Override
   public final void create(DbTransaction database) {
      DatabaseHelper.createTables(database);
   }

   @Override
   public final void configure(DbTransaction database) {
      database.setLocale(LocaleUtils.NORWEGIAN_LOCALE);
   }
}
