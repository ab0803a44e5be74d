/*
 * Small stateless helpers: StringBuilder concatenation, one step of a hash-combining formula for
 * several value types, lookups from 1-based integer codes to names or numbers, null checks through
 * Kotlin's Intrinsics, and steps that store a value as a composer's remembered value. None keeps
 * state, so call order doesn't matter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.util

import androidx.compose.foundation.interaction.MutableInteractionSource
import B0.i_2
import androidx.compose.runtime.ComposerImpl
import app.context.IntChecks
import app.text.TextBuilder
import androidx.compose.ui.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Intrinsics
import org.json.JSONObject
import java.util.Locale

object Values {
    /**
     * Readies the settings screen's info texts (the instance name and the app version, what
     * customer service asks for): each gets the theme's font ([widgets.applyFonts]) and can be
     * selected and copied.
     */
    fun attachInfoTexts(inflater: android.view.LayoutInflater, vararg texts: android.widget.TextView) {
        // An empty vararg changes nothing.
        texts.forEach {
            widgets.applyFonts(inflater, it)
            it.setTextIsSelectable(true)
        }
    }

    /**
     * concatInt(7, "id") returns "id7"; the number follows the prefix.
     */
    public fun concatInt(i: Int, prefix: String): String {
        return StringBuilder(prefix).append(i).toString()
    }

    /**
     * j is stored as the composer's remembered value first, and only then are i and
     * fieldDescriptor handed to the composer's apply.
     */
    public fun writeField(j: Int, protoWriter: ComposerImpl, i: Int, fieldDescriptor: i_2) {
        protoWriter.updateRememberedValue(j)
        protoWriter.apply(i, fieldDescriptor)
    }

    /**
     * One hash-combining step, the value's hash plus the running total, times the multiplier: with
     * i 5, z true (hash 1231) and i2 31, the result is (1231 + 5) * 31 = 38316; products beyond
     * Int range wrap.
     */
    public fun hashBoolean(i: Int, z: Boolean, i2: Int): Int {
        return (z.hashCode() + i) * i2
    }

    public fun concatStrings(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    /**
     * value 5, from 2, factor 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    public fun linearMap(value: Float, from: Float, factor: Float, offset: Float): Float {
        return (value - from) * factor + offset
    }

    /**
     * A Float hashes as its bit pattern, so 0.0f and -0.0f give different results.
     */
    public fun hashFloat(value: Float, i: Int, i2: Int): Int {
        return (value.hashCode() + i) * i2
    }

    /**
     * A Long hashes as its high and low 32 bits xored, so j 5 hashes to 5 and yields (5 + i) * i2.
     */
    public fun hashLong(i: Int, i2: Int, j: Long): Int {
        return (j.hashCode() + i) * i2
    }

    /**
     * value is only null-checked, with expression as the message; the result is read from json
     * under name, and org.json's getString throws if name is absent.
     */
    public fun getJsonString(value: String?, expression: String, json: JSONObject, name: String, resultExpression: String): String {
        Intrinsics.checkNotNullExpressionValue(value, expression)
        val string = json.getString(name)
        Intrinsics.checkNotNullExpressionValue(string, resultExpression)
        return string
    }

    public fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * A List's hash depends on its elements in order, so equal lists give equal results.
     */
    public fun hashList(list: List<*>, i: Int, i2: Int): Int {
        return (list.hashCode() + i) * i2
    }

    /**
     * Throws when i is 0, because the null check is handed null with objectString as the parameter
     * name; any other i returns quietly.
     */
    public fun requireNotNull(i: Int, objectString: String) {
        if (i == 0) {
            Intrinsics.checkNotNullParameter(null, objectString)
        }
    }

    public fun appendBoolChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    public fun appendViewTag(view: RecyclerView, sb: StringBuilder): String {
        // The list's exception label: its view, adapter, layout manager and context.
        sb.append(" $view, adapter:${view.adapter}, layout:${view.layoutManager}, context:${view.context}")
        // The result includes whatever sb held before this call.
        return sb.toString()
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending; (3, "a", "b") holds
     * "a3b".
     */
    public fun appendIntAndStrings(i2: Int, prefix: String, suffix: String): StringBuilder {
        var builder = StringBuilder(prefix)
        builder.append(i2)
        builder.append(suffix)
        return builder
    }

    /**
     * Values are checked in argument order; if one check throws, the later values are never
     * checked.
     */
    public fun validateInts(i: Int, i2: Int, i3: Int, i4: Int, i5: Int) {
        IntChecks.validate(i)
        IntChecks.validate(i2)
        IntChecks.validate(i3)
        IntChecks.validate(i4)
        IntChecks.validate(i5)
    }

    /**
     * locale is only null-checked; the lowering itself uses locale2.
     */
    public fun toLowerLocale(locale: Locale?, format: String, str: String, locale2: Locale, resultExpression: String): String {
        Intrinsics.checkNotNullExpressionValue(locale, format)
        var lowered = str.lowercase(locale2)
        Intrinsics.checkNotNullExpressionValue(lowered, resultExpression)
        return lowered
    }

    /**
     * Codes 1 to 12 map to token names; any other code yields the text "null", not a null
     * reference.
     */
    fun jsonTokenName(i: Int): String {
        return when (i) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "LONG"
            9 -> "BOOLEAN"
            10 -> "NULL"
            11 -> "END_DOCUMENT"
            12 -> "ANY"
            else -> "null"
        }
    }

    fun statusName(i: Int): String {
        return when (i) {
            1 -> "OK"
            2 -> "BAD_CONFIG"
            else -> "null"
        }
    }

    /**
     * Same fallback as statusName, with code 3 added.
     */
    fun errorCodeName(i: Int): String {
        return when (i) {
            1 -> "OK"
            2 -> "BAD_CONFIG"
            3 -> "AUTH_ERROR"
            else -> "null"
        }
    }

    /**
     * Codes 1 to 5 map to one less, so 3 gives 2; any other code throws NullPointerException.
     */
    fun codeToLong(i: Int): Long {
        return when (i) {
            1 -> 0L
            2 -> 1L
            3 -> 2L
            4 -> 3L
            5 -> 4L
            else -> throw NullPointerException()
        }
    }

    /**
     * Only codes 1 and 2 are known; others throw NullPointerException.
     */
    fun typeName(i: Int): String {
        return when (i) {
            1 -> "BASE"
            2 -> "REALTIME"
            else -> throw NullPointerException()
        }
    }

    /**
     * i counts from the end starting at 1, so i 1 returns the last element, and i 0 or above the
     * size is out of bounds.
     */
    fun elementFromEnd(i: Int, array: ArrayList<*>): Any? {
        return array[array.size - i]
    }

    /**
     * j is read as a packed Compose Color and appended in Color's text form, followed by suffix;
     * nothing is returned.
     */
    fun appendLongAndString(j: Long, suffix: String, builder: StringBuilder) {
        builder.append(Color(j.toULong()).toString())
        builder.append(suffix)
    }

    /**
     * When i is 0, throws through throwJavaNpe with a message built by TextBuilder.concat from str
     * and " must not be null".
     */
    fun requireNotNullWithMessage(i: Int, str: String) {
        if (i == 0) {
            Intrinsics.throwJavaNpe(TextBuilder.concat(str, " must not be null"))
        }
    }

    /**
     * The new interaction source is stored as the composer's remembered value before it is
     * returned, so the caller and the composer hold the same instance.
     */
    public fun createMessage(composerImpl: ComposerImpl): MutableInteractionSource {
        val messageBuilder = MutableInteractionSource()
        composerImpl.updateRememberedValue(messageBuilder)
        return messageBuilder
    }
}
