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
    override fun a(menuBuilder: n.l_2?, z10: Boolean) {
        if (this.flag1) {
            return
        }
        this.flag1 = true
        val actionBar = this.target as i.J_2
        val actionMenuView: ActionMenuView? = actionBar.a.a.b
        if (actionMenuView != null) {
            val actionMenuPresenter = actionMenuView.M
            if (actionMenuPresenter != null) {
                actionMenuPresenter.c()
                val popupHelper = actionMenuPresenter.M
                if (popupHelper != null && popupHelper.b()) {
                    popupHelper.j.dismiss()
                }
            }
        }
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
        if (!logic.a.b()) {
            val velocityTrackerState = logic.a
            val orientation = logic.b
            val d: Float = if (orientation == Orientation.Horizontal) i0.c_2.d(motionDurationMs) else i0.c_2.e(motionDurationMs)
            // When logic.d is set, the value is negated before it is handed over and the remainder
            // is negated back, so the caller sees it in its own direction.
            val coerceAndTrackRemainder = velocityTrackerState.e(if (logic.d) d * -1 else d)
            return logic.d(if (logic.d) coerceAndTrackRemainder * -1 else coerceAndTrackRemainder)
        }
        return 0L
    }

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
                val path = bufferedReader.path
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
            androidx.compose.ui.unit.Velocity.d(available, ((this.target as ScrollingLogic).b(available) as androidx.compose.ui.unit.Velocity).a)
        }
        (this.target as ScrollingLogic).g.value = false
        return androidx.compose.ui.unit.Velocity(velocity)
    }

    override fun m0(i: Int, j1: Long): Long {
        // Only the source value 2 sets the flag; this method never consumes anything.
        if (i == 2) {
            (this.target as ScrollingLogic).g.value = true
        }
        return 0L
    }

    override fun d(menuBuilder: n.l_2?): Boolean {
        (this.target as i.J_2).b.onMenuOpened(108, menuBuilder)
        return true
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
