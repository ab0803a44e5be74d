/*
 * Exercises several TypedDelegate constructors. One wraps an Adapter, so that reading and writing
 * put a JSON object around the adapter's single field. One appends numbers to a StringBuilder,
 * another exposes a boolean flag, and one takes a z1.h_2 built from a two-argument lambda together
 * with a flag that isMatch falls back on.
 */
package app.misc

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.MapJsonWriter
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TypedDelegateTest {
    /** Reads and writes the single field "name" of an object the delegate has opened. */
    private object NameAdapter : Adapter<Any?> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
            // No beginObject here: the test expects TypedDelegate to open the object before this
            // read and close it after, so the reader is already at the field name.
            reader.nextName()
            return reader.nextString()
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
            writer.name("name").value(value as String)
        }
    }

    @Test
    fun objectAdapterBracketsTheDelegatesRead() {
        // Both values of the third constructor argument must give the same result, so the read is
        // checked once with each.
        for (buffered in listOf(false, true)) {
            val reader = BufferedSourceJsonReader(Buffer().writeUtf8("""{"name":"Oslo S"}"""))
            val value = TypedDelegate(8, NameAdapter, buffered).fromJson(reader, CustomScalarAdapters.Empty)
            assertEquals("Oslo S", value)
        }
    }

    @Test
    fun objectAdapterWritesAnObject() {
        val writer = MapJsonWriter()
        TypedDelegate(8, NameAdapter, true).toJson(writer, CustomScalarAdapters.Empty, "Oslo S")
        assertEquals(mapOf("name" to "Oslo S"), writer.root())
    }

    @Test
    fun numbersAreJoinedWithCommas() {
        val builder = StringBuilder()
        val delegate = TypedDelegate(builder)
        // The first argument is null in every call, and a separator goes only between numbers, so
        // the result has no leading comma.
        delegate.b(null, 3)
        delegate.b(null, 7)
        delegate.b(null, 9)
        assertEquals("3, 7, 9", builder.toString())
    }

    @Test
    fun theUpgradeFlagIsFlag1() {
        // The flag starts false with this constructor, and isFlagSet reads the value the flag
        // property sets.
        val delegate = TypedDelegate(Any(), 6)
        assertFalse(delegate.flag)
        delegate.flag = true
        assertTrue(delegate.isFlagSet())
    }

    @Test
    fun undecidedDirectionFallsBackToTheFlag() {
        // Worked cases: the lambda returning 2 with the flag set, or 0 with it clear, gives a
        // match; returning 1 gives none even with the flag set.
        assertTrue(TypedDelegate(z1.h_2 { _, _ -> 2 }, true).isMatch(0, "abc"))
        assertTrue(TypedDelegate(z1.h_2 { _, _ -> 0 }, false).isMatch(0, "abc"))
        assertFalse(TypedDelegate(z1.h_2 { _, _ -> 1 }, true).isMatch(0, "abc"))
    }
}
