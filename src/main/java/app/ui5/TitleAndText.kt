/*
 * Immutable pair of a title and its text, equal when both match.
 */
package app.ui5

data class TitleAndText(val title: String, val text: String)
