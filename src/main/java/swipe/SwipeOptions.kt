package swipe

/** What swiping a purchase row away does; a delete removes it from the list, with undo. */
enum class SwipeOptions {
    DELETE
}
