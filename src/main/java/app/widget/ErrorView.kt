package app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.ViewErrorBinding
import app.dialog.DialogText
import no.calvadex.mobile.R

/**
 * A fragment's error area with three groups: an error (title, message, action), a retry button
 * and a plain message. At most one group is shown; [reset] hides them all.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ViewErrorBinding =
        ViewErrorBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_error, this, false).also { addView(it) })

    fun reset() {
        binding.errorGroup.visibility = View.GONE
        binding.errorAction.visibility = View.GONE
        binding.errorAction.setOnClickListener(null)
        binding.retryGroup.visibility = View.GONE
        binding.retryButton.setOnClickListener(null)
        binding.messageGroup.visibility = View.GONE
    }

    /**
     * Shows [model] in the error group; the action button, captioned with the model's positive
     * button, appears only with a [listener].
     */
    fun showDialog(model: DialogText, listener: View.OnClickListener?) {
        reset()
        binding.errorGroup.visibility = View.VISIBLE
        binding.errorTitle.text = model.title
        binding.errorMessage.text = model.message
        if (listener != null) {
            binding.errorAction.text = model.posBtn
            binding.errorAction.visibility = View.VISIBLE
            binding.errorAction.setOnClickListener(listener)
        }
    }
}
