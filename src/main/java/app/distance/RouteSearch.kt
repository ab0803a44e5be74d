/*
 * Keeps the editable state of a route or zone search: the chosen from, to and via places, the zone
 * count, the latest search result and the tariff settings. Every setter that really changes a
 * place runs refreshLastKey, and setZoneCount does too for some ticket validities. refreshLastKey
 * clears the search result, and it keeps the old route in cachedRoute when the zone key built from
 * the three places has not changed. setSearchResult merges the result's places into the current
 * ones before it stores the result, and isComplete, numberOfZones and ticketArea are all computed
 * from that stored state. withPurchaseDetails turns the state into a fixed DistanceRequest, and
 * writeToParcel stores every field, including the cached route and its key.
 */
package app.distance

import android.os.Parcel
import android.os.Parcelable
import app.location.model.ForeignZone.Companion as ImportLock
import app.location.model.AbstractPickedLocation
import app.location.model.AutoDetectedStopZone
import app.location.model.ForeignZone
import app.location.model.InvalidStop
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.location.model.transportMode
import app.location.model.zone
import app.location.model.StopName as ZoneLike
import app.order.OrderType
import app.zones.ZoneType
import app.products.ProductTemplateDef
import search.SearchType as SourceTab
import app.ticket.NewPurchaseDetails
import app.ticket2.ButtonAction
import app.ticket2.TicketModel
import app.ticket2.TicketProduct
import app.ticket2.Zone
import app.ticket4.TicketValidAreaDetails
import parcel.ParcelCreator
import ticketmachine.model.DistanceResult

class RouteSearch : SearchRequest, Parcelable {
    override val action: TicketModel
    var selectedTab: SourceTab
    override var fromLocation: AbstractPickedLocation?
        @JvmName("assignFromLocation") set
    override var toLocation: AbstractPickedLocation?
        @JvmName("assignToLocation") set
    /**
     * The via place as picked, which is kept apart from viaLocation because that property reads
     * the route of the search result instead.
     */
    private var pickedViaLocation: AbstractPickedLocation?
    @set:JvmName("assignSearchResult")
    var searchResult: DistanceResult?
    var tariffConfig: ProductTemplateDef?
    @set:JvmName("assignZoneCount")
    var zoneCount: Int
    /**
     * When this list is set, ticketArea takes its zones from it instead of from the from, route
     * and to zones.
     */
    var zones: List<ZoneItem>?
    private var lastUsedFromToAdjacentLocation: String
    /**
     * The route of the previous search result, kept by refreshLastKey while the zone key stays the
     * same. withPurchaseDetails prefers it over searchRoute.
     */
    private var cachedRoute: ZoneItem?
    override val zoneBased: Boolean
        get() = if (searchResult != null) isComplete else false
    /** Where the route starts ([fromLocation]), as the swap of its ends reads it. */
    val origin: AbstractPickedLocation?
        get() = fromLocation

    /** Where the route ends ([toLocation]), as the swap of its ends reads it. */
    val destination: AbstractPickedLocation?
        get() = toLocation

    /** Sets where the route starts ([setFromLocation]). */
    fun changeOrigin(location: AbstractPickedLocation?) = setFromLocation(location)

    /** Sets where the route ends ([setToLocation]). */
    fun changeDestination(location: AbstractPickedLocation?) = setToLocation(location)

    /** How many ends of the route are chosen: the from and to locations that are set and known. */
    fun selectionCount(): Int =
        listOf(fromLocation, toLocation).count { it != null && it !is InvalidStop }

    /**
     * An active ticket model always counts as complete. On the zones tab, a count at or above
     * action.statusCode is enough. Otherwise, RADIUS needs a from place, and a valid model needs a
     * from place for 1 zone, or a from and a via place for 2 zones. For any other count the result
     * is false, because reaching that branch means the count is below statusCode. A model that is
     * not valid needs both ends. Every other tab needs a known from place and a known to place.
     */
    val isComplete: Boolean
        get() {
            if (action.isActive) return true

            if (selectedTab == SourceTab.ZONES) {
                val hasFrom = fromLocation != null && fromLocation !is InvalidStop

                return when (action.validity) {
                    ZoneType.RADIUS -> {
                        if (zoneCount >= action.statusCode) true
                        else hasFrom
                    }
                    else -> {
                        if (zoneCount >= action.statusCode) {
                            true
                        } else if (action.isValid) {
                            when (zoneCount) {
                                1 -> hasFrom
                                2 -> hasFrom && pickedViaLocation != null && pickedViaLocation !is InvalidStop
                                else -> zoneCount >= action.statusCode
                            }
                        } else {
                            hasFrom && toLocation != null && toLocation !is InvalidStop
                        }
                    }
                }
            }

            return fromLocation != null && fromLocation !is InvalidStop &&
                    toLocation != null && toLocation !is InvalidStop
        }
    val searchRoute: ZoneItem?
        get() = searchResult?.routeAlternative?.routeInfo

