/*
 * Exercises TicketDao's stored places against a fresh in-memory PlaceDb for each test. It covers
 * inserting, loading with the linked TblPlace rows, rewriting a row or adding one through
 * deleteRecord, deleting by id, and writing a place twice. The dao is wired by hand, and every
 * factory gets the same database, so all of them see the same rows. Place rows are written through
 * PlaceDao, then joined through each stored place's placeId.
 */
package data

import androidx.room.Room
import app.db.tables.TblMyPlace
import app.db.tables.TblPlace
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TicketDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PlaceDb::class.java)
        .allowMainThreadQueries()
        .build()

    // Built the way AppDatabase_Impl builds it.
    private val dao = TicketDao().apply {
        primary = ProviderFactory(db, 0)
        secondary = QueryFactory(db, 0)
        tertiary = QueryFactory(db, 1)
        kind = db
    }

    private val oslo = TblPlace("NSR:StopPlace:1", "Oslo S", "Oslo", "Oslo", null, 1, null, null, null, 2, 59.91, 10.75)

    @After
    fun close() = db.close()

    @Test
    fun storedPlacesComeBackWithTheirPlaceRows() {
        PlaceDao(db).insert(oslo)
        // A null id lets the database assign one. Home has no placeId, so no place row is linked
        // to it.
        dao.insert(TblMyPlace(null, "Home", null, 5))
        dao.insert(TblMyPlace(null, "Work", oslo.placeId, 1))

        val records = dao.loadPlaces().associateBy { it.name }
        assertEquals(listOf(oslo), records.getValue("Work").places)
        // Even with no linked row, places is an empty list, not null.
        assertTrue(records.getValue("Home").places!!.isEmpty())
    }

    @Test
    fun placesAreRewrittenUnderTheirIdOrAdded() {
        dao.insert(TblMyPlace(null, "Home", null, 5))
        // The id is read back because the database assigned it.
        val id = dao.loadPlaces().single().myPlace!!.id!!

        // With Home's id the row is rewritten in place, gaining oslo's placeId and position 0.
        // With a null id, Cabin is added as a new row at position 1.
        dao.deleteRecord(TblMyPlace(id, "Home", oslo.placeId, 0))
        dao.deleteRecord(TblMyPlace(null, "Cabin", null, 1))

        // Sorting by listPosition (Home 0, Cabin 1) makes the check independent of the order the
        // query returns rows in.
        val stored = dao.loadPlaces().map { it.myPlace!! }.sortedBy { it.listPosition }
        assertEquals(listOf("Home", "Cabin"), stored.map { it.name })
        assertEquals(id, stored[0].id)
        assertEquals(oslo.placeId, stored[0].placeId)
    }

    @Test
    fun deleteByIdRemovesOnlyThatPlace() {
        dao.insert(TblMyPlace(null, "Home", null, 0))
        dao.insert(TblMyPlace(null, "Work", null, 1))
        // Home is found by name because its id comes from the database.
        val home = dao.loadPlaces().first { it.name == "Home" }.myPlace!!.id!!

        dao.deleteById(home)

        assertEquals(listOf("Work"), dao.loadPlaces().map { it.name })
    }

    @Test
    fun aPlaceWrittenAgainReplacesTheStoredCopy() {
        val places = PlaceDao(db)
        places.insert(oslo)
        // The copy has the same placeId. The second write replaces the stored row instead of
        // adding one, so the join returns only the new name.
        places.insert(oslo.copy(name = "Oslo sentralstasjon"))
        dao.insert(TblMyPlace(null, "Work", oslo.placeId, 0))

        assertEquals(listOf("Oslo sentralstasjon"), dao.loadPlaces().single().places!!.map { it.name })
    }
}
