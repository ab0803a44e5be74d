/*
 * Builds a segmented text entry from XML attributes. It creates one TextInputLayout for each entry
 * of a required integer array of field lengths, puts separator views between them, and adds a
 * header, an optional message line and a shared error line. The constructor reads the attributes
 * and creates the fields. It then attaches a watcher, an editor-action listener and a touch
 * listener to each field by index, so those helpers see a fully built textInputLayouts array.
 * getInputText joins the fields' contents with "-" and setInputText splits on "-". Both, along
 * with isInputFull and the saved state, depend on textInputLayouts and inputFieldLength having the
 * same size and order.
 */
package no.calvadex.mobile.view.module

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ImageTextBinding
import com.google.android.material.textfield.TextInputLayout
import app.ui2.AppLog
import app.ui2.LocaleUtils
import app.dialog.EditorActionListener
import app.context.KeyboardUtils
import extensions.dpToPx
import input.FormattedTextInputCallback as ContextMenuClickHandler
import no.calvadex.mobile.R
import no.calvadex.mobile.view.ContextAwareEditText
import no.calvadex.mobile.R.styleable as StyleableAttrs
import text.PeriodParser
import ui.InputChangedListener
import app.ui5.FormattedInputWatcher
import app.ui5.ViewTouchListener

/**
 * Needs an AttributeSet, because the field lengths come only from styled attributes; without the
 * length attribute the constructor throws.
 */
