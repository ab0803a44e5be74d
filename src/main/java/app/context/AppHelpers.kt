/*
 * Static helpers for Java and Kotlin callers: preference writes, a terms-of-use flag in the
 * "backup_preference" file, SQLite argument binding, stream and JSON reading, URI escaping and
 * aimed/expected time views. initBackupPreferences and hasAcceptedTerms share the listener in
 * UiUtils.preferenceListener, and each creates it if absent, so either may run first. readAllBytes
 * collects growing buffers that concatBuffers joins. The instance members load typefaces through a
 * temporary file and pick fonts via selectClosestWeight, leaving retrieval callbacks to
 * subclasses.
 */
package app.context

import androidx.core.graphics.TypefaceCompatUtil
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.ColorStateList
import com.google.android.material.color.MaterialColors
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.SupportSQLiteProgram
import app.data2.ImportLock
import app.products.Region as ProductRegion
import app.profile.IdentifiedItem
import app.profile.IdentifiedItemStore
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat.FontInfo
import androidx.compose.ui.graphics.Color
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonReader.Token as JsonToken
import prefs.PreferenceChangeListener
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import selection.Config
import java.io.InputStream as ReadableStream
import views.ViewFinder
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import java.io.IOException
import java.io.InputStream
import java.time.ZonedDateTime
import app.format.getMinuteHour
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class AppHelpers {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(value: Int)

companion object {
        const val DEFAULT_MODE = 0

        /**
         * The listener kept on the backed-up settings ("backup_preference"): the same one the
         * settings screens keep as [UiUtils.preferenceListener].
         */
        @JvmStatic
        var backupPreferenceListener: SharedPreferences.OnSharedPreferenceChangeListener?
            get() = UiUtils.preferenceListener
            set(value) {
                UiUtils.preferenceListener = value
            }

        @JvmStatic
        fun setTint(drawable: Drawable, tint: Int) = DrawableCompat.setTint(drawable, tint)

        @JvmStatic
        fun setTintList(drawable: Drawable, colorStateList: ColorStateList?): Unit = DrawableCompat.setTintList(drawable, colorStateList)

        @JvmStatic
        fun setTintMode(drawable: Drawable, mode: PorterDuff.Mode?): Unit = DrawableCompat.setTintMode(drawable, mode)

        /** The default preferences file, put together as [util.StringUtils.getPreferences] does. */
        @JvmStatic
        fun sharedPreferences(context: Context, builder: StringBuilder, suffix: String, mode: Int, description: String): SharedPreferences =
            util.StringUtils.getPreferences(context, builder, suffix, mode, description)

    // True only when the code from getInputCode is non-empty, does not start with "1", and the
    // comparison with ProductRegion.TROMS.regionId holds; an empty code gives false at once.
    @JvmStatic
    fun isTromsRegion(context: Context): Boolean {
        val inputCode = getInputCode(context)
        return inputCode.length > 0 &&
                !inputCode.startsWith("1", false) &&
                102 != ProductRegion.TROMS.regionId
    }

    // Each put helper writes one key with apply(): the in-memory values change at once, while the
    // disk write happens in the background and reports no failure.
    @JvmStatic
    fun putInt(preferences: SharedPreferences, key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putCharSequence(preferences: SharedPreferences, key: String, value: CharSequence) {
        preferences.edit().putString(key, value.toString()).apply()
    }

    @JvmStatic
    fun putString(preferences: SharedPreferences, key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** [putBoolean] under the name the settings listeners use. */
    @JvmStatic
    fun putBoolean2(preferences: SharedPreferences, key: String, value: Boolean) = putBoolean(preferences, key, value)

    /** Drops [key] from [preferences]. */
    @JvmStatic
    fun removePreference(preferences: SharedPreferences, key: String) {
        preferences.edit().remove(key).apply()
    }

    // Records terms version 3 as accepted after making sure the shared listener exists and is
    // registered, so the listener sees this write.
    @JvmStatic
    fun initBackupPreferences(context: Context) {
        val prefs = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        // Kept in a static field because SharedPreferences holds listeners only weakly; for a
        // ContextWrapper caller, such as an activity, the field holds the application context
        // instead of the caller.
        if (UiUtils.preferenceListener == null) {
            UiUtils.preferenceListener = PreferenceChangeListener(
                context.let { if (it is ContextWrapper) it.applicationContext else it },
                0,
            )
        }

        prefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
                    putInt(prefs,
                        "TermsOfUse.AcceptedVersion",
                        3)
    }

    @Composable
    @JvmStatic
    fun LabeledButton(label: String, testTag: String, onClick: () -> Unit,) {
        // A button with no border, a transparent container and zero default, pressed and focused
        // elevation. remember(onClick) keeps one wrapper lambda for as long as the same onClick is
        // passed.
        Button(
            onClick = remember(onClick) { { onClick() } },
            modifier = Modifier
                .semantics {}
                .testTag(testTag),
            colors = ButtonDefaults.buttonColors(Color.Transparent),
            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp),
            border = null,
            content = {
                Text(
                    text = label,
                )
            }
        )
    }

    // SQLite parameter indexes start at 1, so args[0] binds to index 1. A null array binds
    // nothing, and a null element binds NULL.
    @JvmStatic
    fun bindArgs(statement: SupportSQLiteProgram, args: Array<out Any?>?) {
        if (args == null) return
        for ((i, arg) in args.withIndex()) {
            val index = i + 1
            // Floats widen to double, integer types to long, and Boolean to 1 or 0; any other type
            // throws after the earlier arguments are already bound.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg.toDouble())
                is Long -> statement.bindLong(index, arg.toLong().toLong())
                is Int -> statement.bindLong(index, arg.toInt().toLong())
                is Short -> statement.bindLong(index, arg.toShort().toLong())
                is Byte -> statement.bindLong(index, arg.toByte().toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException("Cannot bind $arg at index $index Supported " +
                        "types: Null, ByteArray, Float, Double, Long, Int, Short, Byte," +
                        " String")
            }
        }
    }

    // Throws IllegalStateException when the scroll axis has an unbounded maximum: Vertical checks
    // maxHeight, and any other value, null included, checks maxWidth.
    @JvmStatic
    fun checkScrollConstraints(constraints: Long, orientation: Orientation?) {
        if (orientation == Orientation.Vertical) {
            // constraints is the packed Long of Compose Constraints; an unbounded maximum reads
            // back as Int.MAX_VALUE.
            check(androidx.compose.ui.unit.Constraints(constraints).maxHeight != Int.MAX_VALUE) {
                "Vertically scrollable component was measured with an infinity maximum height " +
                        "constraints, which is disallowed. One of the common reasons is nesting" +
                        " layouts like LazyColumn and Column(Modifier.verticalScroll()). If you " +
                        "want to add a header before the list of items please add a header as a " +
                        "separate item() before the main items() inside the LazyColumn scope. " +
                        "There are could be other reasons for this to happen: your ComposeView" +
                        " was added into a LinearLayout with some weight, you applied " +
                        "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                        "Please try to remove the source of infinite constraints in the hierarchy" +
                        " above the scrolling container."
            }
        } else {
            check(androidx.compose.ui.unit.Constraints(constraints).maxWidth != Int.MAX_VALUE) {
                "Horizontally scrollable component was measured with an infinity maximum width " +
                        "constraints, which is disallowed. One of the common reasons is nesting" +
                        " layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want" +
                        " to add a header before the list of items please add a header as a " +
                        "separate item() before the main items() inside the LazyRow scope. There" +
                        " are could be other reasons for this to happen: your ComposeView was " +
                        "added into a LinearLayout with some weight, you applied " +
                        "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                        "Please try to remove the source of infinite constraints in the hierarchy" +
                        " above the scrolling container."
            }
        }
    }

    @JvmStatic
    fun areEqual(first: Int, second: Int): Boolean {
        return first == second
    }

    // Reads to the end of the stream into one array through a queue of growing buffers, each
    // filled before the next; the stream is not closed.
    @JvmStatic
    @Throws(IOException::class)
    fun readAllBytes(input: ReadableStream): ByteArray {
        val maxArrayLength = Int.MAX_VALUE - 8
        // Integer.highestOneBit(0) is 0, so this is min(8192, max(128, 0)) = 128.
        var capacity = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
        val buffers = ArrayDeque<ByteArray?>(20)
        var nread = 0
        while (nread < maxArrayLength) {
            val size = Math.min(capacity, maxArrayLength - nread)
            val buf = ByteArray(size)
            buffers.add(buf)
            var n = 0
            // read may return fewer bytes than asked; concatBuffers relies on every buffer but the
            // last being full.
            while (n < size) {
                val count = input.read(buf, n, size - n)
                // Example: 300 bytes fill the 128-byte buffer and 172 bytes of the next 512-byte
                // one, then concatBuffers gets 300.
                if (count == -1) {
                    return concatBuffers(buffers, nread)
                }
                n += count
                nread += count
            }
            // Each following buffer grows, saturated to the Int range
            val newCapacity = capacity.toLong() * (if (capacity < 4096) 4 else 2)
            if (newCapacity > Int.MAX_VALUE) {
                capacity = Int.MAX_VALUE
            }
            else if (newCapacity < Int.MIN_VALUE) {
                capacity = Int.MIN_VALUE
            }
            else {
                capacity = newCapacity.toInt()
            }
        }
        // After exactly maxArrayLength bytes, one more byte means the data cannot fit in an array.
        if (input.read() != -1) {
            throw OutOfMemoryError("input is too large to fit in a byte array")
        }
        return concatBuffers(buffers, maxArrayLength)
    }

    // Takes buffers off the queue in order until totalLength bytes are copied; an empty queue
    // gives an empty array.
    @JvmStatic
    fun concatBuffers(buffers: ArrayDeque<ByteArray?>, totalLength: Int): ByteArray {
        if (buffers.isEmpty()) {
            return ByteArray(0)
        }
        var result = buffers.remove()
        // Returned without copying when it holds exactly totalLength, e.g. 128 bytes followed by
        // end of stream.
        if (result!!.size == totalLength) {
            return result
        }
        var remaining = totalLength - result.size
        // copyOf pads or trims to totalLength. For an empty stream, totalLength 0 against a
        // 128-byte buffer gives remaining -128 and an empty result.
        result = Arrays.copyOf(result, totalLength)
        while (remaining > 0) {
            val buffer = buffers.remove()
            val bufferSize = Math.min(remaining, buffer!!.size)
            // totalLength - remaining is the next free offset: for 300 bytes, the 172 remaining
            // bytes land at offset 128.
            System.arraycopy(buffer, 0, result, totalLength - remaining, bufferSize)
            remaining -= bufferSize
        }
        return result
    }

        // Targets weight 400, or 700 when style has Typeface.BOLD, and prefers a matching italic
        // flag, reading both through getInfo; an empty array gives null.
        @JvmStatic
        fun selectClosestWeight(fonts: Array<out Any?>, style: Int, getInfo: Config):
                Any? {
            val targetWeight = if ((style and Typeface.BOLD) == 0) 400 else 700
            val isItalic: Boolean = (style and Typeface.ITALIC) != 0
            var best: Any? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                val penalty = if (getInfo.isItalic(font) == isItalic) 0 else 1
                val weightDiff = Math.abs(
                    getInfo.getWeight(font) - targetWeight
                )
                // Any weight gap outweighs an italic mismatch. For BOLD|ITALIC, an upright 700
                // scores 1 and an italic 600 scores 200; equal scores keep the earlier font.
                val score = weightDiff * 2 + penalty
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }

    // Sets up and registers the shared listener as initBackupPreferences does, then compares the
    // stored version.
    @JvmStatic
    fun hasAcceptedTerms(context: Context): Boolean {
        val prefs = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
        if (UiUtils.preferenceListener == null) {
            UiUtils.preferenceListener = PreferenceChangeListener(
                context.let { if (it is ContextWrapper) it.applicationContext else it },
                0,
            )
        }
            prefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)

        // A missing key reads as 0, so this is false until 3 has been written.
        return prefs.getInt(
            "TermsOfUse.AcceptedVersion",
            0) == 3
    }

    // Leaves no entry for id; an id with no entry yields null.
    @JvmStatic
    fun removeDataById(id: UUID?): IdentifiedItem? {
        val item = IdentifiedItemStore.items[id]
        IdentifiedItemStore.items.remove(id)
        return item
    }

    @JvmStatic
    fun storeDataWithId(dataWithId: IdentifiedItem) {
        IdentifiedItemStore.items[dataWithId.id] = dataWithId
    }

    /**
     * Hands [item] over by its id to a background worker: the worker takes it out of the shared
     * store it reads ([util.removeDataById]).
     */
    @JvmStatic
    fun store(item: IdentifiedItem) = util.storeDataWithId(item)

    // Arrays become lists, objects become maps and JSON null becomes Kotlin null; recursion reads
    // nested values, and the reader ends just past the value read.
    @JvmStatic
    fun readJsonValue(reader: JsonReader): Any? {
        return when (val token = reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                reader.beginArray()
                val l: MutableList<Any?> = ArrayList()
                while (reader.hasNext()) {
                    l.add(readJsonValue(reader))
                }
                reader.endArray()
                l
            }
            JsonToken.BEGIN_OBJECT -> {
                reader.beginObject()
                // Keeps members in JSON order; a repeated name keeps its last value at its first
                // position.
                val lm: MutableMap<Any?, Any?> = LinkedHashMap()
                while (reader.hasNext()) {
                    lm[reader.nextName()] = readJsonValue(reader)
                }
                reader.endObject()
                lm
            }
            JsonToken.STRING -> reader.nextString()
            // Each wider read runs only if the previous one throws, so 42 becomes an Int and a
            // number refused by nextInt is tried as Long.
            JsonToken.NUMBER, JsonToken.LONG -> try {
                reader.nextInt()
            } catch (ive1: Exception) {
                try {
                    reader.nextLong()
                } catch (be2: Exception) {
                    try {
                        reader.nextDouble()
                    } catch (ive2: Exception) {
                        reader.nextNumber()
                    }
                }
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.NAME, JsonToken.END_ARRAY, JsonToken.END_OBJECT -> throw IllegalStateException( "unknown token $token" )
            else -> throw IllegalStateException( "unknown token $token" )
        }
    }

    /** [getInputCode] under the name the push registration uses. */
    @JvmStatic
    fun readInputCode(context: Context): String = getInputCode(context)

    // Reads "INP.IN" from the package's default preferences file and passes it through
    // ViewFinder.normalize; a missing key is passed as an empty string.
    @JvmStatic
    fun getInputCode(context: Context): String {
       return ViewFinder.normalize(context
            .getSharedPreferences(
                context.packageName + "_preferences",
                Context.MODE_PRIVATE)
            .getString("INP.IN", "")
            .orEmpty())
    }

    // All keys are removed in one edit and one apply().
    @JvmStatic
    fun removeKeys(preferences: SharedPreferences, vararg keys: String) {
        val editor = preferences.edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

    /** The time of day of [time] as the stage rows write it, in hours and minutes. */
    @JvmStatic
    fun getMinuteHour(context: Context, time: ZonedDateTime): String = context.getMinuteHour(time)

    // Original pixel text size of each aimed-time view that bindTimes shrank; weak keys let views
    // be collected.
    private val aimedTextSizes = java.util.WeakHashMap<TextView, Float>()

    // When time differs from aimedTime, shows the expected time beside a struck-through, shrunk
    // aimed time; otherwise hides it and undoes both. ZonedDateTime equality includes the zone, so
    // the same instant in another zone counts as different.
    @JvmStatic
    fun bindTimes(context: Context,
                  aimedTimeTextView: TextView,
                  expectedTextView: TextView,
                  aimedTime: ZonedDateTime,
                  time: ZonedDateTime?) {
        if (time != null && time != aimedTime) {
            expectedTextView.text = ImportLock.formatTime(context, time)
            expectedTextView.visibility = View.VISIBLE
            aimedTimeTextView.paintFlags = aimedTimeTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Saved only on the first shrink, so binding a late time twice keeps the original size
            // rather than 14.
            aimedTextSizes.getOrPut(aimedTimeTextView) { aimedTimeTextView.textSize }
            // setTextSize(Float) takes sp, so this is 14sp.
            aimedTimeTextView.textSize = 14f
        } else {
            expectedTextView.visibility = View.GONE
            aimedTimeTextView.paintFlags = aimedTimeTextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            // textSize returns pixels, hence COMPLEX_UNIT_PX; a view that was never shrunk has no
            // entry and keeps its size.
            aimedTextSizes.remove(aimedTimeTextView)?.let { aimedTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        }
        aimedTimeTextView.text = ImportLock.formatTime(context, aimedTime)
        // Colour 0 is the fallback when the theme lacks textColorPrimary.
        aimedTimeTextView.setTextColor(MaterialColors.getColorStateList(aimedTimeTextView.context, android.R.attr.textColorPrimary, ColorStateList.valueOf(0)))
    }

    // True for an inline class other than kotlin.Result, or for a type parameter whose
    // representative upper bound passes recursively; no classifier, a non-inline class or Result
    // gives false.
    @JvmStatic
    fun checkSupertypeChain(type: KotlinType): Boolean {
        val classifier: ClassifierDescriptor? = type.constructor.declarationDescriptor
        // The ClassDescriptor cast is reached only once isInlineClass is true; type parameters
        // fall through to the check of their bound.
        if ((classifier == null ||
                    !InlineClassesUtilsKt.isInlineClass(classifier) ||
                    DescriptorUtilsKt.getFqNameSafe(classifier as ClassDescriptor) == StandardNames.RESULT_FQ_NAME) &&
            !((type.constructor.declarationDescriptor as? TypeParameterDescriptor)
                ?.let { checkSupertypeChain(TypeUtilsKt.getRepresentativeUpperBound(it)) } ?: false)
        ) {
            return false
        }
        return true
    }

    // Percent-encodes the listed characters with upper-case hex codes; all others, non-ASCII
    // included, pass through unchanged.
    @JvmStatic
    fun encodeUri(uri: String): String {
        var sb = StringBuilder()
        for (c in uri) {
            if ("!#$&'\"()*+,/:;=?@[]{}% ".contains(c)) {
                // ' ' (32) gives "%20", '/' gives "%2F" and '{' gives "%7B"; every listed code is
                // at least 32, so two hex digits always follow.
                sb = sb.append(("%" + c.code.toString(16)).uppercase(
                    Locale.ROOT))
            } else {
                sb = sb.append(c)
            }
        }

        return sb.toString()
    }
}

    /**
     * Loads through a temporary file that is deleted in finally on every path; returns null when
     * no temp file exists, copying fails or loading throws a RuntimeException.
     */
    open fun createFromInputStream(context: Context, inputStream: InputStream): Typeface? {
        val tmpFile = TypefaceCompatUtil.getTempFile(context) ?: return null
        try {
            if (!TypefaceCompatUtil.copyToFile(tmpFile, inputStream)) return null
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            tmpFile.delete()
        }
    }

    /**
     * Same temporary-file route, with the bytes taken from resource id.
     */
    open fun createFromResources(
        context: Context,
        res: Resources,
        id: Int,
        path: String?,
        style: Int,
        ): Typeface? {
        val tmpFile = TypefaceCompatUtil.getTempFile(context)
        ?: return null
        try {
            if (!TypefaceCompatUtil.copyToFile(tmpFile, res, id)) return null
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: java.lang.RuntimeException) {
            return null // Return null in case of an error.
        } finally {
            tmpFile.delete()
        }
    }

    /**
     * Delegates to selectClosestWeight and casts the result back; null for an empty array.
     */
    open fun findBestFont(fonts: Array<FontInfo?>, style: Int): FontInfo? {
        return selectClosestWeight(fonts, style, Config(12)) as FontInfo?
    }


abstract fun onFontRetrieved(typeface: Typeface?, isCached: Boolean);

abstract fun onFontFailed(reason: Int);

abstract fun createFromFontInfo(context: Context?, request: FontRequest?, resources: Resources?, style: Int): Typeface?;

abstract fun createFromFontFiles(context: Context?, fonts: Array<FontInfo>, style: Int): Typeface?;
}
