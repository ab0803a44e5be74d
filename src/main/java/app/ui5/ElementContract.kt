package app.ui5

/**
 * A view element that shows a request's progress in place (a spinner instead of its content)
 * while a button's request runs.
 */
interface ElementContract {
    fun setInProgress(inProgress: Boolean)
}
