package app.items

/** Fails fast when a row is bound without its item, even where the row reads nothing from it. */
fun Any?.ensureItem() {
    checkNotNull(this) { "item" }
}
