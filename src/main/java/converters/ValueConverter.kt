package converters

import app.order.OrderType
import app.pickup2.PickupCodeStatus
import app.ticket2.ActionGroup
import app.zones.ZoneType

/**
 * The database's value converters, one instance per DAO: the closest-stops DAO
 * ([app.transit.paging.RefreshController]) makes one in its database-backed constructor and keeps
 * it beside its adapter and prepared statements.
 */
class ValueConverter {
    // Each gives the stored form that the table readers parse back (StoredDataReads,
    // PickupCodeStorage): groups by position, zone and order types by code, statuses by name.

    /** An action's group, stored as its position in [ActionGroup]. */
    fun fromLevel(level: ActionGroup): Long = level.ordinal.toLong()

    /** A zone type, stored as its [ZoneType.code]. */
    fun fromZoneType(type: ZoneType): Long = type.code.toLong()

    /** An order type, stored as its [OrderType.code]. */
    fun fromOrderType(type: OrderType): Long = type.code.toLong()

    /** A pickup code's status, stored by name. */
    fun fromPickupCodeStatus(status: PickupCodeStatus): String = status.name
}

/** A DAO that keeps the database's value converters ([parser]) for the rows its adapters write. */
interface ConvertingDao {
    val parser: ValueConverter
}
