package no.calvadex.mobile.reise.graphql.fragment

import app.graphql.adapter2.TariffZone
import no.calvadex.mobile.reise.graphql.type.TransportMode

/**
 * Contains fields pertaining to QuayFragment
 * @property id id [ID]
 * @property name name [String]
 * @property latitude latitude [Float]
 * @property longitude longitude [Float]
 * @property description description [String]
 * @property publicCode publicCode [String]
 * @property stopPlace stopPlace [StopPlace]
 */
data class QuayFragment(
    val id: String,
    val name: String,
    val latitude: Double?,
    val longitude: Double?,
    val description: String?,
    val publicCode: String?,
    val stopPlace: StopPlace?
) {
    /**
     * The quay's stop place; name and parent may be null.
     */
    data class StopPlace(
        val id: String,
        val name: String?,
        val description: String?,
        val transportModes: List<TransportMode?>?,
        val tariffZones: List<TariffZone?>,
        val parent: Parent?
    )

    /**
     * Only id is required.
     */
    data class Parent(
        val id: String,
        val description: String?
    )
}
