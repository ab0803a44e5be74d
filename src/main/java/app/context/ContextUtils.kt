/*
 * Gathers helpers for several parts of the app: JSON reading and writing, a stored history of
 * payment-type usage, Room reads and deletes for stops, tint and click setup for TextInputLayout
 * icons, a least-squares curve fit, feeding pointer samples to a tracker, and two Compose text
 * fields with a helper line. loadPlaceHistory and savePlaceHistory share the "lpr" key in the
 * "backup_preference" file and the lazily created UiUtils.preferenceListener. createPaymentItem
 * runs them as a load, update, save sequence. StringTextFieldWithHelperText keeps a remembered
 * TextFieldValue state and hands the drawing to TextFieldValueWithHelperText. The database readers
 * must run off the main thread, after AppDatabase.instance has been set.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import androidx.compose.ui.unit.sp
import no.calvadex.mobile.R
import androidx.compose.ui.input.pointer.changedToDownIgnoreConsumed
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import B1.J_2
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.TextStyle
import androidx.compose.material3.Shapes
import androidx.compose.material3.ColorScheme
import N.g1_2
import N.p1_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageView
import backup.PaymentUsageParser
import prefs.PreferenceChangeListener
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import app.ui2.DateUtils
import entities.ClosestStop
import entities.Stop
import app.ticket2.Zone
import androidx.compose.ui.graphics.Shape
import mapping.JsonArrayMapper
import app.model.parcel.PaymentReference as PaymentEntry
import app.routecard.SourceTab as TabType
import no.calvadex.mobile.application.DataApplication
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.TransportationType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parsing.loadLocation
import payment2.PaymentMethod
import places.RecentStop
import places.ViaPlace
import db.query.StopDbQuery as RecentStopsQuery
import search.TabSource
import shared.ComposeHelpers
import tabs.SearchTab
import tabs.TabState
import textfield.TextFieldRestartAction
import textfield.TextValueChangeAction
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.compose.ui.layout.materializerOf
import java.util.Arrays
import java.util.Locale
import kotlin.math.sqrt
import app.core.DateTimeDialogs.Companion.throwIllegalArgument
import android.util.Log.getStackTraceString as stackTraceString
import androidx.room.util.query as queryDatabase
import androidx.room.util.getColumnIndex as columnIndex
import androidx.room.util.getColumnIndexOrThrow as columnIndexOrThrow

// Walks up the view hierarchy without acting on any of the parents.
fun walkParentViews(ic: InputConnection?, editorInfo: EditorInfo, view: View) {
    // The climb runs only when an input connection exists and the editor info has no hint text. It
    // ends at the first parent that is not a View, such as a null parent at the top.
    if (ic != null && editorInfo.hintText == null) {
        var parent = view.parent
        while (parent is View) {
            parent = parent.parent
        }
    }
}

// Least-squares polynomial fit (degree at most 2) using Gram-Schmidt orthonormalisation.
fun solvePolynomialFit(xSamples: FloatArray, ySamples: FloatArray, sampleCount: Int, coeffOut: FloatArray) {
    // Zero samples go to throwIllegalArgument before any array is built. A negative count fails
    // when the arrays are created, because termCount becomes negative.
    if (sampleCount == 0) throwIllegalArgument("At least one point must be provided")
    // The degree is capped by the number of samples: one sample fits a constant, two fit a line,
    // and three or more fit a quadratic. Only coeffOut[0..degree] are written, so coeffOut needs
    // at least degree + 1 slots, and any higher slots keep their old values.
    val degree = minOf(2, sampleCount - 1)
    val termCount = degree + 1
    // design[p][i] holds xSamples[i] raised to the power p. Row 0 is all ones and each later row
    // multiplies the one before it by x.
    val design = Array(termCount) { FloatArray(sampleCount) }
    for (i in 0 until sampleCount) {
        design[0][i] = 1.0f
        for (p in 1 until termCount) {
            design[p][i] = design[p - 1][i] * xSamples[i]
        }
    }
    // orthonormal holds the Q rows and projections holds the upper-triangular R of a QR split of
    // the design rows, so design[j] = sum over p of projections[p][j] * orthonormal[p].
    val orthonormal = Array(termCount) { FloatArray(sampleCount) }
    val projections = Array(termCount) { FloatArray(termCount) }
    for (p in 0 until termCount) {
        val basis = orthonormal[p]
        System.arraycopy(design[p], 0, basis, 0, sampleCount)
        // Each earlier basis row is projected out of the row as it is being updated (the modified
        // form of Gram-Schmidt), which keeps rounding drift between the rows small.
        for (j in 0 until p) {
            val existing = orthonormal[j]
            dotProduct(basis, existing).let { factor ->
                for (k in 0 until sampleCount) basis[k] -= existing[k] * factor
            }
        }
        // When a row is almost fully dependent on earlier ones, for example every sample having
        // the same x, its norm is clamped to 1e-6. This avoids dividing by zero, but the
        // coefficient that comes out is then unreliable.
        val magnitude = sqrt(dotProduct(basis, basis)).let { norm ->
            if (norm < 1e-06f) 1e-06f else norm
        }
        val inv = 1.0f / magnitude
        for (k in 0 until sampleCount) basis[k] *= inv
        val row = projections[p]
        // Entries below the diagonal are zero by construction. The diagonal and the entries above
        // it are the projections of each design row onto this basis row.
        for (j in 0 until termCount) {
            row[j] = if (j < p) 0.0f else dotProduct(basis, design[j])
        }
    }
    // Back-substitution from the highest term down solves R·c = Q·y. Example with x = (0, 1) and y
    // = (1, 3): q0 = (0.707, 0.707), R00 = 1.414, R01 = 0.707, q1 = (−0.707, 0.707), R11 = 0.707.
    // Then c1 = 1.414 / 0.707 = 2 and c0 = (2.828 − 0.707·2) / 1.414 = 1, which gives y = 1 + 2x.
    var term = degree
    while (term >= 0) {
        // ySamples must hold at least sampleCount values. Any values beyond that are ignored,
        // because the dot product runs over the basis row's length.
        var acc = dotProduct(orthonormal[term], ySamples)
        val row = projections[term]
        for (k in degree downTo (term + 1)) {
            acc -= row[k] * coeffOut[k]
        }
        coeffOut[term] = acc / row[term]
        term--
    }
}

/**
 * The sum runs over a's length, so b must be at least as long as a. solvePolynomialFit relies on
 * this by always passing the sampleCount-long array first.
 */
fun dotProduct(a: FloatArray, b: FloatArray): Float {
    var sum = 0.0f
    for (idx in a.indices) sum += a[idx] * b[idx]
    return sum
}

// Passes the map's entries to the action in chunks of at most 999 entries.
fun forEachChunkOfIntMap(source: ArrayMap<*, *>, action: (ArrayMap<Any?, Any?>) -> Unit) {
    // One chunk instance is reused: it is cleared right after each call, so the action must copy
    // anything it wants to keep. For example, 2000 entries give calls with 999, 999 and 2 entries,
    // and an empty map gives no call.
    val currentChunk = ArrayMap<Any?, Any?>(999)
    val size = source.size
    var inserted = 0
    var index = 0
    while (index < size) {
        currentChunk.put(source.keyAt(index), source.valueAt(index))
        index++
        if (++inserted == 999) {
            action(currentChunk)
            currentChunk.clear()
            inserted = 0
        }
    }
    // This flushes the last partial chunk. When the size is an exact multiple of 999, inserted is
    // already 0 here, so no empty chunk is passed.
    if (inserted > 0) action(currentChunk)
}

// Passes the array's entries to the action in chunks of at most 999 entries.
fun forEachChunkOfLongMap(source: LongSparseArray<*>, action: (LongSparseArray<Any?>) -> Unit) {
    // This works the same way as forEachChunkOfIntMap: the LongSparseArray chunk is reused and
    // cleared after every full batch of 999, with a final call only for leftovers.
    val currentChunk = LongSparseArray<Any?>(999)
    val size = source.size()
    var inserted = 0
    var index = 0
    while (index < size) {
        currentChunk.put(source.keyAt(index), source.valueAt(index))
        index++
        if (++inserted == 999) {
            action(currentChunk)
            currentChunk.clear()
            inserted = 0
        }
    }
    if (inserted > 0) action(currentChunk)
}

