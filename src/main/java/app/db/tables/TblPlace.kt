/*
 * Row describing a place: its name, locality and county, an optional street, up to four optional
 * transportation types, a type code and coordinates.
 */
package app.db.tables

data class TblPlace(
    val placeId: String,
    val name: String,
    val locality: String,
    val county: String,
    val street: String?,
    val transportationType: Int?,
    val secondaryTransportationType: Int?,
    val thirdTransportationType: Int?,
    val fourthTransportationType: Int?,
    val type: Int,
    val latitude: Double,
    val longitude: Double
)