class FormattedTextInput(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val binding: ImageTextBinding
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Indexed in step with textInputLayouts: entry i is the maximum number of characters in field
     * i, sets its minimum width, and caps its piece in setInputText.
     */
    internal val inputFieldLength: IntArray
    /**
     * Optional content descriptions by field index; when the array is absent or shorter, the later
     * fields get no description.
     */
    private val inputFieldDescriptions: Array<String>?
    internal val textInputLayouts: Array<TextInputLayout?>

    /**
     * Read from attribute 3 with a default of false; it picks between the two input-type values
     * below.
     */
    private val secureInput: Boolean
    /**
     * Public and replaced as a whole by setTextChangedListener; it stays null until a caller sets
     * one.
     */
    var textChangedListener: InputChangedListener? = null

    init {
        // Inflated with attachToRoot false and then added by hand, so this LinearLayout holds
        // exactly this one child.
        val view = LayoutInflater.from(context).inflate(R.layout.view_input_field, this, false)
        addView(view)

        // Each required child is looked up, and a missing one fails at once with its resource
        // name, before any attribute is read.
        val error = view.findViewById<TextView>(R.id.description)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.description)
            )
        val header = view.findViewById<TextView>(R.id.label)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.label)
            )
        val inputFields = view.findViewById<LinearLayout>(R.id.container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.container)
            )
        val inputErrror = view.findViewById<TextView>(R.id.method)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.method)
            )
        binding = ImageTextBinding(error, header, inputFields, inputErrror)

        val res = resources
        // Values are read by index within the FormattedTextInput styleable; every read must happen
        // before the recycle below.
        val styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.FormattedTextInput)
        // Index 1 holds the required field-length array; a resource id of zero means the attribute
        // is absent, and construction stops.
        val inputFieldLengthResource = styledAttrs.getResourceId(1, 0)
        if (inputFieldLengthResource != 0) {
            inputFieldLength = res.getIntArray(inputFieldLengthResource)
        } else {
            throw IllegalArgumentException("\"inputFieldLength\" reference missing")
        }
        // Sized from the length array, so index i here always matches inputFieldLength[i]; the
        // slots stay null until the loop fills them.
        textInputLayouts = arrayOfNulls(inputFieldLength.size)
        val inputFieldDescriptionResource = styledAttrs.getResourceId(0, 0)
        inputFieldDescriptions = if (inputFieldDescriptionResource != 0) {
            res.getStringArray(inputFieldDescriptionResource)
        } else {
            null
        }
        val errorTextId = styledAttrs.getText(4)
        // The line for attribute 4 is shown only when that text is non-empty, so an absent
        // attribute hides it.
        inputErrror.visibility = if (!TextUtils.isEmpty(errorTextId)) VISIBLE else GONE
        inputErrror.text = errorTextId
        header.text = styledAttrs.getText(2)
        secureInput = styledAttrs.getBoolean(3, false)
        styledAttrs.recycle()

        inputFieldLength.forEachIndexed { index, fieldLength ->
            val inputFieldDescription: String? = inputFieldDescriptions?.getOrNull(index)
            // Inflated without attaching, so it can be configured before it is added to the
            // container.
            val newTextInputLayout: TextInputLayout =
                inflater.inflate(R.layout.view_input_field_item, inputFields, false) as TextInputLayout
            // A non-empty error switches the layout's error display on; clearing it straight after
            // leaves the field showing no message.
            newTextInputLayout.error = " "
            newTextInputLayout.error = null
            textInputLayouts[index] = newTextInputLayout
            newTextInputLayout.editText?.let { inputField ->
                inputField.minWidth = (fieldLength * 15 + 30).dpToPx(context)
                if (inputFieldDescription != null) {
                    inputField.contentDescription = inputFieldDescription
                }
                // Only the first field asks for focus, so the cursor starts in the leftmost field.
                if (index == 0) {
                    inputField.requestFocus()
                }
            }
            // Nexus devices get their own input type when the input is not secure.
            if (Build.MODEL?.lowercase(LocaleUtils.FALLBACK_LOCALE)?.contains("nexus") == true) {
                // Reached when the model name, lowercased with a fixed fallback locale so the
                // device language cannot change the match, contains "nexus".
                newTextInputLayout.editText?.inputType =
                    if (secureInput) {
                        524434
                    } else {
                        528384
                    }
            } else {
                newTextInputLayout.editText?.inputType =
                    if (secureInput) {
                        524434
                    } else {
                        528528
                    }
            }
            // Fields and separators alternate: three lengths give field, separator, field,
            // separator, field.
            inputFields.addView(newTextInputLayout)
            if (index < inputFieldLength.size - 1) {
                inputFields.addView(inflater.inflate(R.layout.view_input_field_separator, inputFields, false))
            } else if (index == inputFieldLength.size - 1) {
                newTextInputLayout.editText?.let { inputField ->
                    inputField.filters =
                        arrayOf(InputFilter.LengthFilter(inputFieldLength[index]))
                    inputField.imeOptions = EditorInfo.IME_ACTION_GO
                }
            }
        }
        (textInputLayouts[0]?.editText as? ContextAwareEditText)?.setContextMenuItemClickCallback(
            ContextMenuClickHandler(this, 7)
        )
        // Listeners are attached only after every layout exists, and each helper gets the field
        // index so it can find its own field.
        for (inputLayoutIndex in textInputLayouts.indices) {
            setupTextWatcher(inputLayoutIndex)
            setupEnterListener(inputLayoutIndex)
            setupTouchListener(inputLayoutIndex)
        }
    }

    /**
     * Counts each present field's text plus one per field, the same shape as getMaxInputLength, so
     * isInputFull can compare the two totals. Lengths [3,2] holding "ABC" and "12" give
     * (3+1)+(2+1) = 7.
     */
    private fun getEnteredInputTextLength(): Int {
        var length = 0
        for (counter in textInputLayouts.indices) {
            val textInputLayout = textInputLayouts[counter]
            val inputField = textInputLayout?.editText
            if (inputField != null) {
                length += inputField.text.length
                if (counter < textInputLayouts.size) {
                    length++
                }
            }
        }
        return length
    }

    /**
     * Sums each field length plus one: lengths [3,4] give 4+5 = 9. setInputText also uses this
     * total as its upper bound.
     */
    private fun getMaxInputLength(): Int {
        var length = 0
        for (digitSequenceLength in inputFieldLength) {
            length += digitSequenceLength + 1
        }
        return length
    }

    /**
     * Every field gets its own listener instance, built with this control.
     */
    private fun setupEnterListener(inputIndex: Int) {
        val textInputLayout = textInputLayouts[inputIndex]
        val inputField = textInputLayout?.editText
        inputField?.setOnEditorActionListener(EditorActionListener(this, 4))
    }

    private fun setupTextWatcher(inputIndex: Int) {
        val textInputLayout = textInputLayouts[inputIndex]
        val inputField = textInputLayout?.editText
        inputField?.addTextChangedListener(FormattedInputWatcher(inputIndex, this))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener(inputIndex: Int) {
        val textInputLayout = textInputLayouts[inputIndex]
        val inputField = textInputLayout?.editText
        inputField?.setOnTouchListener(ViewTouchListener(this, 0))
    }

    /**
     * Joins the fields in order with "-" and no trailing dash: "AB" and "12" give "AB-12". A field
     * with no layout or EditText adds nothing, not even its dash.
     */
    fun getInputText(): String {
        val returnText = StringBuilder()
        textInputLayouts.forEachIndexed { index, inputLayout ->
            val inputField = inputLayout?.editText
            if (inputField != null) {
                returnText.append(inputField.text)

                if (index < textInputLayouts.size - 1) {
                    returnText.append("-")
                }
            }
        }

        return returnText.toString()
    }

    /** The entered text, read as [getInputText] gives it and set as [setInputText] fills the fields. */
    var inputText: String
        /**
         * Both accessors get an explicit JVM name so they do not clash with the getInputText and
         * setInputText methods.
         */
        @JvmName("inputTextValue") get() = getInputText()
        @JvmName("inputTextValue") set(value) = setInputText(value)

    /**
     * Calls [onChanged] after every edit (the screens re-check their next button with it); the
     * keyboard's done action then only puts the keyboard away.
     */
    @JvmName("setTextChangedCallback")
    fun setTextChangedListener(onChanged: () -> Unit) {
        // Each call replaces any listener set before, whether it came from the public property or
        // an earlier call.
        textChangedListener = object : InputChangedListener {
            override fun onInputChanged() = onChanged()

            override fun submit() = hideKeyboard()
        }
    }

    /** The entered text, in the call form the instance name screen uses. */
    fun inputText(): String = getInputText()

    /** Whether every field is filled to its length. */
    fun isInputValid(): Boolean = isInputFull()

    /** Whether an error is showing. */
    fun hasError(): Boolean = isErrorVisible

    /** Takes the error away, as [resetErrorState] does. */
    fun clearError() = resetErrorState()

    /** Takes the focus away from every field, so none keeps the cursor. */
    fun clearInputFocus() {
        textInputLayouts.forEach { inputLayout ->
            inputLayout?.editText?.clearFocus()
        }
    }

    /**
     * Clears every field's error and swaps the two binding views back: binding.text is shown and
     * binding.root is hidden, which makes isErrorVisible false.
     */
    fun resetErrorState() {
        textInputLayouts.forEach { inputLayout ->
            inputLayout?.error = null
        }
        (binding.text as TextView).visibility = VISIBLE
        (binding.root as TextView).visibility = View.GONE
    }

    fun hideKeyboard() {
        // Hides the keyboard through the last field; if that slot has no EditText, nothing
        // happens.
        val inputField = textInputLayouts[textInputLayouts.size - 1]?.editText
        if (inputField != null) {
            KeyboardUtils.hideKeyboard(inputField)
        }
    }

    /**
     * Compares the two totals, not each field against its own length.
     */
    fun isInputFull(): Boolean {
        return getEnteredInputTextLength() == getMaxInputLength()
    }

    val isErrorVisible: Boolean
        get() = (binding.root as TextView).visibility == View.VISIBLE

    override fun onDetachedFromWindow() {
        // Errors are cleared before detaching, so a re-attached view starts without one.
        resetErrorState()
        super.onDetachedFromWindow()
    }

    /**
     * Saves the field contents and the visible error message.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        // The parent's state is nested under its own key so that restore can hand it back
        // unchanged.
        bundle.putParcelable("superInstanceState", super.onSaveInstanceState())
        for (inputLayoutsIndex in textInputLayouts.indices) {
            textInputLayouts[inputLayoutsIndex]?.editText?.let { inputField ->
                bundle.putString("inputField$inputLayoutsIndex", inputField.editableText.toString())
            }
        }
        // An empty string stands for no visible error, and restore skips it.
        bundle.putString("errorMessage", if (isErrorVisible) (binding.root as TextView).text.toString() else "")
        return bundle
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; field texts are set by index, and a missing
     * key leaves that field empty.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        for (inputLayoutsIndex in textInputLayouts.indices) {
            textInputLayouts[inputLayoutsIndex]?.editText?.let { inputField ->
                inputField.setText(bundle.getString("inputField$inputLayoutsIndex"))
            }
        }
        // Focus returns to the first field, as at construction.
        textInputLayouts[0]?.editText?.requestFocus()
        val errorMessage = bundle.getString("errorMessage")
        if (errorMessage != null && errorMessage.isNotEmpty()) {
            setErrorMessage(errorMessage)
        }
        // The parent's state is restored last, from its nested entry.
        super.onRestoreInstanceState(bundle.getParcelable("superInstanceState"))
    }

    /**
     * Sets a single space as the error on each field, which puts it in error state with no message
     * of its own. It then hides binding.text and shows binding.root, whose text is applied through
     * PeriodParser rather than set directly.
     */
    fun setErrorMessage(errorMessage: CharSequence?) {
        textInputLayouts.forEach { inputLayout ->
            inputLayout?.error = " "
        }
        (binding.text as TextView).visibility = GONE
        val errorText = binding.root as TextView
        errorText.visibility = VISIBLE
        PeriodParser.parsePeriodIfPresent(errorText, errorMessage.toString())
    }

    fun setInputText(inputText: String) {
        // An empty string clears every field instead of being split.
        if (inputText.isEmpty()) {
            for (counter in textInputLayouts.indices) {
                textInputLayouts[counter]?.editText?.let { inputField ->
                    inputField.setText("")
                }
            }
            return
        }
        // Text longer than the summed capacity is logged and ignored, and the fields keep their
        // contents.
        if (inputText.length > getMaxInputLength()) {
            AppLog.logWarn("FormattedTextInput", "Input text too long")
            return
        }
        // Pieces are matched to fields by position. Each piece is cut to its field's length,
        // fields with no piece are cleared, and extra pieces are dropped. Lengths [3,4] with
        // "ABCD-12" give "ABC" and "12".
        val inputFields = inputText.split("-".toRegex()).toTypedArray()
        for (index in textInputLayouts.indices) {
            val inputField = textInputLayouts[index]?.editText
            if (inputField != null) {
                if (index < inputFields.size) {
                    val input: String = inputFields[index]
                    val maxLength = inputFieldLength[index]
                    val currentLength = minOf(maxLength, input.length)
                    val inputFragment = input.substring(0, currentLength)
                    inputField.setText(inputFragment)
                } else {
                    inputField.setText("")
                }
            }
        }
        // The caret ends in the last field, at the end of its text but no further than that
        // field's length.
        val inputField = textInputLayouts[textInputLayouts.size - 1]?.editText
        if (inputField != null) {
            inputField.requestFocus()
            val length = inputField.text.length
            inputField.setSelection(minOf(length, inputFieldLength[inputFieldLength.size - 1]))
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