fun applyIconTint(
    layout: TextInputLayout,
    iconView: CheckableImageButton,
    colorStateList: ColorStateList?,
) {
    // The drawable is read once. The tint is applied only when it is non-null and a colour list is
    // given.
    val icon = iconView.drawable
    if (iconView.drawable != null && colorStateList != null) {
        // A colour list that is not stateful leaves the icon untouched here. Only stateful lists
        // are turned into one solid colour.
        if (colorStateList.isStateful) {
            val layoutState = layout.drawableState
            val iconState = iconView.drawableState
            // The layout's drawable state comes first, followed by the icon's own state. For
            // example, [focused] and [checked] merge into [focused, checked], so the list can
            // match states of either view, and the default colour is used when nothing matches.
            val mergedState = Arrays.copyOf(layoutState, layoutState.size + iconState.size)
            System.arraycopy(iconState, 0, mergedState, layoutState.size, iconState.size)
            val solidColor = colorStateList.getColorForState(mergedState, colorStateList.defaultColor)
            // mutate() lets the icon take its own tint instead of changing other drawables that
            // share its state. The new single-colour list means the tint no longer follows later
            // state changes until this runs again.
            val wrappedIcon = icon.mutate()
            androidx.core.graphics.drawable.DrawableCompat.setTintList(wrappedIcon, ColorStateList.valueOf(solidColor))
            iconView.setImageDrawable(wrappedIcon)
        }
    }
}

fun createPaymentItem(context: Context, payment: PaymentMethod): PaymentEntry {
    // The same timestamp is stored in the history and used twice in the returned entry.
    val now = System.currentTimeMillis()
    val historyMap = loadPlaceHistory(context)
    val cardType = payment.type.name
    // Locale.ENGLISH makes the lowercase key independent of the device language. Updating a key
    // that already exists keeps its original position in the LinkedHashMap, so saved order follows
    // first use, not last use.
    historyMap[cardType.lowercase(Locale.ENGLISH)] = now
    savePlaceHistory(context, historyMap)
    // The payment entry is built from the method itself, its name, two empty strings, a null and
    // the timestamp twice.
    return PaymentEntry(payment, "", null, payment.name, "", now, now)
}

fun updateClickableState(iconView: CheckableImageButton, l: View.OnLongClickListener?) {
    // The view counts as clickable only if a click listener is already set. A long-click listener
    // alone makes it focusable and long-clickable, but not clickable or pressable.
    val isClickable = iconView.hasOnClickListeners()
    val isLongClickable = l != null
    val isFocusable = isClickable || isLongClickable

    iconView.isFocusable = isFocusable
    iconView.isClickable = isClickable
    iconView.isPressable = isClickable
    iconView.isLongClickable = isLongClickable
    // A view with neither kind of listener is also hidden from accessibility services, so the two
    // listener checks decide whether the icon can be reached at all.
    iconView.importantForAccessibility =
        if (!isFocusable) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

fun parseIntList(json: JSONArray): ArrayList<Int> {
    val result = arrayListOf<Int>()
    // Entries that getInt rejects are skipped without notice, so the list may be shorter than the
    // array. The order of the kept entries is unchanged.
    for (i in 0 until json.length()) {
        try {
            result.add(json.getInt(i))
        } catch (_: Exception) {
        }
    }
    return result
}

/**
 * Unlike parseIntList, a non-object element makes getJSONObject throw and stops the whole mapping.
 * Null results from the mapper are kept in place.
 */
@Throws(JSONException::class)
fun mapJsonObjects(arrayRaw: JSONArray, mapObj: (JSONObject) -> Any?): ArrayList<Any?> =
    (0 until arrayRaw.length()).mapTo(ArrayList()) { index ->
        mapObj(arrayRaw.getJSONObject(index))
    }

/**
 * toMap keeps the last pair for a repeated key and keeps first-seen key order, which
 * loadPlaceHistory preserves by copying into a LinkedHashMap.
 */
@Throws(JSONException::class)
fun <K, V> mapJsonObjectsToMap(arrayRaw: JSONArray, mapObjPair: (JSONObject) -> Pair<K, V>): Map<K, V> =
    (0 until arrayRaw.length()).map { index ->
        mapObjPair(arrayRaw.getJSONObject(index))
    }.toMap()

fun parseStringList(json: JSONArray): ArrayList<String> {
    val result = arrayListOf<String>()
    // Entries that getString rejects are dropped, and the remaining strings keep their array
    // order.
    for (i in 0 until json.length()) {
        try {
            result.add(json.getString(i))
        } catch (_: Exception) {
        }
    }
    return result
}

fun loadPlaceHistory(context: Context): LinkedHashMap<String, Long> {
    // The listener is created once from the application context when possible and kept in
    // UiUtils.preferenceListener. The same instance is then registered on this file on every call.
    val prefs = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
    if (UiUtils.preferenceListener == null) {
        val application = if (context is ContextWrapper) context.applicationContext else context
        UiUtils.preferenceListener = PreferenceChangeListener(application, 0)
    }
    prefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)

    // "lpr" holds a JSON array of objects with "pid" and "lu", as written by savePlaceHistory. If
    // the key is missing, the result is an empty map. Text that is not a valid array makes the
    // JSONArray constructor throw JSONException.
    val json = prefs.getString("lpr", null)
    return if (json != null) {
        LinkedHashMap<String, Long>(mapJsonObjectsToMap(JSONArray(json), PaymentUsageParser.instance))
    } else {
        LinkedHashMap()
    }
}

fun savePlaceHistory(context: Context, piMap: LinkedHashMap<String, Long>) {
    // The listener setup repeats the steps in loadPlaceHistory, so either function can be the
    // first one called.
    val prefs = context.getSharedPreferences("backup_preference", Context.MODE_PRIVATE)
    if (UiUtils.preferenceListener == null) {
        val application = if (context is ContextWrapper) context.applicationContext else context
        UiUtils.preferenceListener = PreferenceChangeListener(application, 0)
    }
    prefs.registerOnSharedPreferenceChangeListener(UiUtils.preferenceListener)
    // Each map entry becomes an object of the form {"pid": key, "lu": timestamp}, in the map's
    // iteration order. The whole array replaces the stored "lpr" string.
    prefs.putString2("lpr",
        JSONArray(piMap.map { entry ->
            JSONObject().apply {
                put("pid", entry.key)
                put("lu", entry.value)
            }
        }).toString()
    )
}

