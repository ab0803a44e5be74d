/*
 * A LinearLayout that inflates the button-row layout into itself and shows an AppError through
 * that layout's binding. Styled attributes decide at construction whether the footer and action
 * button start visible. showError puts the title in model, the description in container as plain
 * or HTML text, and the error code in actionButton, then hides the footer. Because of that,
 * setButton has to be called after showError for its footer to stay visible.
 */
package no.calvadex.mobile.reise.error

import no.calvadex.mobile.R
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import no.calvadex.mobile.R.styleable as StyleableAttrs
import app.binding.ViewButtonRowBinding as ButtonRowBinding
import app.error.AppError
import app.html.fromHtml

class ErrorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, R.attr.errorViewStyle) {

    val binding: ButtonRowBinding

    init {
        // attachToRoot is false because the next line adds the view itself before it is bound.
        val view = LayoutInflater.from(context).inflate(R.layout.view_button_row, this, false)
        addView(view)
        binding = ButtonRowBinding.bind(view)

        // Index 0 and 1 follow the order of StyleableAttrs.ErrorView; both default to hidden when
        // the attribute is not set.
        val array = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.ErrorView, 0, 0)
        try {
            binding.footer.isVisible = array.getBoolean(0, false)
            binding.actionButton.isVisible = array.getBoolean(1, false)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            array.recycle()
        }
    }

    /**
     * Passes no title or body override and treats the description as plain text.
     */
    fun setError(error: AppError) = showError(error)

    fun setButton(text: String, action: () -> Unit) = binding.run {
        footer.text = text
        footer.setOnClickListener { action() }
        footer.isVisible = true
    }

    private fun setHtmlBody(htmlText: String?) = binding.run {
        // LinkMovementMethod makes links in the parsed HTML respond to taps.
        container.movementMethod = LinkMovementMethod.getInstance()
        container.text = htmlText.fromHtml()
    }

    /** [showError] with plain texts, [title] and [message] filling the error's title and body. */
    fun showError(error: AppError, title: String?, message: String?) = showError(error, false, title, message)

    fun showError(error: AppError, isHtml: Boolean = false, titleArg: String? = null, bodyArg: String? = null) {
        binding.run {
            model.isVisible = true

            // Display text from the error
            model.text = error.title(context, titleArg)

            if (isHtml) {
                setHtmlBody(error.description(context, bodyArg))
            }
            else {
                container.text = error.description(context, bodyArg)
            }

            // Only the button's text is set here; its visibility stays as the styled attribute
            // left it.
            actionButton.text = context.getString(R.string.moduleBugcat_bottom_card_error_template, error.code)
            footer.isVisible = false
        }
    }

}
