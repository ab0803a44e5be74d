/*
 * Checks TblPlaceDao's recent-place reads and rewrites against an in-memory PlaceDb. JUnit makes a
 * new instance for each test, so each test gets a fresh empty database, which @After closes. The
 * dao's fields are filled by hand before use. Rows go in through primary, repeat visits go through
 * secondary, and selectRecentPlaces reads the rows back.
 */
package data

import androidx.room.Room
import app.db.tables.TblPlace
import app.db.tables.TblRecentPlace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TblPlaceDaoTest {
    /**
     * Room throws on queries on the main thread, and Robolectric runs the test there, so
     * main-thread queries are allowed.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaceDb::class.java)
        .allowMainThreadQueries()
        .build()

    // Built the way AppDatabase_Impl builds it.
    private val dao = TblPlaceDao().apply {
        primary = ProviderFactory(db, 3)
        secondary = ListFactory(db, 1)
        kind = db
    }

    private val oslo = TblPlace("NSR:StopPlace:1", "Oslo S", "Oslo", "Oslo", null, 1, null, null, null, 2, 59.91, 10.75)

    @After
    fun close() = db.close()

    @Test
    fun recentPlacesComeWithTheirPlaceRows() {
        PlaceDao(db).insert(oslo)
        dao.primary.insert(TblRecentPlace(oslo.placeId, 0, 100L))
        dao.primary.insert(TblRecentPlace("unknown", 0, 200L))

        // Results are keyed by the recent row's id. The !! means each result must carry its recent
        // row.
        val recent = dao.selectRecentPlaces().blockingGet().associateBy { it.place!!.id }
        assertEquals(listOf(oslo), recent.getValue(oslo.placeId).entries)
        // A recent row whose id has no place row is still returned, with an empty entries list.
        assertEquals(emptyList<TblPlace>(), recent.getValue("unknown").entries)
    }

    @Test
    fun aRepeatVisitRewritesTheRowByItsId() {
        dao.primary.insert(TblRecentPlace(oslo.placeId, 0, 100L))
        // The row has the same id, so it replaces the stored one: count goes from 0 to 1 and
        // timeStamp from 100 to 300. single() shows that no second row was added.
        dao.secondary.handle(TblRecentPlace(oslo.placeId, 1, 300L))

        val stored = dao.selectRecentPlaces().blockingGet().single().place!!
        assertEquals(1, stored.count)
        assertEquals(300L, stored.timeStamp)
    }
}
