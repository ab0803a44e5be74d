/*
 * Mutable situation record whose equality and hash code use only situationRef, so two situations
 * with the same reference count as one in sets and maps.
 */
package no.calvadex.mobile.reise.model.reis3

import java.time.ZonedDateTime
import no.calvadex.mobile.reise.model.entur.InfoLink

open class Situation() {

  lateinit var situationRef: String
  lateinit var summary: String
  var transportTypes: MutableSet<Int?> = sortedSetOf()
  var lastUpdated: ZonedDateTime? = null
  var body: String? = null
  var lead: String? = null
  var lines: List<String>? = null
  var stops: List<String>? = null
  var infoLinks: List<InfoLink>? = emptyList()

  constructor(situationRef: String, summary: String): this() {
    this.situationRef = situationRef
    this.summary = summary
  }

  /**
   * Both equals and hashCode read the lateinit situationRef, so it must be set before either is
   * called, or they throw.
   */
  override fun equals(other: Any?): Boolean {
    if (other is Situation) {
      return other.situationRef == this.situationRef
    }
    return false
  }

  override fun hashCode(): Int {
    return situationRef.hashCode()
  }
}
