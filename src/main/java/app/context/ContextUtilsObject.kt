package app.context

import android.app.Application
import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import extensions.mapObjects as mapEachObject
import extensions.optStringOrNull as optStringOrNullOf
import no.calvadex.mobile.application.DataApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * The helpers of this package (ContextUtils.kt and the JSON extensions) under the name their
 * callers use: JSON reading and writing, the stored payment-method usage, the application, and
 * the text fields with a helper text.
 */
object ContextUtils {

    /**
     * A route search's ends as the association screen saves them (read back by
     * app.journey.applyRoute): "from" and "to", each in its location's own JSON form; an end not
     * set is left out, so a search without ends gives an empty object.
     */
    @JvmStatic
    fun toJson(route: app.distance.RouteSearch): JSONObject = JSONObject().apply {
        route.fromLocation?.let { put("from", it.toJson()) }
        route.toLocation?.let { put("to", it.toJson()) }
    }

    @JvmStatic
    fun getNullableString(json: JSONObject, name: String): String? = json.optNullableString(name)

    @JvmStatic
    fun getNullableBoolean(json: JSONObject, name: String): Boolean? = json.optNullableBoolean(name)

    @JvmStatic
    fun optStringOrNull(json: JSONObject, name: String): String? = json.optStringOrNullOf(name)

    @JvmStatic
    fun optIntOrNull(json: JSONObject, name: String): Int? = json.optInteger(name)

    @JvmStatic
    fun optInteger(json: JSONObject, name: String): Int? = json.optInteger(name)

    /** Missing or null gives null; a value that is not a number throws. */
    @JvmStatic
    fun optLong(json: JSONObject, name: String): Long? = if (json.isNull(name)) null else json.getLong(name)

    /** Missing, null and blank give null. */
    @JvmStatic
    fun optString(json: JSONObject, name: String): String? = json.optNullableString(name)

    /** The strings of the array under [name]; missing or not an array gives an empty list. */
    @JvmStatic
    fun stringList(json: JSONObject, name: String): List<String> = json.optStringList(name)

    @JvmStatic
    fun optArray(json: JSONObject, name: String): JSONArray? = json.optNullableJSONArray(name)

    /** Missing, null and blank give "". */
    @JvmStatic
    fun readString(json: JSONObject, name: String): String = json.optNonBlankString(name)

    @JvmStatic
    fun readObject(json: JSONObject, name: String): JSONObject? = json.optNullableJSONObject(name)

    @JvmStatic
    fun readBoolean(json: JSONObject, name: String): Boolean? = json.optNullableBoolean(name)

    /** Every object of [array] mapped by [mapper], in order, typed as the mapper gives them. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <R> mapJsonArray(array: JSONArray, mapper: (JSONObject) -> R): ArrayList<R> = mapJsonObjects(array, mapper) as ArrayList<R>

    @JvmStatic
    fun <R> mapObjects(array: JSONArray, mapper: (JSONObject) -> R): List<R> = array.mapEachObject(mapper)

    @JvmStatic
    fun <R> parseList(array: JSONArray, mapper: (JSONObject) -> R): List<R> = array.mapEachObject(mapper)

    @JvmStatic
    fun toStringList(array: JSONArray): ArrayList<String> = parseStringList(array)

    @JvmStatic
    fun putStringList(json: JSONObject, key: String, values: List<String>): JSONObject = json.putList(key, values)

    /** The last use of each stored payment method, by its lower-case type name. */
    @JvmStatic
    fun loadStoredMethods(context: Context): LinkedHashMap<String, Long> = loadPlaceHistory(context)

    @JvmStatic
    fun saveStoredMethods(context: Context, methods: LinkedHashMap<String, Long>) = savePlaceHistory(context, methods)

    @JvmStatic
    fun getDataApplication(context: Context): DataApplication = app.context.getDataApplication(context)

    @JvmStatic
    fun getApplication(context: Context): Application = context.applicationContext as Application