    /**
     * Reads 0 until there is a complete search. On the zones tab with a valid model it reports the
     * chosen zoneCount; in every other case it reports the id of the result's route alternative,
     * or 0 when that is missing.
     */
    override var numberOfZones: Int
        // Setting the count goes through setZoneCount, so a change that needs a new search gets one.
        set(value) = setZoneCount(value)
        get() {
            return if (!zoneBased) {
                0
            } else if (selectedTab == SourceTab.ZONES) {
                if (action.isValid) zoneCount else searchResult?.routeAlternative?.id ?: 0
            } else {
                searchResult?.routeAlternative?.id ?: 0
            }
        }

    /**
     * Starts an empty search with no places, result, tariff or zone list, a zone count of 1 and an
     * empty key.
     */
    constructor(action: TicketModel, sourceTab: SourceTab) : this(
        action,
        sourceTab,
        null as AbstractPickedLocation?,
        null as AbstractPickedLocation?,
        null as AbstractPickedLocation?,
        null,
        null,
        1,
        null,
        "",
        null
    )

    /**
     * Assigns the fields directly, without the setters, so building or restoring an object never
     * triggers refreshLastKey.
     */
    constructor(
        action: TicketModel,
        selectedTab: SourceTab,
        fromLocation: AbstractPickedLocation?,
        toLocation: AbstractPickedLocation?,
        viaLocation: AbstractPickedLocation?,
        searchResult: DistanceResult?,
        tariffConfig: ProductTemplateDef?,
        zoneCount: Int,
        zones: List<ZoneItem>?,
        lastUsedFromToAdjacentLocation: String,
        cachedRoute: ZoneItem?
    ) {
        this.action = action
        this.selectedTab = selectedTab
        this.fromLocation = fromLocation
        this.toLocation = toLocation
        pickedViaLocation = viaLocation
        this.searchResult = searchResult
        this.tariffConfig = tariffConfig
        this.zoneCount = zoneCount
        this.zones = zones
        this.lastUsedFromToAdjacentLocation = lastUsedFromToAdjacentLocation
        this.cachedRoute = cachedRoute
    }

    /**
     * On the zones tab with a valid model, the result depends on the count. With 1 zone it carries
     * the from place only. At or above statusCode it carries no places and marks all zones valid.
     * With any other count it sends the picked via place as the to place. Because the count 1 is
     * checked first, it wins even when statusCode is 1.
     */
    override fun withPurchaseDetails(newPurchaseDetails: NewPurchaseDetails): DistanceRequest {
        if (selectedTab == SourceTab.ZONES) {
            var orderType: OrderType = newPurchaseDetails.ticketType
            return if (action.isValid) {
                if (zoneCount == 1) {
                    DistanceRequest(
                        selectedTab,
                        action,
                        fromLocation,
                        null,
                        null,
                        false,
                        orderType,
                        null
                    )
                } else if (zoneCount >= action.statusCode) {
                    DistanceRequest(selectedTab, action, null, null, null, true, orderType, null)
                } else {
                    DistanceRequest(
                        selectedTab,
                        action,
                        fromLocation,
                        pickedViaLocation,
                        null,
                        false,
                        orderType,
                        null
                    )
                }
            } else {
                DistanceRequest(
                    selectedTab,
                    action,
                    fromLocation,
                    toLocation,
                    null,
                    false,
                    orderType,
                    null
                )
            }
        }

        // Outside the zones tab, the route goes in as the via place. A route cached by
        // refreshLastKey is preferred over the current result's route, and the legs come from the
        // purchase details.
        val route = if (cachedRoute != null) cachedRoute else searchRoute
        var orderType: OrderType = newPurchaseDetails.ticketType

        return DistanceRequest(
            selectedTab,
            action,
            fromLocation,
            toLocation,
            route,
            false,
            orderType,
            @Suppress("UNCHECKED_CAST") (newPurchaseDetails.legs as List<app.model.parcel.Leg2>?)
        )
    }

