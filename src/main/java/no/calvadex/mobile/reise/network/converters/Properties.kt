/*
 * Properties of one place; houseNumber, street and county may be null, and every other field must
 * be present and non-null when parsed.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Properties (
    val id: String,
    val layer: String,
    val name: String,
    val houseNumber: String?,
    val street: String?,
    val locality: String,
    val county: String?,
    val label: String,
    val category: List<String>,
    val distance: Double)