fun TextFieldValueWithHelperText(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: androidx.compose.ui.Modifier?,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle?,
    label: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    placeholder: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    leadingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    trailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    errorTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    supportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    errorSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    isError: Boolean,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation?,
    keyboardOptions: KeyboardOptions?,
    keyboardActions: KeyboardActions?,
    singleLine: Boolean,
    maxLines: Int,
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
    shape: Shape?,
    parentComposer: androidx.compose.runtime.Composer?,
    changed: Int,
    changed1: Int,
    changed2: Int,
    defaults: Int,
) {
    // The restart group key is fixed for this function, and every path must reach endRestartGroup
    // below so that groups stay balanced.
    val composer = parentComposer as androidx.compose.runtime.ComposerImpl
    composer.startRestartGroup(-1582553607)
    // Each parameter has a three-bit slot in a changed mask. Parameter 0 uses bits 1–3, parameter
    // 1 uses bits 4–6, and so on, ten to a mask. A slot the caller left at 0 is filled by asking
    // the composer: 4 if the argument differs from the last pass, 2 if it does not. A defaulted
    // parameter gets 6. For example, with changed = 0 and a new value, slot 0 becomes 4.
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        changed or (if (composer.changed(value)) 4 else 2)
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        // changedInstance compares lambdas by identity, so a new lambda object with the same body
        // still counts as changed.
        dirty = dirty or (if (composer.changedInstance(onValueChange)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
    }
    val enabledDefault = defaults and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.changed(enabled)) 2048 else 1024)
    }
    val readOnlyDefault = defaults and 0x10
    if (readOnlyDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer.changed(readOnly)) 16384 else 8192)
    }
    // textStyle has no forced 6 when defaulted. It is marked "same" (65536) without any
    // comparison, and its slot is cleared below once the real value has been read from
    // LocalTextStyle.
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if ((defaults and 0x20) == 0 && composer.changed(textStyle)) 131072 else 65536)
    }
    val labelDefault = defaults and 0x40
    if (labelDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (composer.changedInstance(label)) 1048576 else 524288)
    }
    val placeholderDefault = defaults and 0x80
    if (placeholderDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (composer.changedInstance(placeholder)) 8388608 else 4194304)
    }
    val leadingIconDefault = defaults and 0x100
    if (leadingIconDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (composer.changedInstance(leadingIcon)) 67108864 else 33554432)
    }
    val trailingIconDefault = defaults and 0x200
    if (trailingIconDefault != 0) {
        // 805306368 is 0x30000000, the same 6 pattern as the other defaults, placed in slot 9,
        // which holds trailingIcon.
        dirty = dirty or 805306368
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (composer.changedInstance(trailingIcon)) 536870912 else 268435456)
    }
    val errorTrailingIconDefault = defaults and 0x400
    // The second mask starts at parameter 10, errorTrailingIcon, which takes slot 0 (bits 1–3) of
    // changed1.
    var dirty1 = if (errorTrailingIconDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        changed1 or (if (composer.changedInstance(errorTrailingIcon)) 4 else 2)
    } else {
        changed1
    }
    val supportingTextDefault = defaults and 0x800
    if (supportingTextDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (composer.changedInstance(supportingText)) 32 else 16)
    }
    val errorSupportingTextDefault = defaults and 0x1000
    if (errorSupportingTextDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x380) == 0) {
        dirty1 = dirty1 or (if (composer.changedInstance(errorSupportingText)) 256 else 128)
    }
    val isErrorDefault = defaults and 0x2000
    if (isErrorDefault != 0) {
        dirty1 = dirty1 or 0xc00
    } else if ((changed1 and 0x1c00) == 0) {
        dirty1 = dirty1 or (if (composer.changed(isError)) 2048 else 1024)
    }
    val transformationDefault = defaults and 0x4000
    if (transformationDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed1 and 0xe000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(visualTransformation)) 16384 else 8192)
    }
    val keyboardOptionsDefault = defaults and 0x8000
    if (keyboardOptionsDefault != 0) {
        dirty1 = dirty1 or 0x30000
    } else if ((changed1 and 0x70000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(keyboardOptions)) 131072 else 65536)
    }
    // keyboardActions follows the same rule as textStyle: it is marked "same" when defaulted, and
    // its slot is cleared once KeyboardActions() has been created.
    if ((changed1 and 0x380000) == 0) {
        dirty1 = dirty1 or (if ((defaults and 0x10000) == 0 && composer.changed(keyboardActions)) 1048576 else 524288)
    }
    val singleLineDefault = defaults and 0x20000
    if (singleLineDefault != 0) {
        dirty1 = dirty1 or 0xc00000
    } else if ((changed1 and 0x1c00000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(singleLine)) 8388608 else 4194304)
    }
    val maxLinesDefault = defaults and 0x40000
    if (maxLinesDefault != 0) {
        dirty1 = dirty1 or 0x6000000
    } else if ((changed1 and 0xe000000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(maxLines)) 67108864 else 33554432)
    }
    val interactionSourceDefault = defaults and 0x80000
    if (interactionSourceDefault != 0) {
        dirty1 = dirty1 or 0x30000000
    } else if ((changed1 and 0x70000000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(interactionSource)) 536870912 else 268435456)
    }
    // shape is the only parameter in the third mask. It is 2 when defaulted or unchanged and 4
    // when the composer sees a new shape.
    var dirty2 = if ((changed2 and 0xe) == 0) {
        changed2 or (if ((defaults and 0x100000) != 0 || !composer.changed(shape)) 2 else 4)
    } else {
        changed2
    }
    // These copies let the defaults branch replace primitive arguments. The replaced values then
    // reach both the inner field and the restart action.
    var enabled = enabled
    var readOnly = readOnly
    var isError = isError
    var singleLine = singleLine
    var maxLines = maxLines
    val resolvedModifier: androidx.compose.ui.Modifier?
    val resolvedTextStyle: TextStyle?
    val resolvedLabel: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedPlaceholder: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedLeadingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedErrorTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedErrorSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedTransformation: androidx.compose.ui.text.input.VisualTransformation?
    val resolvedKeyboardOptions: KeyboardOptions?
    val resolvedKeyboardActions: KeyboardActions?
    val resolvedInteractionSource: androidx.compose.foundation.interaction.MutableInteractionSource?
    val resolvedShape: Shape?
    if ((dirty and 0x5b6db6db) == 306783378 && (0x5b6db6db and dirty1) == 306783378 && (dirty2 and 0xb) == 2 && composer.skipping) {
        // Skipping needs every slot to carry its "same" bit and not its top bit, and bit 0 of the
        // first two masks must be clear. The 0x5b6db6db mask must yield 0x12492492, and dirty2
        // under 0xb must yield 2. A single changed argument, or a composer that is not skipping,
        // makes the body run.
        composer.skipToGroupEnd()
        resolvedModifier = modifier
        resolvedTextStyle = textStyle
        resolvedLabel = label
        resolvedPlaceholder = placeholder
        resolvedLeadingIcon = leadingIcon
        resolvedTrailingIcon = trailingIcon
        resolvedErrorTrailingIcon = errorTrailingIcon
        resolvedErrorSupportingText = errorSupportingText
        resolvedTransformation = visualTransformation
        resolvedKeyboardOptions = keyboardOptions
        resolvedKeyboardActions = keyboardActions
        resolvedInteractionSource = interactionSource
        resolvedShape = shape
        resolvedSupportingText = supportingText
    } else {
        composer.startDefaults()
        // When bit 0 of changed is set and the composer reports defaults as still valid, the
        // stored defaults are not evaluated again. The arguments are used as given, and the slots
        // of defaulted textStyle, keyboardActions and shape are cleared so the callee compares
        // them itself.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            if ((0x20 and defaults) != 0) {
                dirty = dirty and 0x70000.inv()
            }
            if ((defaults and 0x10000) != 0) {
                dirty1 = dirty1 and 0x380000.inv()
            }
            if ((defaults and 0x100000) != 0) {
                dirty2 = dirty2 and 0xe.inv()
            }
            resolvedModifier = modifier
            resolvedTextStyle = textStyle
            resolvedLabel = label
            resolvedPlaceholder = placeholder
            resolvedLeadingIcon = leadingIcon
            resolvedTrailingIcon = trailingIcon
            resolvedErrorTrailingIcon = errorTrailingIcon
            resolvedSupportingText = supportingText
            resolvedErrorSupportingText = errorSupportingText
            resolvedTransformation = visualTransformation
            resolvedKeyboardOptions = keyboardOptions
            resolvedKeyboardActions = keyboardActions
            resolvedInteractionSource = interactionSource
            resolvedShape = shape
        } else {
            // Fresh defaults are set here: the Modifier companion, enabled true, readOnly false,
            // null slot lambdas, isError false, VisualTransformation.None,
            // KeyboardOptions.Default, a new KeyboardActions, singleLine false and maxLines
            // Int.MAX_VALUE.
            resolvedModifier = if (modifierDefault != 0) androidx.compose.ui.Modifier else modifier
            if (enabledDefault != 0) {
                enabled = true
            }
            if (readOnlyDefault != 0) {
                readOnly = false
            }
            if ((defaults and 0x20) != 0) {
                resolvedTextStyle = composer.consume(androidx.compose.material3.LocalTextStyle) as TextStyle
                dirty = dirty and 0x70000.inv()
            } else {
                resolvedTextStyle = textStyle
            }
            resolvedLabel = if (labelDefault != 0) null else label
            resolvedPlaceholder = if (placeholderDefault != 0) null else placeholder
            resolvedLeadingIcon = if (leadingIconDefault != 0) null else leadingIcon
            resolvedTrailingIcon = if (trailingIconDefault != 0) null else trailingIcon
            resolvedErrorTrailingIcon = if (errorTrailingIconDefault != 0) null else errorTrailingIcon
            resolvedSupportingText = if (supportingTextDefault != 0) null else supportingText
            resolvedErrorSupportingText = if (errorSupportingTextDefault != 0) null else errorSupportingText
            if (isErrorDefault != 0) {
                isError = false
            }
            resolvedTransformation = if (transformationDefault != 0) androidx.compose.ui.text.input.VisualTransformation.None else visualTransformation
            resolvedKeyboardOptions = if (keyboardOptionsDefault != 0) KeyboardOptions.Default else keyboardOptions
            if ((defaults and 0x10000) != 0) {
                resolvedKeyboardActions = KeyboardActions()
                dirty1 = dirty1 and 0x380000.inv()
            } else {
                resolvedKeyboardActions = keyboardActions
            }
            if (singleLineDefault != 0) {
                singleLine = false
            }
            if (maxLinesDefault != 0) {
                maxLines = Int.MAX_VALUE
            }
            if (interactionSourceDefault != 0) {
                val remembered = composer.rememberedValue()
                // The interaction source is created only when the slot read returns androidx.compose.runtime.Composer.Empty.
                // Otherwise the object read from the slot is used.
                resolvedInteractionSource = (if (remembered === androidx.compose.runtime.Composer.Empty) ComposeHelpers.rememberInteractionSource(composer) else remembered) as androidx.compose.foundation.interaction.MutableInteractionSource
            } else {
                resolvedInteractionSource = interactionSource
            }
            if ((defaults and 0x100000) != 0) {
                // The default shape is built by H.e_2.b from the Shapes.b value read from
                // LocalShapes, with H.b_2.a passed twice. Its slot is cleared because this value
                // was not compared.
                val smallShape = (composer.consume(androidx.compose.material3.LocalShapes) as Shapes).b
                val zeroCorner = H.b_2.a
                val bottomlessShape = H.e_2.b(smallShape, null, zeroCorner, zeroCorner, 3)
                dirty2 = dirty2 and 0xe.inv()
                resolvedShape = bottomlessShape
            } else {
                resolvedShape = shape
            }
        }
        // endDefaults must pair with startDefaults on both branches before any layout group is
        // opened.
        composer.endDefaults()
        // This opens a column layout. The node is created on the first pass and reused afterwards.
        // Updater.set writes the measure policy and the composition locals only when inserting or
        // when the stored value differs.
        composer.startReplaceableGroup(-483455358)
        val modifierCompanion = androidx.compose.ui.Modifier
        val columnMeasurePolicy = androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
        composer.startReplaceableGroup(-1323940314)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
        val columnContent = materializerOf(modifierCompanion)
        if (composer.applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnMeasurePolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(columnLocals, setLocals)
        val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
        // The composite key hash is written only on insertion or when the stored hash no longer
        // matches, which avoids redundant node updates.
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            ComposeHelpers.updateCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        B0.b_2.t(0, columnContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(composer), composer, 2058660585)
        // When isError is set, the error trailing icon takes the trailing-icon position. The inner
        // field then gets null for its three following slots.
        val fieldTrailingIcon = if (isError) resolvedErrorTrailingIcon else resolvedTrailingIcon
        val colorsLocal = androidx.compose.material3.LocalColorScheme
        val focusedColor = (composer.consume(colorsLocal) as ColorScheme).o
        val transparent = androidx.compose.ui.graphics.Color.Transparent
        // The masks passed on keep each forwarded parameter's slot. trailingIcon's slot is left
        // out because the argument may be errorTrailingIcon. shr 27 moves interactionSource (bits
        // 28–30) into slot 0 of the third mask, and shl 3 moves shape into slot 1. The colours are
        // three transparents, the scheme's o three times, and its w.
        p1_2.a(
            value, onValueChange, resolvedModifier, enabled, readOnly, resolvedTextStyle, resolvedLabel,
            resolvedPlaceholder, resolvedLeadingIcon, fieldTrailingIcon, null, null, null, isError,
            resolvedTransformation, resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, 0,
            resolvedInteractionSource, resolvedShape,
            g1_2.d(
                transparent, transparent, transparent, focusedColor, (composer.consume(colorsLocal) as ColorScheme).o,
                (composer.consume(colorsLocal) as ColorScheme).o, (composer.consume(colorsLocal) as ColorScheme).w, composer, 2147460687
            ),
            composer,
            (dirty and 0xe) or (dirty and 0x70) or (dirty and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or
                (dirty and 0x70000) or (dirty and 0x380000) or (dirty and 0x1c00000) or (dirty and 0xe000000),
            (dirty1 and 0x1c00) or (dirty1 and 0xe000) or (dirty1 and 0x70000) or (dirty1 and 0x380000) or
                (dirty1 and 0x1c00000) or (dirty1 and 0xe000000),
            ((dirty1 shr 27) and 0xe) or ((dirty2 shl 3) and 0x70),
            531456
        )
        // The helper line sits in a box below the field. Its modifier comes from the layout
        // helpers, and its measure policy aligns content to the top start without passing
        // constraints to children.
        val helperModifier = androidx.compose.foundation.layout.b_2.k(
            androidx.compose.foundation.layout.c_2.e(24), 16, 0.0f, 12, 0.0f, 10
        )
        composer.startReplaceableGroup(733328855)
        val boxMeasurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
        composer.startReplaceableGroup(-1323940314)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocals = composer.currentCompositionLocalMap
        val boxContent = materializerOf(helperModifier)
        if (composer.applier !is androidx.compose.runtime.Applier<*>) {
            androidx.compose.runtime.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxMeasurePolicy, setMeasurePolicy)
        androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer).set(boxLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            ComposeHelpers.updateCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
        }
        B0.b_2.t(0, boxContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(composer), composer, 2058660585)
        val textStyleLocal = androidx.compose.material3.LocalTextStyle
        val currentTextStyle = composer.consume(textStyleLocal) as TextStyle
        // The helper style copies the current LocalTextStyle with a 12.sp size. Its colour is the
        // scheme's w value when isError is set and the style's own b() value otherwise. The two
        // branches use different group keys, so each keeps its own slot group.
        val fontSize = 12.sp
        val textColor: Long
        if (isError) {
            composer.startReplaceableGroup(1425779066)
            textColor = (composer.consume(colorsLocal) as ColorScheme).w
        } else {
            composer.startReplaceableGroup(1425779100)
            textColor = (composer.consume(textStyleLocal) as TextStyle).b()
        }
        composer.endReplaceableGroup()
        // The adjusted style goes through textStyleLocal.b and is passed with a composable lambda,
        // keyed 1900350005, built by E.D_2 from both helper texts and isError.
        P.c_2.a(
            textStyleLocal.b(TextStyle.a(currentTextStyle, textColor, fontSize, null, null, 0L, 0, 0L, null, null, 16777212)),
            androidx.compose.runtime.internal.composableLambda(composer, 1900350005, true, E.D_2(1, resolvedErrorSupportingText, resolvedSupportingText, isError)),
            composer,
            56
        )
        // This call is made twice, once for each of the two layout nodes opened above (the box and
        // the column), in reverse order of opening.
        B0.b_2.u(composer, false, true, false, false)
        B0.b_2.u(composer, false, true, false, false)
    }
    // A non-null scope lets this call run again by itself. The restart action captures the
    // resolved values together with the original masks and the defaults bits. The final argument
    // is 0 here and 1 in the String variant.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope(TextFieldRestartAction(
            value, onValueChange, resolvedModifier, enabled, readOnly, resolvedTextStyle, resolvedLabel,
            resolvedPlaceholder, resolvedLeadingIcon, resolvedTrailingIcon, resolvedErrorTrailingIcon,
            resolvedSupportingText, resolvedErrorSupportingText, isError, resolvedTransformation,
            resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, resolvedInteractionSource,
            resolvedShape, changed, changed1, changed2, defaults, 0
        ))
    }
}

