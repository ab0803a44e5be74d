package app.list

/**
 * Listens to the taps on the rows of a list of [T]: each tap arrives with the row's position and
 * its item; [onPrepare] lets the listener get ready before the taps are handled.
 */
abstract class ViewExtensions<T> {
    abstract fun onFavoriteClick(position: Int, item: T)

    abstract fun onPrepare()
}
