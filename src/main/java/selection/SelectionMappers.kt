package selection

import no.calvadex.mobile.reise.model.entur.MyPlace

/** Mappings used when the rows picked in selection mode are deleted. */
object SelectionMappers {
    /** The row an indexed list entry holds. */
    @JvmField
    val toValue: (IndexedValue<Any?>) -> Any? = { it.value }

    /** The saved place a deleted row stands for, as the delete listeners receive it. */
    @JvmField
    val toDeleted: (SelectableItem) -> MyPlace = { it.myPlace }
}