fun StringTextFieldWithHelperText(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: androidx.compose.ui.Modifier?,
    enabled: Boolean,
    readOnly: Boolean,
    textStyle: TextStyle?,
    label: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    placeholder: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    leadingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    trailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    errorTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    supportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    errorSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?,
    isError: Boolean,
    visualTransformation: androidx.compose.ui.text.input.VisualTransformation?,
    keyboardOptions: KeyboardOptions?,
    keyboardActions: KeyboardActions?,
    singleLine: Boolean,
    maxLines: Int,
    interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
    shape: Shape?,
    parentComposer: androidx.compose.runtime.Composer?,
    changed: Int,
    changed1: Int,
    changed2: Int,
    defaults: Int,
) {
    // This uses its own restart key and the same slot layout as TextFieldValueWithHelperText. Only
    // value, a String here, and onValueChange, which takes a String, differ in type.
    val composer = parentComposer as androidx.compose.runtime.ComposerImpl
    composer.startRestartGroup(-856769946)
    var dirty = if ((defaults and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composer.changed(value)) 4 else 2) or changed
    } else {
        changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.changedInstance(onValueChange)) 32 else 16)
    }
    val modifierDefault = defaults and 4
    if (modifierDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
    }
    val enabledDefault = defaults and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.changed(enabled)) 2048 else 1024)
    }
    val readOnlyDefault = defaults and 0x10
    if (readOnlyDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer.changed(readOnly)) 16384 else 8192)
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if ((defaults and 0x20) == 0 && composer.changed(textStyle)) 131072 else 65536)
    }
    val labelDefault = defaults and 0x40
    if (labelDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x380000) == 0) {
        dirty = dirty or (if (composer.changedInstance(label)) 1048576 else 524288)
    }
    val placeholderDefault = defaults and 0x80
    if (placeholderDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0x1c00000) == 0) {
        dirty = dirty or (if (composer.changedInstance(placeholder)) 8388608 else 4194304)
    }
    val leadingIconDefault = defaults and 0x100
    if (leadingIconDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (composer.changedInstance(leadingIcon)) 67108864 else 33554432)
    }
    val trailingIconDefault = defaults and 0x200
    if (trailingIconDefault != 0) {
        // In this variant the trailing-icon default is written in hex (0x30000000), with the same
        // bit pattern as the TextFieldValue variant.
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (composer.changedInstance(trailingIcon)) 536870912 else 268435456)
    }
    val errorTrailingIconDefault = defaults and 0x400
    var dirty1 = if (errorTrailingIconDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        changed1 or (if (composer.changedInstance(errorTrailingIcon)) 4 else 2)
    } else {
        changed1
    }
    val supportingTextDefault = defaults and 0x800
    if (supportingTextDefault != 0) {
        dirty1 = dirty1 or 0x30
    } else if ((changed1 and 0x70) == 0) {
        dirty1 = dirty1 or (if (composer.changedInstance(supportingText)) 32 else 16)
    }
    val errorSupportingTextDefault = defaults and 0x1000
    if (errorSupportingTextDefault != 0) {
        dirty1 = dirty1 or 0x180
    } else if ((changed1 and 0x380) == 0) {
        dirty1 = dirty1 or (if (composer.changedInstance(errorSupportingText)) 256 else 128)
    }
    val isErrorDefault = defaults and 0x2000
    if (isErrorDefault != 0) {
        dirty1 = dirty1 or 0xc00
    } else if ((changed1 and 0x1c00) == 0) {
        dirty1 = dirty1 or (if (!composer.changed(isError)) 1024 else 2048)
    }
    val transformationDefault = defaults and 0x4000
    if (transformationDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed1 and 0xe000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(visualTransformation)) 16384 else 8192)
    }
    val keyboardOptionsDefault = defaults and 0x8000
    if (keyboardOptionsDefault != 0) {
        dirty1 = dirty1 or 0x30000
    } else if ((changed1 and 0x70000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(keyboardOptions)) 131072 else 65536)
    }
    if ((changed1 and 0x380000) == 0) {
        dirty1 = dirty1 or (if ((defaults and 0x10000) == 0 && composer.changed(keyboardActions)) 1048576 else 524288)
    }
    val singleLineDefault = defaults and 0x20000
    if (singleLineDefault != 0) {
        dirty1 = dirty1 or 0xc00000
    } else if ((changed1 and 0x1c00000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(singleLine)) 8388608 else 4194304)
    }
    val maxLinesDefault = defaults and 0x40000
    if (maxLinesDefault != 0) {
        dirty1 = dirty1 or 0x6000000
    } else if ((changed1 and 0xe000000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(maxLines)) 67108864 else 33554432)
    }
    val interactionSourceDefault = defaults and 0x80000
    if (interactionSourceDefault != 0) {
        dirty1 = dirty1 or 0x30000000
    } else if ((changed1 and 0x70000000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(interactionSource)) 536870912 else 268435456)
    }
    // The shape flag is computed the other way round from the first function: it is 4 only when
    // shape is not defaulted and the composer sees it as changed.
    var dirty2 = if ((changed2 and 0xe) == 0) {
        changed2 or (if ((defaults and 0x100000) == 0 && composer.changed(shape)) 4 else 2)
    } else {
        changed2
    }
    var enabled = enabled
    var readOnly = readOnly
    var isError = isError
    var singleLine = singleLine
    var maxLines = maxLines
    val resolvedModifier: androidx.compose.ui.Modifier?
    val resolvedTextStyle: TextStyle?
    val resolvedLabel: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedPlaceholder: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedLeadingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedErrorTrailingIcon: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedErrorSupportingText: ((androidx.compose.runtime.Composer, Int) -> Unit)?
    val resolvedTransformation: androidx.compose.ui.text.input.VisualTransformation?
    val resolvedKeyboardOptions: KeyboardOptions?
    val resolvedKeyboardActions: KeyboardActions?
    val resolvedInteractionSource: androidx.compose.foundation.interaction.MutableInteractionSource?
    val resolvedShape: Shape?
    if ((dirty and 0x5b6db6db) == 306783378 && (0x5b6db6db and dirty1) == 306783378 && (dirty2 and 0xb) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        resolvedModifier = modifier
        resolvedTextStyle = textStyle
        resolvedLabel = label
        resolvedPlaceholder = placeholder
        resolvedLeadingIcon = leadingIcon
        resolvedTrailingIcon = trailingIcon
        resolvedErrorTrailingIcon = errorTrailingIcon
        resolvedSupportingText = supportingText
        resolvedErrorSupportingText = errorSupportingText
        resolvedTransformation = visualTransformation
        resolvedKeyboardOptions = keyboardOptions
        resolvedKeyboardActions = keyboardActions
        resolvedInteractionSource = interactionSource
        resolvedShape = shape
    } else {
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            if ((defaults and 0x20) != 0) {
                dirty = dirty and 0x70000.inv()
            }
            if ((defaults and 0x10000) != 0) {
                dirty1 = dirty1 and 0x380000.inv()
            }
            if ((defaults and 0x100000) != 0) {
                dirty2 = dirty2 and 0xe.inv()
            }
            resolvedModifier = modifier
            resolvedTextStyle = textStyle
            resolvedLabel = label
            resolvedPlaceholder = placeholder
            resolvedTrailingIcon = trailingIcon
            resolvedErrorTrailingIcon = errorTrailingIcon
            resolvedSupportingText = supportingText
            resolvedErrorSupportingText = errorSupportingText
            resolvedKeyboardOptions = keyboardOptions
            resolvedKeyboardActions = keyboardActions
            resolvedInteractionSource = interactionSource
            resolvedShape = shape
            resolvedLeadingIcon = leadingIcon
            resolvedTransformation = visualTransformation
        } else {
            resolvedModifier = if (modifierDefault != 0) androidx.compose.ui.Modifier else modifier
            if (enabledDefault != 0) {
                enabled = true
            }
            if (readOnlyDefault != 0) {
                readOnly = false
            }
            if ((defaults and 0x20) != 0) {
                resolvedTextStyle = composer.consume(androidx.compose.material3.LocalTextStyle) as TextStyle
                dirty = dirty and 0x70000.inv()
            } else {
                resolvedTextStyle = textStyle
            }
            resolvedLabel = if (labelDefault != 0) null else label
            resolvedPlaceholder = if (placeholderDefault != 0) null else placeholder
            resolvedLeadingIcon = if (leadingIconDefault != 0) null else leadingIcon
            resolvedTrailingIcon = if (trailingIconDefault != 0) null else trailingIcon
            resolvedErrorTrailingIcon = if (errorTrailingIconDefault != 0) null else errorTrailingIcon
            resolvedSupportingText = if (supportingTextDefault != 0) null else supportingText
            resolvedErrorSupportingText = if (errorSupportingTextDefault != 0) null else errorSupportingText
            if (isErrorDefault != 0) {
                isError = false
            }
            resolvedTransformation = if (transformationDefault != 0) androidx.compose.ui.text.input.VisualTransformation.None else visualTransformation
            resolvedKeyboardOptions = if (keyboardOptionsDefault != 0) KeyboardOptions.Default else keyboardOptions
            if ((defaults and 0x10000) != 0) {
                resolvedKeyboardActions = KeyboardActions()
                dirty1 = dirty1 and 0x380000.inv()
            } else {
                resolvedKeyboardActions = keyboardActions
            }
            if (singleLineDefault != 0) {
                singleLine = false
            }
            if (maxLinesDefault != 0) {
                maxLines = Int.MAX_VALUE
            }
            if (interactionSourceDefault != 0) {
                val remembered = composer.rememberedValue()
                resolvedInteractionSource = (if (remembered === androidx.compose.runtime.Composer.Empty) ComposeHelpers.rememberInteractionSource(composer) else remembered) as androidx.compose.foundation.interaction.MutableInteractionSource
            } else {
                resolvedInteractionSource = interactionSource
            }
            if ((defaults and 0x100000) != 0) {
                val smallShape = (composer.consume(androidx.compose.material3.LocalShapes) as Shapes).b
                val zeroCorner = H.b_2.a
                val bottomlessShape = H.e_2.b(smallShape, null, zeroCorner, zeroCorner, 3)
                dirty2 = dirty2 and 0xe.inv()
                resolvedShape = bottomlessShape
            } else {
                resolvedShape = shape
            }
        }
        composer.endDefaults()
        // The text state is created once, from the first value, when the slot read returns androidx.compose.runtime.Composer.Empty,
        // and is stored with updateRememberedValue. Later passes reuse it and hand it to TextFieldValue.b together with the
        // current string.
        var rememberedState = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        if (rememberedState === empty) {
            // The initial state is built from the first String passed in. A later value changes
            // this stored state only through TextFieldValue.b and the change handler, never by
            // rebuilding it.
            rememberedState = androidx.compose.runtime.mutableStateOf(TextFieldValue(value, 6, 0L), androidx.compose.runtime.structuralEqualityPolicy())
            composer.updateRememberedValue(rememberedState)
        }
        @Suppress("UNCHECKED_CAST")
        val textFieldValueState = rememberedState as MutableState<TextFieldValue>
        val textFieldValue = TextFieldValue.b(textFieldValueState.value as TextFieldValue, value)
        composer.startReplaceableGroup(1956917059)
        // Kotlin's Boolean or does not short-circuit, so all three changed calls run on every
        // pass. Each call reads and writes its own slot, which keeps the slot sequence the same
        // from pass to pass.
        val invalid = composer.changed(textFieldValueState) or composer.changed(value) or composer.changedInstance(onValueChange)
        var rememberedHandler = composer.rememberedValue()
        // A new handler is remembered whenever the state, the String or the callback has changed,
        // so the inner field never calls a stale onValueChange.
        if (invalid || rememberedHandler === empty) {
            rememberedHandler = TextValueChangeAction(value, onValueChange, textFieldValueState, 1)
            composer.updateRememberedValue(rememberedHandler)
        }
        @Suppress("UNCHECKED_CAST")
        val valueChangeHandler = rememberedHandler as (TextFieldValue) -> Unit
        composer.endReplaceableGroup()
        // Slots 0 and 1 of the first mask are left out because value and onValueChange are
        // replaced by the derived field value and the handler. Defaults are 0 because every
        // argument has already been resolved.
        TextFieldValueWithHelperText(
            textFieldValue, valueChangeHandler, resolvedModifier, enabled, readOnly, resolvedTextStyle,
            resolvedLabel, resolvedPlaceholder, resolvedLeadingIcon, resolvedTrailingIcon, resolvedErrorTrailingIcon,
            resolvedSupportingText, resolvedErrorSupportingText, isError, resolvedTransformation,
            resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, resolvedInteractionSource,
            resolvedShape, composer,
            (dirty and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or (dirty and 0x70000) or
                (dirty and 0x380000) or (dirty and 0x1c00000) or (dirty and 0xe000000) or (dirty and 0x70000000),
            (dirty1 and 0xe) or (dirty1 and 0x70) or (dirty1 and 0x380) or (dirty1 and 0x1c00) or
                (dirty1 and 0xe000) or (dirty1 and 0x70000) or (dirty1 and 0x380000) or (dirty1 and 0x1c00000) or
                (dirty1 and 0xe000000) or (dirty1 and 0x70000000),
            dirty2 and 0xe,
            0
        )
    }
    // The restart action receives the original String and callback, not the derived
    // TextFieldValue, so rerunning it goes through the remembered state again.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope(TextFieldRestartAction(
            value, onValueChange, resolvedModifier, enabled, readOnly, resolvedTextStyle, resolvedLabel,
            resolvedPlaceholder, resolvedLeadingIcon, resolvedTrailingIcon, resolvedErrorTrailingIcon,
            resolvedSupportingText, resolvedErrorSupportingText, isError, resolvedTransformation,
            resolvedKeyboardOptions, resolvedKeyboardActions, singleLine, maxLines, resolvedInteractionSource,
            resolvedShape, changed, changed1, changed2, defaults, 1
        ))
    }
}

