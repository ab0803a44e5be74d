package no.calvadex.mobile.reise.model.entur

/**
 * Common type of the deviations ("avvik") shown to the traveller: [Notice] and [Situation].
 */
interface DeviationInterface
