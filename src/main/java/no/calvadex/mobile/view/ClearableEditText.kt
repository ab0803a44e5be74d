package no.calvadex.mobile.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import androidx.core.content.ContextCompat
import no.calvadex.mobile.R

/**
 * An EditText view that has a clear icon which can be used to reset the input of the view. The
 * clear icon will only be displayed when the view is in focus, and it has content. Pressing the
 * button will clear all content from the view.
 */
open class ClearableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
        ContextAwareEditText(context, attrs), View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Listeners set from outside are stored here rather than on the view, because the view itself
     * stays registered as its own touch and focus listener.
     */
    private var touchListener: View.OnTouchListener? = null
    private var focusChangeListener: View.OnFocusChangeListener? = null

    init {
        setClearIconVisible(false)
        // Calls the super setters directly, since the overrides below only store the listener and
        // would never register this view.
        super.setOnTouchListener(this)
        super.setOnFocusChangeListener(this)
        addTextChangedListener(this)
    }

    /**
     * Show or hide the clear icon
     *
     * @param visible true if the clear icon should be shown, else false
     */
    private fun setClearIconVisible(visible: Boolean) {
        // Index 2 of compoundDrawables is the right-hand (end) drawable; an existing one is reused
        // before falling back to ic_clear.
        val x = if (visible) {
            (compoundDrawables[2] ?: ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.ic_clear
            ))?.apply {
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's intrinsic size.
                setBounds(
                        0,
                        0,
                        intrinsicWidth,
                        intrinsicHeight
                )
            }
        } else null
        // The left, top and bottom drawables are passed back unchanged so only the right slot is
        // replaced.
        setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1], x, compoundDrawables[3]
        )
    }

    override fun onDetachedFromWindow() {
        // Set the error to null when the view is detached from activity / fragment. This will
        // remove the error message from the EditText
        if (parent.parent is TextInputLayout) {
            val parentLayout = parent.parent as TextInputLayout
            parentLayout.error = null
        }
        super.onDetachedFromWindow()
    }

    /**
     * Only records the listener; onFocusChange forwards to it after updating the clear icon.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        focusChangeListener = onFocusChangeListener
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val currentText = text
        // Shown only when focused and non-empty; losing focus always hides it.
        val showClear = hasFocus && currentText != null && currentText.length > 0
        setClearIconVisible(showClear)
        val listener = focusChangeListener
        listener?.onFocusChange(v, hasFocus)
    }

    /**
     * Only records the listener; onTouch forwards to it unless the touch cleared the text.
     */
    override fun setOnTouchListener(onTouchListener: View.OnTouchListener) {
        touchListener = onTouchListener
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (compoundDrawables[2] != null && event.action == MotionEvent.ACTION_UP) {
            // The hit area runs from the drawable's left edge, measured inward from the right
            // padding, to the right border of the view.
            if (event.x > width - paddingRight - compoundDrawables[2].intrinsicWidth) {
                // Clearing fires onTextChanged, which hides the icon while focused; the event is
                // not passed on to touchListener.
                setText("")
                return false
            }
        }
        val listener = touchListener
        return listener?.onTouch(v, event) ?: false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Unfocused edits leave the icon as is, keeping it hidden outside focus.
        if (isFocused) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