// Feeds a pointer change and its historical samples to the velocity tracker.
fun trackPointerChange(tracker: w0.b_2, change: androidx.compose.ui.input.pointer.PointerInputChange) {
    // On a new press, tracker.b() is called before any sample of this change is added.
    if (change.changedToDownIgnoreConsumed()) {
        tracker.b()
    }
    // Up is checked while ignoring consumption, so a consumed release still counts.
    val isReleased = change.changedToUpIgnoreConsumed()
    val uptime = change.b
    // A change that went up (changedToUpIgnoreConsumed) adds no sample.
    if (!isReleased) {
        // Historical samples are fed in order before the current position. Each sample sends
        // i0.c_2.d of its position to tracker.a and i0.c_2.e to tracker.b, with the sample's own
        // time.
        val historical = change.k ?: emptyList()
        val size = historical.size
        for (index in 0 until size) {
            val sample = historical[index] as androidx.compose.ui.input.pointer.HistoricalChange
            val sampleTime = sample.a
            val samplePosition = sample.c
            tracker.a.a(i0.c_2.d(samplePosition), sampleTime)
            tracker.b.a(i0.c_2.e(samplePosition), sampleTime)
        }
        val position = change.l
        tracker.a.a(i0.c_2.d(position), uptime)
        tracker.b.a(i0.c_2.e(position), uptime)
    }
    // On release, tracker.b() is called only if more than 40 ms have passed since the previous
    // stored uptime. For example, if tracker.c = 1000, a release at 1050 triggers it and a release
    // at 1030 does not.
    if (change.changedToUpIgnoreConsumed() && uptime - tracker.c > 40L) {
        tracker.b()
    }
    // The uptime is always stored, including on down and up, so the next call measures its gap
    // from this change.
    tracker.c = uptime
}

