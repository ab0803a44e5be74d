/*
 * Holds two nullable strings, one for a colour and one for a text colour.
 */
package app.graphql.adapter2

data class Presentation(
    val colour: String?,
    val textColour: String?,
)
