package myplace.adapter

import app.ui.legs.BaseItem
import app.error.AppError
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.TravelSearch
import selection.SelectableItem

data class MyPlaceItem(
    val titleText: String,
    val minutesText: String,
    override val myPlace: MyPlace,
    @JvmField
    val travelSearch: TravelSearch?,
    val isHere: Boolean?,
    val error: AppError?,
    override var isSelected: Boolean,
    override var selectable: Boolean,
) : BaseItem(),
    SelectableItem {
    /**
     * An item for a place with no search, location state or error, neither selected nor
     * selectable.
     */
    constructor(place: MyPlace) : this("", "", place, null, null, null, false, false)

    /** A place's row is never a group's header (the list's headers are rows of their own). */
    val isHeader: Boolean
        get() = false

    /** Whether the group this row heads is unfolded; only a header's flag changes. */
    var expanded: Boolean = false

    /** The saved place the row shows ([myPlace]). */
    val place: MyPlace
        get() = myPlace

    /** Whether the list is in selection mode for this item (it can be selected). */
    val inSelectionMode: Boolean
        get() = selectable

    /**
     * Only clears isSelected; selectable stays as it was.
     */
    override fun deselect() {
        isSelected = false
    }
}