fun deleteRecentStop(db: AppDatabase, stopId: Int) {
    val recentStopsDao = db.getClosestStopsDao()
    val roomDatabase = recentStopsDao.database as androidx.room.RoomDatabase
    // Both statements come from getClosestStopsDao, and each delete runs in its own transaction.
    // The first delete stays committed even if the second throws.
    roomDatabase.assertNotSuspendingTransaction()
    val zoneStatement = recentStopsDao.deleteByZoneIdStatement as androidx.room.SharedSQLiteStatement
    // The statement is acquired before the transaction and released in the outer finally block, so
    // it goes back to the shared pool even if beginTransaction fails. SQLite bind indexes start at
    // 1.
    val zoneQuery = zoneStatement.acquire()
    val id = stopId.toLong()
    zoneQuery.bindLong(1, id)
    try {
        roomDatabase.beginTransaction()
        try {
            zoneQuery.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    } finally {
        zoneStatement.release(zoneQuery)
    }
    val stopsDao = db.getClosestStopsDao()
    val stopsRoomDatabase = stopsDao.database as androidx.room.RoomDatabase
    stopsRoomDatabase.assertNotSuspendingTransaction()
    val stopStatement = stopsDao.deleteByStopIdStatement as androidx.room.SharedSQLiteStatement
    val stopQuery = stopStatement.acquire()
    stopQuery.bindLong(1, id)
    try {
        stopsRoomDatabase.beginTransaction()
        try {
            stopQuery.executeUpdateDelete()
            stopsRoomDatabase.setTransactionSuccessful()
        } finally {
            stopsRoomDatabase.endTransaction()
        }
    } finally {
        stopStatement.release(stopQuery)
    }
}

fun getClosestStops(): ArrayList<ClosestStop> {
    // Both checks throw before the database is touched: one when called on the main thread, the
    // other when AppDatabase.instance has not been set yet.
    if (Looper.getMainLooper().isCurrentThread) {
        throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
    }
    val db = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
    val recents = db.getClosestStopsDao()
    // The query object is released together with the cursor in the finally block, so it is
    // returned on both success and exception.
    val query = acquireQuery(0, "SELECT * FROM closest_stops")
    val roomDatabase = recents.database as androidx.room.RoomDatabase
    roomDatabase.assertNotSuspendingTransaction()
    val cursor = queryDatabase(roomDatabase, query, false)
    try {
        // The OrThrow lookups fail at once when a column is missing, rather than returning -1.
        val idColumnIndex = columnIndexOrThrow(cursor, "_id")
        val stopIdColumnIndex = columnIndexOrThrow(cursor, "stop_id")
        val orderIndexColumnIndex = columnIndexOrThrow(cursor, "order_index")
        val timeOfFixColumnIndex = columnIndexOrThrow(cursor, "time_of_fix")
        val result = ArrayList<ClosestStop>(cursor.count)
        while (cursor.moveToNext()) {
            val id = cursor.getInt(idColumnIndex)
            val stopId = cursor.getString(stopIdColumnIndex)
            val orderIndex = cursor.getInt(orderIndexColumnIndex)
            val timeOfFix = cursor.getLong(timeOfFixColumnIndex)
            // The constructor takes id, orderIndex, timeOfFix, stopId, which is not the order in
            // which the columns are read. Rows keep the cursor's order because the SQL has no
            // ORDER BY.
            result.add(ClosestStop(id, orderIndex, timeOfFix, stopId))
        }
        return result
    } finally {
        cursor.close()
        query.release()
    }
}

fun getRecentStops(queryResponse: RecentStopsQuery): ArrayList<RecentStop> {
    if (Looper.getMainLooper().isCurrentThread) {
        throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
    }
    val db = AppDatabase.instance ?: throw IllegalStateException("Cannot access database until migrations have been done.")
    val recents = db.getClosestStopsDao()
    val statementQuery = queryResponse.buildQuery()
    val roomDatabase = recents.database as androidx.room.RoomDatabase
    roomDatabase.assertNotSuspendingTransaction()
    val cursor = queryDatabase(roomDatabase, statementQuery, false)
    try {
        // A missing column gives -1 here. Stop fields then fall back to 0 or null, and
        // recentlyUsed and orderIndex also become null when the column is SQL NULL.
        val recentColumnIndex = columnIndex(cursor, "recentlyUsed")
        val orderIndexColumnIndex = columnIndex(cursor, "orderIndex")
        val stopInternalIdColumnIndex = columnIndex(cursor, "stop__id")
        val stopIdColumnIndex = columnIndex(cursor, "stop_owner_id")
        val stopZoneIdColumnIndex = columnIndex(cursor, "stop_stop_id")
        val stopNameIdColumnIndex = columnIndex(cursor, "stop_name")
        val stopNameUppercaseIdColumnIndex = columnIndex(cursor, "stop_name_uppercase")
        val stopMunicipalityColumnIndex = columnIndex(cursor, "stop_municipality_name")
        val stopZoneNoColumnIndex = columnIndex(cursor, "stop_zone_id")
        val zoneInternalIdColumnIndex = columnIndex(cursor, "zone__id")
        val zoneIdColumnIndex = columnIndex(cursor, "zone_owner_id")
        val zoneZoneIdColumnIndex = columnIndex(cursor, "zone_zone_id")
        val zoneNameColumnIndex = columnIndex(cursor, "zone_name")
        val zoneNameUppercaseIdColumnIndex = columnIndex(cursor, "zone_name_uppercase")
        val result = ArrayList<RecentStop>(cursor.count)
        while (cursor.moveToNext()) {
            val recentlyUsed =
                if (recentColumnIndex == -1 || cursor.isNull(recentColumnIndex)) null else cursor.getLong(recentColumnIndex)
            val orderIndex =
                if (orderIndexColumnIndex == -1 || cursor.isNull(orderIndexColumnIndex)) null else cursor.getLong(orderIndexColumnIndex)
            // Only the municipality column is checked with isNull. The other Stop text columns are
            // read directly with getString.
            val stop = Stop(
                if (stopInternalIdColumnIndex == -1) 0L else cursor.getLong(stopInternalIdColumnIndex),
                if (stopIdColumnIndex == -1) 0 else cursor.getInt(stopIdColumnIndex),
                if (stopZoneIdColumnIndex == -1) null else cursor.getString(stopZoneIdColumnIndex),
                if (stopNameIdColumnIndex == -1) null else cursor.getString(stopNameIdColumnIndex),
                if (stopNameUppercaseIdColumnIndex == -1) null else cursor.getString(stopNameUppercaseIdColumnIndex),
                if (stopMunicipalityColumnIndex == -1 || cursor.isNull(stopMunicipalityColumnIndex)) null else cursor.getString(stopMunicipalityColumnIndex),
                if (stopZoneNoColumnIndex == -1) null else cursor.getString(stopZoneNoColumnIndex)
            )
            // The three Zone text fields use !!, so a missing column or a null value throws
            // NullPointerException and ends the whole read.
            val zone = Zone(
                if (zoneInternalIdColumnIndex == -1) 0L else cursor.getLong(zoneInternalIdColumnIndex),
                if (zoneIdColumnIndex == -1) 0 else cursor.getInt(zoneIdColumnIndex),
                (if (zoneZoneIdColumnIndex == -1) null else cursor.getString(zoneZoneIdColumnIndex))!!,
                (if (zoneNameColumnIndex == -1) null else cursor.getString(zoneNameColumnIndex))!!,
                (if (zoneNameUppercaseIdColumnIndex == -1) null else cursor.getString(zoneNameUppercaseIdColumnIndex))!!
            )
            result.add(RecentStop(stop, zone, recentlyUsed, orderIndex))
        }
        return result
    } finally {
        // The cursor is closed on every path, including a throw from the Zone fields.
        cursor.close()
    }
}

@Throws(JSONException::class)
fun parseTab(json: JSONObject, source: TabSource): SearchTab? {
    // An unknown "tab" name makes valueOf throw IllegalArgumentException. A known type other than
    // FROM_TO gives null.
    val tabStr = json.getString("tab")
    val type = TabType.valueOf(tabStr)
    return if (type == TabType.FROM_TO) {
        // "from", "to" and "via" are each optional. A missing key leaves that place null, and a
        // present key that is not an object makes getJSONObject throw.
        val from = if (json.has("from")) json.getJSONObject("from").loadLocation() else null
        val to = if (json.has("to")) json.getJSONObject("to").loadLocation() else null
        val via = if (json.has("via")) ViaPlace(json.getJSONObject("via")) else null
        val settings = source.searchSettings()
        SearchTab(type, source.tabEntity, from, to, via, false, settings, null)
    } else null
}

/**
 * This writes the keys parseTab reads. Places are written only for FROM_TO and only when they are
 * non-null, while "tab" is always written.
 */
fun TabState.toJson(): JSONObject {
    val json = JSONObject()
    if (type == TabType.FROM_TO) {
        from?.let { json.put("from", it.saveLocation()) }
        to?.let { json.put("to", it.saveLocation()) }
        via?.let { json.put("via", it.saveLocation()) }
    }
    json.put("tab", type.name)
    return json
}

/**
 * isNull is true both for a missing key and for JSON null. A blank string is also returned as
 * null.
 */
fun JSONObject.optNullableString(name: String): String? =
    if (isNull(name)) null
    else {
        val result = getString(name)
        result?.takeUnless { it.isBlank() }
    }

/**
 * This follows the same rules as optNullableString, but yields "" where that function yields null.
 */
@Throws(JSONException::class)
fun JSONObject.optNonBlankString(name: String): String =
    if (isNull(name)) "" else {
        val result = getString(name)
        result?.takeUnless { it.isBlank() } ?: ""
    }

/**
 * A missing key or null gives null. Any value that getBoolean rejects makes it throw
 * JSONException.
 */
@Throws(JSONException::class)
fun JSONObject.optNullableBoolean(name: String): Boolean? = if (isNull(name)) null else getBoolean(name)

@Throws(JSONException::class)
fun JSONObject.optInteger(name: String): Int? = if (isNull(name)) null else getInt(name)

/**
 * A missing key, a null, or a value that is not an array all give an empty list. Array entries go
 * through parseStringList, which drops the ones it cannot read.
 */
fun JSONObject.optStringList(name: String): List<String> =
    if (isNull(name)) emptyList()
    else optJSONArray(name)?.let { parseStringList(it) } ?: emptyList()

/**
 * Any failure, such as a missing string or an unparseable date, gives null instead of throwing.
 */
fun JSONObject.optTimestamp(name: String): Long? =
    if (isNull(name)) null
    else try {
        getTimestamp(name)
    } catch (_: Exception) {
        null
    }

/**
 * The sequence is lazy, so JsonArrayMapper is applied to each index only when the sequence is
 * iterated, not when J_2 is built.
 */
fun JSONArray.parseOrderedList(): J_2 = J_2(
    (0 until length()).asSequence().map(JsonArrayMapper(this, 3))
)

/**
 * This throws JSONException when the key is missing. Parsing is left to DateUtils.parseIsoMillis.
 */
@Throws(JSONException::class)
fun JSONObject.getTimestamp(name: String): Long =
    DateUtils.parseIsoMillis(getString(name))

/**
 * This throws JSONException when the value is present but not an array. Missing and null both give
 * null.
 */
@Throws(JSONException::class)
fun JSONObject.optNullableJSONArray(name: String): JSONArray? = if (isNull(name)) null else getJSONArray(name)

/**
 * This throws JSONException when the value is present but not an object. Missing and null both
 * give null.
 */
@Throws(JSONException::class)
fun JSONObject.optNullableJSONObject(name: String): JSONObject? = if (isNull(name)) null else getJSONObject(name)

/**
 * The cast throws ClassCastException if the application object is not a DataApplication.
 */
fun getDataApplication(context: Context): DataApplication = context.applicationContext as DataApplication

fun getEnabledTransportTypes(context: Context): ArrayList<TransportationType> {
    val pre = context.getSharedPreferences("transportTypes", Context.MODE_PRIVATE)
    // Only transport modes are kept, in enum declaration order. Each one is enabled by a boolean
    // keyed by its apiName in "transportTypes", falling back to enabledInSearchByDefault while no
    // value is stored.
    return TransportationType.values().filterTo(ArrayList()) {
        it.isTransportMode && (pre.getBoolean(it.apiName, it.enabledInSearchByDefault))
    }
}

/**
 * Values are appended in list order, nulls included. JSONObject.put returns this object, so calls
 * can be chained.
 */
@Throws(JSONException::class)
fun JSONObject.putList(key: String, values: List<Any?>): JSONObject =
    put(key, JSONArray().apply {
        values.forEach { put(it) }
    })

fun applyIconTintMode(
    layout: TextInputLayout,
    iconView: CheckableImageButton,
    colorStateList: ColorStateList?,
    iconTintMode: PorterDuff.Mode?,
) {
    var icon = iconView.drawable
    if (icon != null) {
        // mutate() gives this icon its own tint state, and the drawable it returns may be a
        // different instance.
        icon = icon.mutate()
        // A stateful list is reduced to one colour for the merged layout-plus-icon state.
        // Otherwise the list is set as it is, and a null list clears the tint.
        if (colorStateList != null && colorStateList.isStateful) {
            val layoutState = layout.drawableState
            val iconState = iconView.drawableState
            val mergedState = Arrays.copyOf(layoutState, layoutState.size + iconState.size)
            System.arraycopy(iconState, 0, mergedState, layoutState.size, iconState.size)
            val solidColor: Int = colorStateList.getColorForState(
                mergedState, colorStateList.defaultColor
            )
            androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, ColorStateList.valueOf(solidColor))
        } else {
            androidx.core.graphics.drawable.DrawableCompat.setTintList(icon, colorStateList)
        }
        // The tint mode changes only when one is given, so a null mode keeps the drawable's
        // current mode.
        if (iconTintMode != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTintMode(icon, iconTintMode)
        }
    }
    // The view is updated only when mutate() returned a new instance. When there is no drawable,
    // both sides are null and nothing is set.
    if (iconView.drawable !== icon) {
        iconView.setImageDrawable(icon)
    }
}

