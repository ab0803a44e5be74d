package no.calvadex.mobile.reise.graphql.fragment

/**
 * Contains fields pertaining to TariffZoneFragment
 * @property id id [String]
 * @property name name [String]
 */
data class TariffZoneFragment(val id: String, val name: String?)