    /**
     * Returns null until the search is zone based. The validity type and the all-provider
     * threshold come from tariffConfig when it is set, and from the ticket model otherwise. For
     * example, with no tariff, statusCode 3 and 3 zones, the ticket is valid for all providers.
     */
    override val ticketArea: TicketValidAreaDetails?
        get() {
            if (!zoneBased) {
                return null
            }

            val def = tariffConfig
            val type = def?.ticketZoneType ?: action.validity
            val isRecommended = searchResult?.routeAlternative?.isRecommended ?: false
            val isValidAllProvider = if (def != null) {
                numberOfZones >= def.durationMinutes
            } else {
                numberOfZones >= action.statusCode
            }
            val fromLocationZone: ZoneLike? = resolveTariffZone(this, fromLocation)
            var toZone: Zone? = null
            val zoneLikeList: ArrayList<ZoneLike?>
            val toLocationZone: ZoneLike?

            if (action.isRouteBased && !hasForeignZone()) {
                toLocationZone = resolveTariffZone(this, toLocation)
                toZone = searchRoute?.zone
            } else {
                // A ButtonAction resolves the to place's zone. A TicketProduct resolves something
                // only when it spans other than 1 zone or its two ends differ: on the zones tab
                // with a valid model it resolves the picked via zone, and otherwise the to place.
                toLocationZone =
                    if (action is ButtonAction) {
                        resolveTariffZone(this, toLocation?.zone)
                    } else if (action is TicketProduct &&
                        (numberOfZones != 1 || fromLocation != toLocation)
                    ) {
                        if (!action.isValid || selectedTab != SourceTab.ZONES) {
                            resolveTariffZone(this, toLocation)
                        } else {
                            resolveTariffZone(this, pickedViaLocation?.zone)
                        }
                    } else {
                        null
                    }

                toZone = searchResult?.routeAlternative?.routeInfo?.zone
            }

            val zoneList = zones
            if (zoneList != null) {
                zoneLikeList = ArrayList(zoneList.size)

                for (zoneItem in zoneList) {
                    zoneLikeList.add(zoneItem.zone)
                }
            } else {
                // Without a zone list, the area lists the from zone, the route zone and the to
                // zone, in that order.
                zoneLikeList = arrayListOf(fromLocationZone, toZone, toLocationZone)
            }

            val desc = def?.validTicketDesc ?: ""

            return TicketValidAreaDetails(
                type,
                @Suppress("UNCHECKED_CAST") (zoneLikeList as List<ZoneLike>),
                isRecommended,
                isValidAllProvider,
                numberOfZones,
                desc
            )
        }

    /**
     * Reading gives the route of the current search result, not the value that was last set.
     */
    override var viaLocation: AbstractPickedLocation?
        get() = searchResult?.routeAlternative?.routeInfo
        // Setting goes through setViaLocation, which keeps the picked via and refreshes the route.
        @JvmName("assignViaLocation") set(value) = setViaLocation(value)

    /**
     * Runs after each change to a place. If the zone key is the same as the one stored last time,
     * the current route is kept in cachedRoute, so moving between stops in the same zones keeps
     * the route. In every case the key is stored and the result is cleared, which forces a new
     * search.
     */
    fun refreshLastKey() {
        if (lastUsedFromToAdjacentLocation == buildKey()) {
            cachedRoute = searchRoute
        } else {
            cachedRoute = null
        }

        lastUsedFromToAdjacentLocation = buildKey()
        searchResult = null
    }

    /**
     * The key is built from the zone names of the from, to and via places, with a dash only
     * between from and to. For example, zones A, B and C give "A-BC", and A and B with no via give
     * "A-B".
     */
    fun buildKey(): String {
        val builder = StringBuilder()
        return builder
            .append(fromLocation?.zone?.zone?.zoneName ?: "")
            .append("-")
            .append(toLocation?.zone?.zone?.zoneName ?: "")
            .append(pickedViaLocation?.zone?.zone?.zoneName ?: "")
            .toString()
    }

    fun setFromLocation(location: AbstractPickedLocation?) {
        if (fromLocation != location) {
            fromLocation = location
            refreshLastKey()
        }
    }

    /**
     * Because && binds tighter than ||, ZONE_TO_ZONE always refreshes, even when the count is
     * unchanged. RADIUS refreshes only when the old or the new count is at least statusCode. For
     * example, with statusCode 3, going from 1 to 2 keeps the result, while going from 2 to 3
     * clears it.
     */
    fun setZoneCount(newCount: Int) {
        val oldCount = zoneCount
        zoneCount = newCount

        val needUpdate = action.validity == ZoneType.ZONE_TO_ZONE ||
                action.validity == ZoneType.RADIUS
                && (oldCount >= action.statusCode || zoneCount >= action.statusCode)
        if (needUpdate) {
            refreshLastKey()
        }
    }

    fun setViaLocation(location: AbstractPickedLocation?) {
        // Does nothing when the new via place equals a set from place, or when it equals the
        // current via place, which also covers setting null when the via is already null.
        if (fromLocation != null && location != null && fromLocation == location || pickedViaLocation == location) {
            return
        }

        pickedViaLocation = location
        refreshLastKey()
    }

