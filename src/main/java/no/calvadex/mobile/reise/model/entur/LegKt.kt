/*
 * Maps GraphQL trip legs onto the sealed Leg model. A single-mode leg becomes a FootLeg when its
 * mode is foot and a BicycleLeg otherwise. A trip leg is chosen by whether it has a service
 * journey.
 */
@file:JvmName("LegKt")

package no.calvadex.mobile.reise.model.entur

import no.calvadex.mobile.reise.graphql.SingleModeTripQuery
import no.calvadex.mobile.reise.graphql.TripsQuery
import no.calvadex.mobile.reise.graphql.type.Mode

fun SingleModeTripQuery.Leg.toModel(): Leg =
    if (mode == Mode.foot) FootLeg(this)
    else BicycleLeg(this)

// A leg without a service journey is walked.
fun TripsQuery.Leg.toModel(): Leg =
    when (serviceJourney) {
        null -> FootLeg(this)
        else -> TransportLeg(this)
    }
