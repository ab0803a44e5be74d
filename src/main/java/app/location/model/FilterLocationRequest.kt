/*
 * Carries the id of one location as an immutable value with data-class equality.
 */
package app.location.model

data class FilterLocationRequest (
    val locationId: String
) {
}
