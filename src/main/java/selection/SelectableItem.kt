package selection

import no.calvadex.mobile.reise.model.entur.MyPlace

/**
 * A saved-place row the user can pick in the list's selection mode: [selectable] tells whether it
 * may be picked at all, [isSelected] whether it is picked now.
 */
interface SelectableItem {
    val myPlace: MyPlace
    var isSelected: Boolean
    var selectable: Boolean

    /** Unpicks the row; whether it may be picked again stays as it is. */
    fun deselect()
}
