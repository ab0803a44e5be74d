/*
 * These functions convert between stored TblPlace rows, the Place subtypes and saved-place
 * relations. toPlace picks the subtype by comparing the row's type column with PlaceType ordinals.
 * toTblPlace stores type.value and fills subtype-specific columns. toMyPlace wraps the first place
 * of a relation.
 */
package app.place.mapping

import relations.MyPlaceRecord as MyPlaceRelation
import app.db.tables.TblPlace
import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.reise.graphql.type.TransportMode
import no.calvadex.mobile.reise.model.entur.Address
import no.calvadex.mobile.reise.model.entur.Area
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Poi
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.Street
import no.calvadex.mobile.reise.model.entur.TransportationType
import transport.toTransportationType
import collections.CollectionUtils

/**
 * The type column is compared with enum ordinals, and any value that matches none of the listed
 * types falls through to Poi. Coordinates are rebuilt as LatLng(latitude, longitude).
 */
internal fun TblPlace.toPlace(): Place { val type=this.type;val lonX=longitude;val latX=latitude
    return when {
        type==Place.PlaceType.STOPPLACE.ordinal -> {
            // Each further mode is only read when the one before it is set
            val modes = ArrayList<TransportMode>()
            // Take a row with the primary and third types set but the secondary null. Its list
            // holds only the primary mode, and the third type is never read.
            transportationType?.let { primary ->
                modes.add(TransportationType.fromInt(primary).toEnturTransportMode())
                secondaryTransportationType?.let { secondary ->
                    modes.add(TransportationType.fromInt(secondary).toEnturTransportMode())
                    thirdTransportationType?.let { third ->
                        modes.add(TransportationType.fromInt(third).toEnturTransportMode())
                        fourthTransportationType?.let { fourth ->
                            modes.add(TransportationType.fromInt(fourth).toEnturTransportMode())
                        }
                    }
                }
            }
            // A stop keeps up to four modes in column order. The list is empty when the primary
            // type is null.
            StopPlace(id=placeId, name=name, locality=locality, county=county,
                latLng=LatLng(latX,lonX),
                modes)
        }
        // A null street column becomes an empty string.
        type==Place.PlaceType.ADDRESS.ordinal ->
            Address(id=placeId, name=name,
                locality=locality, county=county,
                latLng=LatLng(latX,lonX),
                street=street ?: "")
        type==Place.PlaceType.AREA.ordinal ->
            Area(id=placeId, name=name,
                locality=locality, county=county,
                latLng=LatLng(latX,lonX))
        // Only the coordinates survive. The row's id, name, locality and county are dropped.
        type==Place.PlaceType.MY_LOCATION.ordinal ->
            MyLocation(latLng=LatLng(latX,lonX))
        type==Place.PlaceType.STREET.ordinal ->
            Street(id=placeId, name=name,
                locality=locality, county=county,
                street=street ?: "", latLng=LatLng(latX,lonX))
        else ->
            Poi(id=placeId, name=name,
                locality=locality, county=county,
                latLng=LatLng(latX,lonX))}}

/**
 * A null myPlace record gives a null dbId and an empty name. A null places list gives a null
 * place.
 */
internal fun toMyPlace(relation: MyPlaceRelation): MyPlace {
    val r = relation.myPlace
    // The first related row, if any, is converted through toPlace.
    return MyPlace(dbId = r?.id, myName = r?.name ?: "", place = relation.places?.let { CollectionUtils.firstOrNull(it) }?.toPlace()) }

internal fun Place.toTblPlace(): TblPlace {
    val sX=this as? Street
    val sPs=this as? StopPlace
    // Only a Street fills the street column, and only a StopPlace fills the mode columns. Every
    // other place gets the OTHER type value, as does a stop whose primary mode is null or has no
    // mapping. The later mode columns are left null in those cases.
    return TblPlace(
        placeId=id,
        name=name,
        locality=locality,
        county=county,
        street=sX?.street,
        transportationType=sPs?.primaryTransportMode?.toTransportationType()?.value?:TransportationType.OTHER.value,
        secondaryTransportationType=sPs?.secondaryTransportMode?.toTransportationType()?.value,
        thirdTransportationType=sPs?.thirdTransportMode?.toTransportationType()?.value,
        fourthTransportationType=sPs?.fourthTransportMode?.toTransportationType()?.value,
        type=type.value,
        latitude=latLng.latitude,
        longitude=latLng.longitude)}
