/*
 * Holds a single nullable frontText value, with data-class equality and copy.
 */
package app.graphql.adapter2

data class DestinationDisplay(
  val frontText: kotlin.String?
)
