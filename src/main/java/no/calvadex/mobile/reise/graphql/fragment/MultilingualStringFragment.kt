package no.calvadex.mobile.reise.graphql.fragment

/**
 * Contains fields pertaining to MultilingualStringFragment
 * @property value value [String]
 * @property language language [String]
 */
data class MultilingualStringFragment(val value: String, val language: String?)
