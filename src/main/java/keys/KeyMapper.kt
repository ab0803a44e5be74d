package keys

/** Maps an item to the key under which equal items are counted or compared. */
fun interface KeyMapper {
    fun keyOf(item: Any?): Any?
}
