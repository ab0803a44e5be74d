/*
 * Moshi JSON model whose property names match the JSON keys exactly.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass as JsonModel

@JsonModel(generateAdapter = true)
data class AffectedLine(
        val LineRef: String?,
        val PublishedLineName: Multilingual
)
