/*
 * Builds Moshi with an AdapterMethodsFactory that holds one to-JSON method and one from-JSON
 * method for Point, in two styles. Converting methods map Point to and from String, and the String
 * goes through its own adapter. Streaming methods write and read the JSON themselves. The methods
 * are found by reflection and wrapped by hand. moshi.adapter(Point) then gets its adapter from the
 * factory.
 */
package jsonadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import jsonbuilder.MoshiBuilder
import jsonutil.AnnotationSets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AdapterMethodsFactoryTest {
    data class Point(val x: Int, val y: Int)

    /**
     * Point becomes the text "x,y", and the String adapter writes that text as a quoted JSON
     * string.
     */
    class PointAsText {
        @ToJson
        fun toJson(point: Point): String = "${point.x},${point.y}"

        @FromJson
        fun fromJson(text: String): Point = text.split(",").let { Point(it[0].toInt(), it[1].toInt()) }
    }

    /**
     * Point is written and read as a two-element JSON array, x first.
     */
    class PointStreaming {
        @ToJson
        fun toJson(writer: JsonWriter, point: Point) {
            writer.beginArray().value(point.x).value(point.y).endArray()
        }

        @FromJson
        fun fromJson(reader: JsonReader): Point {
            reader.beginArray()
            val point = Point(reader.nextInt(), reader.nextInt())
            reader.endArray()
            return point
        }
    }

    /**
     * Each call builds a new Moshi whose factory holds exactly this pair of methods.
     */
    private fun moshiWith(to: AdapterMethod, from: AdapterMethod) = MoshiBuilder(1).apply {
        factories.add(AdapterMethodsFactory(listOf(to), listOf(from)))
    }.build()

    @Test
    fun convertingMethodsGoThroughTheDelegateAdapter() {
        val adapter = PointAsText()
        val toJson = PointAsText::class.java.getDeclaredMethod("toJson", Point::class.java)
        val fromJson = PointAsText::class.java.getDeclaredMethod("fromJson", String::class.java)
        val none = AnnotationSets.NO_ANNOTATIONS
        // Both wrappers share one PointAsText instance. Each passes its reflected method's own
        // generic parameter and return types, with no qualifier annotations.
        val moshi = moshiWith(
            CustomAdapterMethod(Point::class.java, none, adapter, toJson, 1, false, toJson.genericParameterTypes, toJson.genericReturnType, none, none, 0),
            CustomAdapterMethod(Point::class.java, none, adapter, fromJson, 1, false, fromJson.genericParameterTypes, fromJson.genericReturnType, none, none, 1)
        )
        val jsonAdapter = moshi.adapter(Point::class.java)
        // Point(3, 4) becomes the text 3,4, which the String adapter writes with quotes.
        assertEquals("\"3,4\"", jsonAdapter.toJson(Point(3, 4)))
        assertEquals(Point(5, 6), jsonAdapter.fromJson("\"5,6\""))
        // A JSON null reads back as a null Point.
        assertNull(jsonAdapter.fromJson("null"))
    }

    @Test
    fun streamingMethodsReadAndWriteThemselves() {
        val adapter = PointStreaming()
        val toJson = PointStreaming::class.java.getDeclaredMethod("toJson", JsonWriter::class.java, Point::class.java)
        val fromJson = PointStreaming::class.java.getDeclaredMethod("fromJson", JsonReader::class.java)
        val none = AnnotationSets.NO_ANNOTATIONS
        val moshi = moshiWith(
            LibraryAdapterMethod(Point::class.java, none, adapter, toJson, 2, 2, true, 0),
            LibraryAdapterMethod(Point::class.java, none, adapter, fromJson, 1, 1, true, 1)
        )
        val jsonAdapter = moshi.adapter(Point::class.java)
        // The writer emits the array compactly, with no spaces.
        assertEquals("[1,2]", jsonAdapter.toJson(Point(1, 2)))
        assertEquals(Point(7, 8), jsonAdapter.fromJson("[7,8]"))
    }
}
