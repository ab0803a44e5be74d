package app.ui5

import app.search.ui.ButtonClickHandler as ActionClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.viewbinding.ViewBindings
import app.binding.ButtonRowBinding
import app.binding.RootBinding
import app.context.UiUtils
import callbacks.ClickListener
import rows.RowPlacement
import no.calvadex.mobile.R
import no.calvadex.mobile.view.module.ElementButton

/**
 * A switch button over one radio row per entry in durations. Values are later matched against
 * selectedValue in showOptions.
 */
class OfflinePanelHost(
    context: Context?,
    title: String,
    durations: IntArray,
    singular: String?,
    plural: String?
) : LinearLayout(context), ElementContract {
    var selectionListener: OptionSelectionListener? = null

    /** The same as [selectionListener], under the name the switch's click handler reads. */
    val listener: OptionSelectionListener?
        get() = selectionListener
    private val binding: ButtonRowBinding
    private lateinit var options: ArrayList<RadioOption>

    init {
        val inflater = LayoutInflater.from(getContext())
        val view = inflater.inflate(R.layout.offline_panel, this, false)
        addView(view)
        val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.offlineComponent_item)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlineComponent_item)
            )
        val elementButton = ViewBindings.findChildViewById<ElementButton>(view, R.id.offlineComponent_button)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlineComponent_button)
            )
        val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.offlineComponent_detail)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlineComponent_detail)
            )
        val progressView = ViewBindings.findChildViewById<View>(view, R.id.offlineComponent_progress)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.offlineComponent_progress)
            )
        binding = ButtonRowBinding(linearLayout, elementButton, linearLayout2, RootBinding(progressView as ProgressBar))
        // Generated IDs keep several panels in one hierarchy from clashing.
        elementButton.id = View.generateViewId()
        elementButton.setLabel(title)
        elementButton.setOnClickListener(ActionClickListener(3, this, elementButton))
        linearLayout.id = View.generateViewId()
        // The list starts VISIBLE only if the switch is already checked; otherwise it is GONE.
        linearLayout.visibility = if (elementButton.isSwitchChecked()) 0 else 8
        // One listener serves every row; each row's tag is set to its index.
        val rowClickListener = ClickListener(this, 6)
        val list = ArrayList<RadioOption>()
        for ((index, duration) in durations.withIndex()) {
            val radioRow = RadioRow(getContext())
            // In the layout editor the raw number is shown instead of a formatted duration.
            val text = if (radioRow.isInEditMode) {
                duration.toString()
            } else {
                UiUtils.formatDuration(duration, singular, plural, resources)
            }
            radioRow.setText(text)
            radioRow.setOnClickListener(rowClickListener)
            radioRow.tag = index
            // The last row gets BOTTOM styling and the rest CENTER. An empty durations array
            // builds no rows.
            radioRow.applyStyle(if (index == durations.size - 1) RowPlacement.BOTTOM else RowPlacement.CENTER)
            val radioButton = radioRow.radioButton
            // options follows the order of durations, index for index.
            list.add(index, RadioOption(radioButton, durations[index]))
            (binding.list as LinearLayout).addView(radioRow)
        }
        options = list
    }

    fun clearOptions() {
        (binding.footer as LinearLayout).removeAllViews()
    }

    /**
     * Checks every option whose value equals selectedValue and clears the rest. If none match, the
     * switch is off even when enabled.
     */
    fun showOptions(enabled: Boolean, selectedValue: Int, optionSelectionListener: OptionSelectionListener?) {
        var found = false
        for (option in options) {
            if (option.value == selectedValue) {
                option.radioButton.isChecked = true
                found = true
            } else {
                option.radioButton.isChecked = false
            }
        }
        (binding.actionButton as ElementButton).setSwitch(found && enabled)
        (binding.list as LinearLayout).visibility = if (enabled) 0 else 8
        (binding.actionButton as ElementButton).applyRowPlacement(if (enabled) RowPlacement.TOP else RowPlacement.SINGLE)
        this.selectionListener = optionSelectionListener
    }

    /** The same as [showOptions], under the name the ticket notification screen uses. */
    fun setSwitchState(enabled: Boolean, selectedValue: Int, optionSelectionListener: OptionSelectionListener?) =
        showOptions(enabled, selectedValue, optionSelectionListener)

    /** The same as [showOptions], under the name the payment notification screen uses. */
    fun setup(enable: Boolean, value: Int, choiceHandler: OptionSelectionListener?) =
        showOptions(enable, value, choiceHandler)

    /** Shows this row as busy while its screen posts a change (see [setInProgress]). */
    fun dispatchPost() = setInProgress(true)

    /** The same as [dispatchPost], under the name the payment notification screen uses. */
    fun startLoading() = dispatchPost()

    /**
     * The duration row at [index] was picked: it alone is checked, and the listener hears its
     * value.
     */
    fun selectOption(index: Int) {
        for ((i, option) in options.withIndex()) {
            option.radioButton.isChecked = i == index
        }
        selectionListener?.onOptionSelected(options[index].value)
    }

    /**
     * The progress bar is VISIBLE while busy and INVISIBLE afterwards, so it keeps its space. The
     * footer is cleared either way, and rows follow the button's enabled state.
     */
    override fun setInProgress(inProgress: Boolean) {
        if (inProgress) {
            ((binding.progress as RootBinding).root as ProgressBar).visibility = 0
            (binding.actionButton as ElementButton).isEnabled = false
            clearOptions()
            for (child in (binding.list as LinearLayout).children) {
                (child as RadioRow).isEnabled = false
            }
            return
        }
        ((binding.progress as RootBinding).root as ProgressBar).visibility = 4
        (binding.actionButton as ElementButton).isEnabled = true
        clearOptions()
        for (child in (binding.list as LinearLayout).children) {
            (child as RadioRow).isEnabled = true
        }
    }

    /**
     * Replaces any footer content with the given card.
     */
    fun setOfflinePanel(offlineCard: OfflineCard) {
        clearOptions()
        (binding.footer as LinearLayout).addView(offlineCard)
    }
}