    /**
     * True when any of the three places is a ForeignZone whose source is null.
     */
    fun hasForeignZone(): Boolean {
        return fromLocation is ForeignZone && (fromLocation as ForeignZone).source == null ||
                toLocation is ForeignZone && (toLocation as ForeignZone).source == null ||
                pickedViaLocation is ForeignZone && (pickedViaLocation as ForeignZone).source == null
    }

    fun setToLocation(location: AbstractPickedLocation?) {
        if (toLocation != location) {
            toLocation = location
            refreshLastKey()
        }
    }

    /**
     * A null result just clears the stored result, and the places stay as they are.
     */
    fun setSearchResult(request: DistanceResult?) {
        if (request == null) {
            searchResult = null
            return
        }

        val association = request.routeAlternative

        if (association != null) {
            var res: AbstractPickedLocation? = association.fromPlace
            if (res != null) {
                val currentFrom = fromLocation
                if (currentFrom != null) {
                    // transport mode 102 on both sides keeps the current location
                    res = if (res.transportMode == 102 && res.transportMode == currentFrom.transportMode) {
                        currentFrom
                    } else {
                        ImportLock.merge(currentFrom, res)
                    }
                }

                // This setter, and the ones below, run refreshLastKey, which nulls searchResult;
                // that is why the result is assigned only at the end.
                setFromLocation(res)
            }

            var destination: AbstractPickedLocation? = association.toPlace

            // The tab and validity checked here come from the request the result was made for.
            // When that request was on the zones tab with a valid model, and a picked via place
            // has a different transport mode from the result's destination, the destination is
            // merged into the via place and the to place is left alone.
            if (destination != null) {
                val vehicleItem = request.request.sourceTab
                val via = pickedViaLocation
                if (vehicleItem == SourceTab.ZONES
                    && request.request.action.isValid
                    && via != null
                    && via.transportMode != destination.transportMode
                ) {
                    setViaLocation(ImportLock.merge(toLocation?.zone, destination))
                } else {
                    val currentTo = toLocation
                    if (currentTo != null) {
                        // transport mode 102 on both sides keeps the current location
                        destination = if (destination.transportMode == 102 && destination.transportMode == currentTo.transportMode) {
                            currentTo
                        } else {
                            ImportLock.merge(currentTo, destination)
                        }
                    }
                    setToLocation(destination)
                }
            }
        }

        // This is assigned after the places are updated, so the clearing done by refreshLastKey
        // does not remove it.
        searchResult = request
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here (model, tab, places, flagged result, flagged tariff, count, flagged zone list
     * with its size, key, flagged cached route) is the order a reader must follow. The picked via
     * place is written, not the route that viaLocation returns.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(action, flags)
        dest.writeString(selectedTab.name)
        dest.writeParcelable(fromLocation, flags)
        dest.writeParcelable(toLocation, flags)
        dest.writeParcelable(pickedViaLocation, flags)
        val request: DistanceResult? = searchResult
        if (request == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            request.writeToParcel(dest, flags)
        }

        val def: ProductTemplateDef? = tariffConfig
        if (def == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            def.writeToParcel(dest, flags)
        }

        dest.writeInt(zoneCount)
        val list = this.zones
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)

            for (zoneItem in list) {
                zoneItem.writeToParcel(dest, flags)
            }
        }

        dest.writeString(lastUsedFromToAdjacentLocation)
        val route = cachedRoute
        if (route == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            route.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RouteSearch> = ParcelCreator(7) as Parcelable.Creator<RouteSearch>

        /**
         * While the ticket model is not expired, a stop place or an auto-detected stop gives its
         * stop directly. Otherwise the zone of the unwrapped place is used. The place's own zone
         * is used instead when the unwrapped zone id is the fixed id shown here, or when from and
         * to have the same transport mode, which includes the case where both are null.
         */
        fun resolveTariffZone(
            search: RouteSearch,
            location: AbstractPickedLocation?
        ): ZoneLike? {
            if (!search.action.isExpired) {
                var stopItem: ZoneLike? = if (location is StopItem) {
                    location.stop
                } else {
                    if (location is AutoDetectedStopZone) location.stop?.stop else null
                }

                if (stopItem != null) {
                    return stopItem
                }
            }

            val z = location?.unwrap()?.zone
            return if (z?.zone?.zoneId != "FOO:TariffZone:999" &&
                !(search.fromLocation?.transportMode == search.toLocation?.transportMode)
            ) {
                location?.unwrap()?.zone?.zone
            } else {
                location?.zone?.zone
            }
        }
    }
}
