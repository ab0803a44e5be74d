/*
 * Moshi JSON model listing affected stop places, stop points and networks; each list may be
 * absent.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass as JsonModel

@JsonModel(generateAdapter = true)
data class Affects(
    val StopPlaces: List<StopPlace>?,
    val StopPoints: List<StopPoint>?,
    val Networks: List<Network>?,
)