    /** [TextFieldValueWithHelperText] called from composable code. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun ValueTextField(
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        readOnly: Boolean,
        textStyle: TextStyle,
        label: (@Composable () -> Unit)?,
        placeholder: (@Composable () -> Unit)?,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)?,
        errorTrailingIcon: (@Composable () -> Unit)?,
        supportingText: (@Composable () -> Unit)?,
        errorSupportingText: (@Composable () -> Unit)?,
        isError: Boolean,
        visualTransformation: VisualTransformation,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        singleLine: Boolean,
        maxLines: Int,
        interactionSource: MutableInteractionSource,
        shape: Shape
    ) = TextFieldValueWithHelperText(
        value, onValueChange, modifier, enabled, readOnly, textStyle,
        label.compiled(), placeholder.compiled(), leadingIcon.compiled(), trailingIcon.compiled(),
        errorTrailingIcon.compiled(), supportingText.compiled(), errorSupportingText.compiled(),
        isError, visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines,
        interactionSource, shape, currentComposer, 0, 0, 0, 0
    )

    /** [StringTextFieldWithHelperText] called from composable code. */
    @Composable
    fun StringTextField(
        value: String,
        onValueChange: (String) -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        readOnly: Boolean,
        textStyle: TextStyle,
        label: (@Composable () -> Unit)?,
        placeholder: (@Composable () -> Unit)?,
        leadingIcon: (@Composable () -> Unit)?,
        trailingIcon: (@Composable () -> Unit)?,
        errorTrailingIcon: (@Composable () -> Unit)?,
        supportingText: (@Composable () -> Unit)?,
        errorSupportingText: (@Composable () -> Unit)?,
        isError: Boolean,
        visualTransformation: VisualTransformation,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        singleLine: Boolean,
        maxLines: Int,
        interactionSource: MutableInteractionSource,
        shape: Shape
    ) = StringTextFieldWithHelperText(
        value, onValueChange, modifier, enabled, readOnly, textStyle,
        label.compiled(), placeholder.compiled(), leadingIcon.compiled(), trailingIcon.compiled(),
        errorTrailingIcon.compiled(), supportingText.compiled(), errorSupportingText.compiled(),
        isError, visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines,
        interactionSource, shape, currentComposer, 0, 0, 0, 0
    )

    /**
     * A string field with a [helper] text below it, shown both normally and in error; the field
     * is enabled and editable, and the other parameters take their defaults.
     */
    @Composable
    fun TextFieldWithState(
        textValue: String,
        onTextChange: (String) -> Unit,
        modifier: Modifier,
        style: TextStyle,
        placeholder: (@Composable () -> Unit)?,
        helper: (@Composable () -> Unit)?,
        hasError: Boolean,
        visualTransformation: VisualTransformation,
        keyboardOptions: KeyboardOptions,
        keyboardActions: KeyboardActions,
        singleLine: Boolean
    ) = StringTextFieldWithHelperText(
        textValue, onTextChange, modifier, true, false, style,
        null, placeholder.compiled(), null, null, null, helper.compiled(), helper.compiled(),
        hasError, visualTransformation, keyboardOptions, keyboardActions, singleLine, 0, null, null,
        currentComposer, 0, 0, 0,
        // Defaulted (bit = parameter index): enabled, readOnly, label, leadingIcon, trailingIcon,
        // errorTrailingIcon, maxLines, interactionSource and shape.
        (1 shl 3) or (1 shl 4) or (1 shl 6) or (1 shl 8) or (1 shl 9) or (1 shl 10) or
            (1 shl 18) or (1 shl 19) or (1 shl 20)
    )

    // A @Composable () -> Unit is compiled into a (Composer, Int) -> Unit, the form the
    // compiled-form fields take.
    @Suppress("UNCHECKED_CAST")
    private fun (@Composable () -> Unit)?.compiled(): ((Composer, Int) -> Unit)? =
        this as ((Composer, Int) -> Unit)?
}
