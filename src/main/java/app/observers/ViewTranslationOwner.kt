package app.observers

/**
 * Keeps the max lifecycle of a pager's fragments in step with the page on screen: the current
 * page's fragment may resume, the others are held at started. A page change asks it to update.
 */
fun interface ViewTranslationOwner {
    /** [dataSetChanged] forces the update even when the current page did not change. */
    fun updateMaxLifecycle(dataSetChanged: Boolean)
}
