package items

/** An entry of a keyed list: [key] tells entries apart across updates of the list. */
interface Item {
    val key: Any
}
