/*
 * Room's concrete database: it builds the SQLite open helper, names the tables whose writes are
 * tracked, empties them all on request and hands out each DAO. Every DAO getter makes its DAO at
 * most once, under this instance's monitor, and caches it in a volatile field, so later calls
 * return the same object without locking. The open helper gets JourneyView built on this instance,
 * and onSchemaCreated and onSchemaOpened pass create and open events on to the registered
 * callbacks. The same 23 table names appear in createInvalidationTracker and clearAllTables, so a
 * table added to one list belongs in the other.
 */
package no.calvadex.mobile.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import data.ListFactory
import data.PlaceDao
import data.ProviderFactory
import data.QueryFactory
import data.TblPlaceDao
import data.TicketDao
import app.data.TypedHolder
import schema.JourneyView
import transit.ActionsDao
import transit.CarnetDao
import transit.PickupCodesDao
import transit.TicketsDao as PriceInfo
import app.transit.paging.RefreshController
import transit.StopsDao
import transit.ZonesDao
import java.util.Collections

/**
 * The historyDao getter in the base class synchronizes on this same instance, so all lazy DAO
 * creation shares one monitor.
 */
class AppDatabase_Impl() : AppDatabase() {
  @Volatile
  private var ticketsDao: PriceInfo? = null

  @Volatile
  private var carnetDao: CarnetDao? = null

  @Volatile
  private var closestStopsDao: RefreshController? = null

  @Volatile
  private var zonesDao: ZonesDao? = null

  @Volatile
  private var stopsDao: StopsDao? = null

  @Volatile
  private var actionsDao: ActionsDao? = null

  @Volatile
  private var realtimeFavoritesDao: TypedHolder? = null

  @Volatile
  private var pickupCodesDao: PickupCodesDao? = null

  @Volatile
  private var placeDao: PlaceDao? = null

  @Volatile
  private var tblPlaceDao: TblPlaceDao? = null

