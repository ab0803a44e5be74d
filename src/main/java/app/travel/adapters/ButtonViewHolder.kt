package app.travel.adapters

import android.content.Context
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonBinding
import app.payment.ClickHandler

/**
 * The button row at the end of a stage list. Its action is the shared click handler's kind 6,
 * the one that takes this holder: it opens the student bank page.
 */
class ButtonViewHolder(binding: ButtonBinding) : RecyclerView.ViewHolder(binding.button) {

    /** Resolved lazily from the button, so it follows that view's themed context. */
    val context: Context by lazy { binding.button.context }
    val button: Button = binding.button
    val clickHandler = ButtonAction()

    /** Runs the button's action. */
    inner class ButtonAction {
        fun onClick() {
            ClickHandler(this@ButtonViewHolder, 6).onClick(button)
        }
    }
}
