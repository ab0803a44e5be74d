package app.tickets

import app.products.IntegerList
import app.ticket2.ActionGroup
import app.ticket2.TicketProduct
import app.zones.ZoneType

/**
 * An action the app sets up itself rather than reads from the product owner's actions: the one a
 * ticket extension is bought under. It is sold as [actionId] of owner [productOwnerId], priced by
 * [zoneType], for [passengers] travellers, from [minZones] to [maxZones] zones, with the route
 * card's tabs as given, its purchase form's [modules] and the transport submodes it is limited
 * to. It is available and purchasable, printed nowhere, has no icon, no machine text, no notes and
 * no validity bounds.
 */
@Suppress("FunctionName")
fun ZoneList(
    actionId: Int,
    zoneType: ZoneType,
    passengers: Int,
    name: String,
    minZones: Int,
    maxZones: Int,
    isSelectable: Boolean,
    showStopsTab: Boolean,
    showZoneTab: Boolean,
    modules: IntegerList,
    transportSubModes: List<String>,
    filterDestinations: Boolean,
    productOwnerId: Int,
    description: String,
): TicketProduct = TicketProduct(
    0L,
    actionId,
    true,
    false,
    true,
    ActionGroup.MAIN,
    zoneType,
    passengers,
    passengers,
    name,
    description,
    "",
    "",
    minZones,
    maxZones,
    isSelectable,
    showStopsTab,
    showZoneTab,
    false,
    modules,
    transportSubModes,
    filterDestinations,
    productOwnerId,
    null,
    null,
    null,
)