  @Volatile
  private var ticketDao: TicketDao? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper wraps JourneyView, built on this database, and the two fixed strings; it
    // becomes the callback of the SQLite helper that the configuration's factory builds below,
    // under the file name from config.name.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, JourneyView(this),
        "08fd38cfa798537a8829b1b05bb944d2", "052cc45262a9ccf40afb54c1c71d2e24")
    val _helperConfiguration: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_helperConfiguration)
    return _helper
  }

  /** Called by the schema once it has created a new database: the callbacks hear of it. */
  internal fun onSchemaCreated(db: SupportSQLiteDatabase) {
    // mCallbacks may be null, in which case nothing is told.
    mCallbacks?.forEach { it.onCreate(db) }
  }

  /**
   * Called by the schema on each open: the database keeps the handle, starts watching the tables
   * and tells the callbacks.
   */
  internal fun onSchemaOpened(db: SupportSQLiteDatabase) {
    // The handle is stored before the tracker starts and the callbacks run, so anything they do
    // through this database finds it set.
    mDatabase = db
    internalInitInvalidationTracker(db)
    mCallbacks?.forEach { it.onOpen(db) }
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: no table has a shadow table and no view maps onto tables, so only the
    // named tables themselves are watched.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tickets", "ticket_profiles",
        "tickets_data", "pickup_codes", "pickup_code_profiles", "stops", "stop_transport_sub_modes",
        "stops_history", "zones", "zones_history", "closest_stops", "cache", "ticket_zones",
        "ticket_stops", "pickup_code_zones", "pickup_code_stops", "actions", "realtime_favorites",
        "carnet_consumptions", "TblPlace", "TblMyPlace", "TblRecentPlace", "TblPreviousTravel")
  }

  public override fun clearAllTables() {
    // Unless main-thread queries were allowed, a call from the main thread fails here, before any
    // handle is opened.
    assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      // All deletes run in one transaction, so either every table is emptied or, if a delete
      // throws, none are and the exception propagates after the finally block.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `tickets`")
      _db.execSQL("DELETE FROM `ticket_profiles`")
      _db.execSQL("DELETE FROM `tickets_data`")
      _db.execSQL("DELETE FROM `pickup_codes`")
      _db.execSQL("DELETE FROM `pickup_code_profiles`")
      _db.execSQL("DELETE FROM `stops`")
      _db.execSQL("DELETE FROM `stop_transport_sub_modes`")
      _db.execSQL("DELETE FROM `stops_history`")
      _db.execSQL("DELETE FROM `zones`")
      _db.execSQL("DELETE FROM `zones_history`")
      _db.execSQL("DELETE FROM `closest_stops`")
      _db.execSQL("DELETE FROM `cache`")
      _db.execSQL("DELETE FROM `ticket_zones`")
      _db.execSQL("DELETE FROM `ticket_stops`")
      _db.execSQL("DELETE FROM `pickup_code_zones`")
      _db.execSQL("DELETE FROM `pickup_code_stops`")
      _db.execSQL("DELETE FROM `actions`")
      _db.execSQL("DELETE FROM `realtime_favorites`")
      _db.execSQL("DELETE FROM `carnet_consumptions`")
      _db.execSQL("DELETE FROM `TblPlace`")
      _db.execSQL("DELETE FROM `TblMyPlace`")
      _db.execSQL("DELETE FROM `TblRecentPlace`")
      _db.execSQL("DELETE FROM `TblPreviousTravel`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs whether or not the deletes succeeded: a full checkpoint copies the write-ahead log
      // back into the main file, and the cursor from query is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open on this handle, as when this was called from within one.
      if(!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    // Each DAO class maps to an empty list: none of them needs a type converter.
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(PriceInfo::class.java, Collections.emptyList())
    _typeConvertersMap.put(CarnetDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(RefreshController::class.java, Collections.emptyList())
    _typeConvertersMap.put(ZonesDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(StopsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ActionsDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PickupCodesDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TicketDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(PlaceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TblPlaceDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TypedHolder::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No auto migrations are declared, so this returns an empty list whatever specs are passed in.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * This DAO has a no-argument constructor and its fields are set one by one; all are set on _tmp
   * before it is stored, so no thread sees a half-filled DAO through the field. The numbers passed
   * to the factories are kept as they are.
   */
  public override fun getTblPlaceDao(): TblPlaceDao = if(tblPlaceDao != null) {
    tblPlaceDao!!
  } else {
    synchronized(this) {
      // Second check inside the lock: a thread that waited here while another made the DAO returns
      // that one rather than making a second.
      if(tblPlaceDao == null) {
        val _tmp: TblPlaceDao = TblPlaceDao()
        _tmp.primary = ProviderFactory(this@AppDatabase_Impl, 3)
        _tmp.secondary = ListFactory(this@AppDatabase_Impl, 1)
        _tmp.kind = this@AppDatabase_Impl
        tblPlaceDao = _tmp
      }
      tblPlaceDao!!
    }
  }

  public override fun getPlaceDao(): PlaceDao = if(placeDao != null) {
    placeDao!!
  } else {
    synchronized(this) {
      if(placeDao == null) {
        placeDao = PlaceDao(this@AppDatabase_Impl)
      }
      placeDao!!
    }
  }

  public override fun getTicketsDao(): PriceInfo = if(ticketsDao != null) {
    ticketsDao!!
  } else {
    synchronized(this) {
      if(ticketsDao == null) {
        ticketsDao = PriceInfo(this@AppDatabase_Impl)
      }
      ticketsDao!!
    }
  }

  public override fun getClosestStopsDao(): RefreshController = if(closestStopsDao != null) {
    closestStopsDao!!
  } else {
    synchronized(this) {
      if(closestStopsDao == null) {
        closestStopsDao = RefreshController(this@AppDatabase_Impl)
      }
      closestStopsDao!!
    }
  }

  public override fun getZonesDao(): ZonesDao = if(zonesDao != null) {
    zonesDao!!
  } else {
    synchronized(this) {
      if(zonesDao == null) {
        zonesDao = ZonesDao(this@AppDatabase_Impl)
      }
      zonesDao!!
    }
  }

  public override fun getStopsDao(): StopsDao = if(stopsDao != null) {
    stopsDao!!
  } else {
    synchronized(this) {
      if(stopsDao == null) {
        stopsDao = StopsDao(this@AppDatabase_Impl)
      }
      stopsDao!!
    }
  }

  public override fun getCarnetDao(): CarnetDao = if(carnetDao != null) {
    carnetDao!!
  } else {
    synchronized(this) {
      if(carnetDao == null) {
        carnetDao = CarnetDao(this@AppDatabase_Impl)
      }
      carnetDao!!
    }
  }

  public override fun getPickupCodesDao(): PickupCodesDao = if(pickupCodesDao != null) {
    pickupCodesDao!!
  } else {
    synchronized(this) {
      if(pickupCodesDao == null) {
        pickupCodesDao = PickupCodesDao(this@AppDatabase_Impl)
        // Runs only on the call that creates the DAO, inside the lock, so it happens once per
        // database instance.
        RealtimeFavoriteAdapters.attach(pickupCodesDao!!, this@AppDatabase_Impl)
      }
      pickupCodesDao!!
    }
  }

  public override fun getActionsDao(): ActionsDao = if(actionsDao != null) {
    actionsDao!!
  } else {
    synchronized(this) {
      if(actionsDao == null) {
        actionsDao = ActionsDao(this@AppDatabase_Impl)
      }
      actionsDao!!
    }
  }

  public override fun getRealtimeFavoritesDao(): TypedHolder = if(realtimeFavoritesDao !=
      null) {
    realtimeFavoritesDao!!
  } else {
    synchronized(this) {
      if(realtimeFavoritesDao == null) {
        realtimeFavoritesDao = TypedHolder(this@AppDatabase_Impl)
      }
      realtimeFavoritesDao!!
    }
  }

  public override fun getTicketDao(): TicketDao = if(ticketDao != null) {
    ticketDao!!
  } else {
    synchronized(this) {
      if(ticketDao == null) {
        // Built like the place table DAO: the three factories and kind are set before it is
        // stored; the two QueryFactory instances differ only in the number passed.
        val _tmp: TicketDao = TicketDao()
        _tmp.primary = ProviderFactory(this@AppDatabase_Impl, 0)
        _tmp.secondary = QueryFactory(this@AppDatabase_Impl, 0)
        _tmp.tertiary = QueryFactory(this@AppDatabase_Impl, 1)
        _tmp.kind = this@AppDatabase_Impl
        ticketDao = _tmp
      }
      ticketDao!!
    }
  }
}
