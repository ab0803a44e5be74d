/*
 * Enumerates four quality levels, from HIGH down to NOTAVAILABLE.
 */
package no.calvadex.mobile.reise.model

enum class CapacityQuality { HIGH, MEDIUM, LOW, NOTAVAILABLE }
