/*
 * A DiffUtil callback that compares two item lists, with the type field picking the comparison
 * rules: 0 for Place values, 1 for picker rows, 2 for saved rows, and 3 or any other value for
 * search and travel rows. areItemsTheSame decides identity, mostly by class plus a stable id or
 * key. areContentsTheSame decides whether a matched row needs a rebind, mostly by equals. Each
 * branch casts the stored items to the type it expects, so a list holding other types throws a
 * ClassCastException.
 */
package app.ui.delegate

import app.adapter.WalkItem
import app.equality.AlwaysEqual
import app.info.InfoItem
import combined.CombinedProposal as WalkAndBikeItem
import app.myplace.adapter.MyPlaceUndefinedItem
import myplace.MyPlaceDefinedItem
import ui.divider.ListItem as PickerItem
import app.place.PlaceItem
import app.saved.SavedActionItem
import app.saved.SavedItem
import app.saved.SavedPlaceItem
import app.saved.SavedSectionItem
import app.search.ui.SearchButtonsItem
import sections.SectionItem
import app.tabs.TabsItem
import app.travel.adapter.TravelItem
import app.travel.adapter2.FilterIndicatorItem
import app.ui.legs.TravelProposalItem
import app.ui4.ErrorItem
import app.wear.DefaultRegistry
import bike.BikeItem
import no.calvadex.mobile.reise.model.entur.Place
import myplace.adapter.MyPlaceItem
import androidx.recyclerview.widget.DiffUtil
import time.picker.TimePickerItem
import ui.divider.ListItem

/**
 * Simple helper class used to figure out which elements in a recyclerview were changed.<br></br>
 */
class ItemDiffCallback(
    oldList: List<*>,
    newList: List<*>,
    val type: Int
) : DiffUtil.Callback() {

    val oldItems: List<*> = oldList
    val newItems: List<*> = newList

    /**
     * The two-argument form selects type 0, the Place comparison.
     */
    constructor(old: ArrayList<Any>, new: List<*>) : this(old, new, 0)

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (type) {
            0 -> {
                // Type 0 relies on the items' equals; a null item equals only another null.
                return newItems[newItemPosition] == oldItems[oldItemPosition]
            }

            1 -> {
                val old = oldItems[oldItemPosition] as PickerItem
                val new = newItems[newItemPosition] as PickerItem
                // Matched tab rows never report a content change, so the diff never rebinds them.
                if (old is TabsItem && new is TabsItem) return true
                return old == new
            }

            2 -> {
                val old = oldItems[oldItemPosition] as SavedItem
                val new = newItems[newItemPosition] as SavedItem
                // Section headers never report a content change; all other saved rows use equals.
                if (old is SavedSectionItem && new is SavedSectionItem) return true
                return oldItems[oldItemPosition] == newItems[newItemPosition]
            }

            3 -> {
                val old = oldItems[oldItemPosition] as ListItem
                val new = newItems[newItemPosition] as ListItem
                // A search buttons row counts as changed only when the new row has update set;
                // with update false there is no rebind even if other fields differ.
                if (old is SearchButtonsItem && new is SearchButtonsItem && !new.update) {
                    return true
                }
                return old == new
            }

            else -> {
                val old = oldItems[oldItemPosition] as ListItem
                val new = newItems[newItemPosition] as ListItem
                if (old is SearchButtonsItem && new is SearchButtonsItem && !new.update) {
                    return true
                }
                return old == new
            }
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        when (type) {
            0 -> {
                // Identity is the place id alone, so two Place values with the same id but
                // different names match, and areContentsTheSame then reports the change.
                return (newItems[newItemPosition] as Place).id == (oldItems[oldItemPosition] as Place).id
            }

            1 -> {
                val new = newItems[newItemPosition] as PickerItem
                val old = oldItems[oldItemPosition] as PickerItem
                // Rows of different classes never match. Same-class rows match by place id or
                // myPlace dbId where they have one, and all other same-class rows match.
                if (old.javaClass == new.javaClass) {
                    if (old is PlaceItem) {
                        return old.place.id == (new as PlaceItem).place.id
                    }
                    if (old is MyPlaceUndefinedItem) {
                        return old.myPlace.dbId == (new as MyPlaceUndefinedItem).myPlace.dbId
                    }
                    return if (old is MyPlaceDefinedItem) {
                        old.myPlace.dbId == (new as MyPlaceDefinedItem).myPlace.dbId
                    } else true
                }
                return false
            }

            2 -> {
                val old = oldItems[oldItemPosition] as SavedItem
                val new = newItems[newItemPosition] as SavedItem
                // Saved place rows match by their place dbId, section and action rows match any
                // row of the same kind, and mixed kinds never match.
                return if (!(old is SavedPlaceItem && new is SavedPlaceItem)) {
                    if (old is SavedSectionItem && new is SavedSectionItem) {
                        true
                    } else old is SavedActionItem && new is SavedActionItem
                } else old.place.dbId == new.place.dbId
            }

            3 -> {
                val i = oldItemPosition
                val j = newItemPosition
                val old = oldItems[i] as ListItem
                val new = newItems[j] as ListItem
                // Search buttons rows always match, whatever their update flag; the content check
                // decides whether to rebind.
                if (old is SearchButtonsItem && new is SearchButtonsItem) {
                    return true
                }
                // Filter indicator, DefaultRegistry and info rows match any row of the same kind;
                // sections match by key and my-place rows by dbId. Other pairs match only when
                // both are AlwaysEqual.
                return if (old is FilterIndicatorItem && new is FilterIndicatorItem) {
                    true
                } else if (old is SectionItem && new is SectionItem) {
                    old.key == (new as SectionItem).key
                } else if (old is DefaultRegistry && new is DefaultRegistry) {
                    true
                } else if (old is MyPlaceItem && new is MyPlaceItem) {
                    old.myPlace.dbId == (new as MyPlaceItem).myPlace.dbId
                } else if (old is InfoItem && new is InfoItem) {
                    true
                } else old is AlwaysEqual && new is AlwaysEqual
            }

            else -> {
                val i = oldItemPosition
                val j = newItemPosition
                val old = oldItems[i] as ListItem
                val new = newItems[j] as ListItem
                if (old is SearchButtonsItem && new is SearchButtonsItem) {
                    return true
                }
                // Time picker, filter indicator, error and travel rows match any row of the same
                // kind, and sections match by key. Proposal, walk, bike and combined rows match
                // only when equal, so a changed one is removed and inserted instead of updated in
                // place.
                return if (old is TimePickerItem && new is TimePickerItem) {
                    true
                } else if (old is FilterIndicatorItem && new is FilterIndicatorItem) {
                    true
                } else if (old is SectionItem && new is SectionItem) {
                    old.key == (new as SectionItem).key
                } else if (old is ErrorItem && new is ErrorItem) {
                    true
                } else if (old is TravelItem && new is TravelItem) {
                    true
                } else if (old is TravelProposalItem && new is TravelProposalItem) {
                    old == new
                } else if (old is WalkItem && new is WalkItem) {
                    old == new
                } else if (old is BikeItem && new is BikeItem) {
                    old == new
                } else if (old is WalkAndBikeItem && new is WalkAndBikeItem) {
                    old == new
                } else false
            }
        }
    }
}
