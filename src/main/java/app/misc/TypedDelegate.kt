@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.appcompat.widget.ActionMenuView
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.json.readAny
import com.apollographql.apollo3.api.json.writeAny

// Serves several unrelated roles; [tag] selects how toString() behaves.
class TypedDelegate(
    @JvmField var tag: Int,
    @JvmField val target: Any?,
    @JvmField var flag1: Boolean
) : u0.a_2, P4.j, n.x_2, Adapter<Any?> {

    /**
     * Tag-only constructor; flag1 starts false, so target is used for every branch that checks it.
     */
    constructor(target: Any?, tag: Int) : this(tag, target, false) {
    }

    /**
     * Tag 9; flag1 becomes the answer isMatch gives when the algorithm cannot decide.
     */
    constructor(o: z1.h_2, flag1: Boolean) : this(9, o, flag1) {
    }

    constructor(flag1: Boolean, str: String) : this(7, str, flag1) {
    }

    /**
     * Tag 2 starts with flag1 set so the first number appended to the builder has no leading
     * separator.
     */
    constructor(builder: StringBuilder) : this(2, builder, true) {
    }

    /**
     * flag1 acts as a re-entrancy guard here: closing the panel can call back into this method,
     * and the nested call returns at once.
     */
    override fun a(menuBuilder: n.l_2, z10: Boolean) {
        if (this.flag1) {
            return
        }
        this.flag1 = true
        val actionBar = this.target as i.J_2
        // The toolbar hides its overflow menu and any open sub menu popup.
        actionBar.a.dismissPopupMenus()
        // flag1 is cleared only after onPanelClosed returns, so any callback during it is ignored.
        actionBar.b.onPanelClosed(108, menuBuilder)
        this.flag1 = false
    }

    override fun b(value: P4.i_2?, i: Int) {
        if (this.flag1) {
            // The first call appends the number alone and clears flag1; later calls prefix ", ",
            // giving output like "3, 7, 9".
            val stringBuilder = this.target as StringBuilder
            this.flag1 = false
            stringBuilder.append(i)
            return
        }
        val stringBuilder = this.target as StringBuilder?
        stringBuilder!!.append(", ")
        stringBuilder.append(i)
    }

    override fun b0(densityMs: Long, motionDurationMs: Long, itemCount: Int): Long {
        // With flag1 false nothing is consumed, so this always returns 0.
        if (!this.flag1) {
            return 0L
        }
        val logic = this.target as ScrollingLogic
        // Nothing is taken while the state scrolls by itself; otherwise the offset along the
        // orientation goes to the state, reversed there and back when the direction is.
        return logic.performRawScroll(androidx.compose.ui.geometry.Offset(motionDurationMs)).packedValue
    }

    @OptIn(com.apollographql.apollo3.annotations.ApolloInternal::class)
    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        var bufferedReader = reader
        if (this.flag1) {
            // A reader that is already a MapJsonReader is used as is; any other reader is first read into a
            // map and wrapped.
            if (bufferedReader !is com.apollographql.apollo3.api.json.MapJsonReader) {
                val jsonReaderPeek = bufferedReader.peek()
                if (jsonReaderPeek != JsonReader.Token.BEGIN_OBJECT) {
                    // Only an object can be buffered; any other token fails here before anything
                    // is consumed.
                    throw IllegalStateException("Failed to buffer json reader, expected `BEGIN_OBJECT` but found `" + jsonReaderPeek.name + "` json token")
                }
                val path = bufferedReader.getPath()
                val map = bufferedReader.readAny() as Map<String, Any?>
                bufferedReader = com.apollographql.apollo3.api.json.MapJsonReader(map, path)
            }
        }
        // beginObject and endObject bracket the delegate's read, so the delegate sees only the object's fields.
        bufferedReader.beginObject()
        val any: Any? = (this.target as Adapter<Any?>).fromJson(bufferedReader, customScalarAdapters)
        bufferedReader.endObject()
        return any
    }

    override suspend fun j0(consumed: Long, available: Long): Any {
        val velocity: Long = if (!this.flag1) {
            0L
        } else {
            // velocity is available minus what the ScrollingLogic target reports back; with flag1 false it
            // is 0.
            (androidx.compose.ui.unit.Velocity(available) - (this.target as ScrollingLogic).doFlingAnimation(androidx.compose.ui.unit.Velocity(available))).packedValue
        }
        return androidx.compose.ui.unit.Velocity(velocity)
    }

    override fun m0(i: Int, j1: Long): Long {
        // This method never consumes anything.
        return 0L
    }

    override fun d(menuBuilder: n.l_2): Boolean {
        (this.target as i.J_2).b.onMenuOpened(108, menuBuilder)
        return true
    }

    /** The flag under the name the database upgrade reads and sets (the spinner shown once). */
    var flag: Boolean
        get() = flag1
        set(value) {
            flag1 = value
        }

    fun isFlagSet(): Boolean {
        return this.flag1
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, obj: Any?) {
        if (this.flag1) {
            // With flag1 set, a writer that is not com.apollographql.apollo3.api.json.a MapJsonWriter gets the output built in a separate com.apollographql.apollo3.api.json.MapJsonWriter
            // first, then copied across in one call.
            if (writer !is com.apollographql.apollo3.api.json.MapJsonWriter) {
                val bufferWriter = com.apollographql.apollo3.api.json.MapJsonWriter()
                bufferWriter.beginObject()
                (this.target as Adapter<Any?>).toJson(bufferWriter, customScalarAdapters, obj)
                bufferWriter.endObject()
                writer.writeAny(bufferWriter.root()!!)
                return
            }
        }
        writer.beginObject()
        (this.target as Adapter<Any?>).toJson(writer, customScalarAdapters, obj)
        writer.endObject()
    }

    override fun toString(): String {
        when (this.tag) {
            1 -> {
                // For tag 1, a set flag prints "FALL_THROUGH" in place of the target.
                val boolToString: String = if (this.flag1) "FALL_THROUGH" else this.target.toString()
                return boolToString
            }
            else -> return super.toString()
        }
    }

    fun isMatch(i: Int, csIndex: CharSequence?): Boolean {
        // Throws when the text is null, the index is negative, or the index is past the text's
        // end; i equal to the length is allowed.
        if (csIndex == null || i < 0 || csIndex.length - i < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = this.target as z1.h_2?
            ?: return this.isFlagSet()
        // Result 0 means match and 1 means no match; any other result falls back to flag1.
        return when (algorithm.a(i, csIndex)) {
            0 -> true
            1 -> false
            else -> this.isFlagSet()
        }
    }
}