fun Int.toScaleType(): ImageView.ScaleType {
    // 4, and any other value not listed, falls through to CENTER. For example, 4 → CENTER and 7 →
    // CENTER.
    return when (this) {
        0 -> ImageView.ScaleType.FIT_XY
        1 -> ImageView.ScaleType.FIT_START
        2 -> ImageView.ScaleType.FIT_CENTER
        3 -> ImageView.ScaleType.FIT_END
        5 -> ImageView.ScaleType.CENTER_CROP
        6 -> ImageView.ScaleType.CENTER_INSIDE
        else -> ImageView.ScaleType.CENTER
    }
}

// Checks the flag combination against the ones accepted on the running SDK level.
fun isLocalKeyboardMode(inputType: Int): Boolean {
    // The result is true for 0, 15, 255 and 33023. 32768 is true only from SDK 30 up. 32783 is
    // false only on SDK 28 and 29. Every other value is false.
    var result = true
    if (inputType != 15 && inputType != 255) {
        if (inputType != 32768) {
            if (inputType == 32783) {
                val sdk = Build.VERSION.SDK_INT
                return if (sdk >= 28 && sdk <= 29) false else result
            }
            if (inputType != 33023) {
                return if (inputType != 0) false else result
            }
        } else if (Build.VERSION.SDK_INT < 30) {
            result = false
        }
    }
    return result
}

/**
 * This tests bit 15 (1 shl 15 = 32768). For example, 32783 gives true and 255 gives false.
 */
fun isSpecialBitSet(value: Int) = (value and (1 shl 0xF)) != 0

fun logException(e: Exception, logger: d3.a_2, msg: String) {
    // The message line is written only when the exception has one, in the form "msg: message".
    val message = e.message
    if (message != null) {
        logger.error("$msg: $message")
    }
    if (e.stackTrace != null) {
        // The text "Stack trace: " is appended after the trace string, not before it.
        logger.error(stackTraceString(e) + "Stack trace: ")
    }
}
