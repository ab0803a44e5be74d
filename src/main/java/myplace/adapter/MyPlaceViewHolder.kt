package myplace.adapter

import no.calvadex.mobile.R
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContentBinding
import app.ui.legs.TouchHighlightListener
import app.ui.legs.TravelProposalDelegate
import app.ui.legs.TravelStageAdapter
import interaction.showSnackbar
import interaction.startActionMode
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import selection.ItemSelectionListener
import viewutils.selectedBackgroundDrawable

/**
 * @param progressBar shown while the place has an address but neither a journey, a location nor an error yet.
 * @param binding holds the list of legs ([ContentBinding.container]) and [ContentBinding.extraInfoText],
 * which shows an error or information about the first legs.
 * @param headerButton the header button showing the name of the place.
 * @param chooseAddressText shown if the place has no address
 * @param iconImage the place type icon or the selection icon
 * @param divider shown when the proposal view or the progress bar is visible
 * @param proposalView the area showing the travel proposal for the place
 * @param nameText the name of the place
 */
class MyPlaceViewHolder(
    val delegate: MyPlaceAdapterDelegate,
    layout: ConstraintLayout,
    val headerButton: View,
    val nameText: TextView,
    val chooseAddressText: View,
    val iconImage: ImageView,
    val divider: View,
    val proposalView: View,
    val progressBar: View,
    val binding: ContentBinding,
    val context: Context,
) : BaseViewHolder(layout),
    ItemSelectionListener,
    View.OnLongClickListener {
    /**
     * The action mode source is taken once from the delegate, so every holder of a delegate
     * updates the same title.
     */
    private val actionMode = delegate.actionMode
    private val dividerBackground = divider.background
    /**
     * Selected and unselected backgrounds are built once per holder and shared by the header
     * button and proposal view.
     */
    private val selectedBackground = context.selectedBackgroundDrawable()
    private val unselectedBackground: ColorDrawable
    val adapter = TravelStageAdapter()

    /**
     * Fallback for the layout itself. Bind replaces this on the header button and proposal view
     * with item-aware listeners.
     */
    override fun onLongClick(v: View?): Boolean {
        startActionMode(this, this)
        return true
    }

    /**
     * Flips item.isSelected, restyles the views and shows a snackbar, then refreshes the action
     * mode title so the selection count stays current.
     */
    fun toggleSelection(item: MyPlaceItem) {
        val isSelected = !item.isSelected
        val name = item.myPlace.myName
        if (isSelected) {
            showSelected(name)
            item.isSelected = true
        } else {
            showUnselected(name)
            item.isSelected = false
        }

        actionMode.updateActionModeTitle()
    }

    /**
     * Sets the styles of the UI buttons showing that the item is currently selected.
     * @param name is the name of the MyPlace
     */
    fun showSelected(name: String) {
        headerButton.background = selectedBackground
        proposalView.background = selectedBackground
        iconImage.setImageResource(R.drawable.ic_my_place_selected)
        context.showSnackbar(
            context
                .getString(R.string.overview_address_selected)
                .format(name),
        )
    }

    /**
     * Sets the styles of the UI buttons showing that the item is currently not selected.
     * @param name is the name of the MyPlace
     */
    fun showUnselected(name: String) {
        // Only the unselected path restores the divider background captured at construction.
        headerButton.background = unselectedBackground
        proposalView.background = unselectedBackground
        iconImage.setImageResource(R.drawable.ic_my_place_normal)
        divider.background = dividerBackground
        context.showSnackbar(
            context
                .getString(R.string.overview_address_unselected)
                .format(name),
        )
    }

    companion object {
        /**
         * Selectable only when the place has an address, no search result yet, isn't the current
         * location and has no error. Bind uses the same state to show the spinner.
         */
        fun canSelect(item: MyPlaceItem): Boolean = item.myPlace.place != null && item.travelSearch == null &&
                item.isHere != true && item.error == null
    }

    init {
        val typedValue = TypedValue()
        val theme = context.theme
        // Resolves the theme colour with resolveRefs = true, so a reference attribute yields its
        // final colour in typedValue.data.
        theme.resolveAttribute(
            R.attr.primary_material_light_1,
            typedValue,
            true,
        )
        unselectedBackground = ColorDrawable(typedValue.data)

        (binding.container as RecyclerView).run {
            adapter = this@MyPlaceViewHolder.adapter
            i(TravelProposalDelegate.ITEM_CALLBACK)
        }
        // Touches on the whole layout are forwarded to highlight the proposal view.
        layout.setOnTouchListener(TouchHighlightListener(proposalView))

        // Long-click listeners set here are replaced on the header button and proposal view in
        // every bind.
        proposalView.setOnLongClickListener(this)
        headerButton.setOnLongClickListener(this)
        layout.setOnLongClickListener(this)
    }
}
