/*
 * Every field is nullable with a null default, so JSON missing any key still parses.
 */
package no.calvadex.mobile.reise.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vehicle(
    val serviceJourneyId: String? = null,
    val capacity: Capacity? = null,
    val capacityQuality: CapacityQuality? = null,
)
