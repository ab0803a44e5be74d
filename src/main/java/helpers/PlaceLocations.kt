package helpers

import app.graphql.type.InputCoordinates
import app.graphql.type.Location
import com.apollographql.apollo3.api.Optional
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.StopPlace

/**
 * The journey planner's location for this place: stops are given by their stop place id, every
 * place also by its name and coordinates (the only thing a position or an address has).
 */
fun Place.toLocation(): Location =
    Location(
        name = Optional.Present(name),
        place = if (this is StopPlace || this is Quay) Optional.Present(id) else Optional.Absent,
        coordinates = Optional.Present(InputCoordinates(latLng.latitude, latLng.longitude)),
    )
