/*
 * Sets the exclude_suggestion flag on stored tickets and pickup codes that match the given items.
 * The constructor list is split by type, and items that are neither TicketWrapper nor
 * PickupCodeWrapper are ignored. Each wrapper builds one UPDATE. Its WHERE clause selects rows
 * with the same product template, the same profile and count list, the same zone and stop lists
 * and, when it is positive, the same number of zones. Every item runs as a separate update on the
 * write database, and the time spent on each table is logged.
 */
package app.ticket

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.ticket2.PickupCodeStop
import app.ticket2.PickupCodeWrapper
import app.ticket2.PickupCodeZone
import app.ticket2.TicketStop
import app.ticket2.TicketWrapper
import app.ticket2.TicketZone
import app.ui2.AppLog
import no.calvadex.mobile.db.AppDatabase
import app.ticket2.zoneId
import app.ticket2.stopId

class SuggestionUpdater(
    private val items: List<Any>,
    private val excludeSuggestion: Boolean
) {
    fun update() {
        val tickets = items.filterIsInstance<TicketWrapper>()
        val pickupCodes = items.filterIsInstance<PickupCodeWrapper>()

        val db = AppDatabase.Companion

        // When there are no tickets, this block is skipped, so neither the timer nor the log entry
        // runs.
        if (tickets.isNotEmpty()) {
            val startTime: Long = System.currentTimeMillis()

            tickets.forEach { ticketWrapper ->
                val whereCondition = mutableListOf<String>()
                val whereArgs = mutableListOf<String>()

                // The whole filter is an IN subquery on _id that the ")" appended after the last
                // condition closes. WHERE 1=1 lets every later condition start with AND.
                whereCondition.add(" _id IN (SELECT t._id FROM tickets t WHERE 1=1")

                // Condition for: product_templateId
                whereCondition.add(" AND t.product_template_id = ?")
                whereArgs.add(ticketWrapper.productTemplate.id.toString())

                // Condition for: profiles
                whereCondition.add(" AND (SELECT GROUP_CONCAT(profile_id || '|' || count, '|') FROM ticket_profiles tp WHERE tp.ticket_id = t._id) = ?")
                // The profile list is flattened to the shape that GROUP_CONCAT builds in SQL, so
                // both sides compare as plain strings. For example, profiles (3, count 2) and (5,
                // count 1) give "3|2|5|1".
                val profilesString =
                    ticketWrapper.profiles.joinToString("|") { "${it.profileId}|${it.count}" }
                whereArgs.add(profilesString)

                // Define a ticket product requires different zones or allowed stops
                // Those must also be considered for suggestions
                // Condition for: zones
                whereCondition.add(" AND IFNULL((SELECT GROUP_CONCAT(zone_id, '|') FROM ticket_zones tz WHERE tz.ticket_id = t._id), '') = ?")
                // Only TicketZone locations count here. Zone ids 1 and 4 give "1|4". No zones give
                // an empty string, which equals the IFNULL fallback for rows with no zone rows.
                val zonesString =
                    ticketWrapper.locations.filterIsInstance<TicketZone>()
                        .joinToString("|") { it.zoneId.toString() }
                whereArgs.add(zonesString)

                // Condition for: allowed stops
                whereCondition.add(" AND IFNULL((SELECT GROUP_CONCAT(stop_id, '|') FROM ticket_stops ts WHERE ts.ticket_id = t._id), '') = ?")
                // TicketStop locations are joined the same way, so an item without stops matches
                // rows whose stop subquery falls back to ''.
                val stopString =
                    ticketWrapper.locations.filterIsInstance<TicketStop>()
                        .joinToString("|") { it.stopId.toString() }
                whereArgs.add(stopString)

                // Condition for: number of zones
                ticketWrapper.rawTicket.numberOfZones.takeIf { it > 0 }
                    ?.let { numberOfZones ->
                        whereCondition.add(" AND number_of_zones = ?")
                        // This is reached only for a count above zero, so a count of 3 adds
                        // number_of_zones = 3. Zero or a negative count adds no condition, and
                        // rows match whatever their number_of_zones is.
                        whereArgs.add(numberOfZones.toString())
                    }

                // The fragments are joined with no separator, so each one carries its own leading
                // space, and this closing parenthesis must come last.
                whereCondition.add(")")

                // Only exclude_suggestion is written, and all other columns of the matched rows
                // stay as they are.
                val values = ContentValues().apply {
                    put("exclude_suggestion", excludeSuggestion)
                }

                // Placeholders and arguments are added in pairs, so the order of ? marks follows
                // the order of whereArgs.
                db.writeDatabase.update(
                    "tickets",
                    SQLiteDatabase.CONFLICT_ABORT,
                    values,
                    whereCondition.joinToString(""),
                    whereArgs.toTypedArray()
                )
            }

            // The measured time covers the whole loop of ticket updates, not a single item.
            val timeSpent = System.currentTimeMillis() - startTime
            AppLog.logInfo(
                "ib.d",
                "Updated suggestions in tickets table in $timeSpent ms",
                true
            )
        }

        // Pickup codes repeat the ticket steps on pickup_codes and its link tables, keyed by
        // pickup_code_id.
        if (pickupCodes.isNotEmpty()) {
            val startTime: Long = System.currentTimeMillis()

            pickupCodes.forEach { pickupCodeWrapper ->
                val whereCondition = mutableListOf<String>()
                val whereArgs = mutableListOf<String>()

                whereCondition.add(" _id IN (SELECT t._id FROM pickup_codes t WHERE 1=1")

                // Condition for: product_templateId
                whereCondition.add(" AND t.product_template_id = ?")
                whereArgs.add(pickupCodeWrapper.productTemplate.id.toString())

                // Condition for: profiles
                whereCondition.add(" AND (SELECT GROUP_CONCAT(profile_id || '|' || count, '|') FROM pickup_code_profiles tp WHERE tp.pickup_code_id = t._id) = ?")
                val profilesString = pickupCodeWrapper.profiles.joinToString("|") {
                    "${it.profileId}|${it.count}"
                }
                whereArgs.add(profilesString)

                // Define a ticket product requires different zones or allowed stops
                // Those must also be considered for suggestions
                // Condition for: zones
                whereCondition.add(" AND IFNULL((SELECT GROUP_CONCAT(zone_id, '|') FROM pickup_code_zones tz WHERE tz.pickup_code_id = t._id), '') = ?")
                // Only PickupCodeZone locations count here; zone ids 1 and 4 give "1|4".
                val zonesString = pickupCodeWrapper.locations
                    .filterIsInstance<PickupCodeZone>()
                    .joinToString("|") { it.zoneId.toString() }
                whereArgs.add(zonesString)

                // Condition for: allowed stops
                whereCondition.add(" AND IFNULL((SELECT GROUP_CONCAT(stop_id, '|') FROM pickup_code_stops ts WHERE ts.pickup_code_id = t._id), '') = ?")
                val stopString =
                    pickupCodeWrapper.locations.filterIsInstance<PickupCodeStop>()
                        .joinToString("|") { it.stopId.toString() }
                whereArgs.add(stopString)

                // Condition for: number of zones
                pickupCodeWrapper.raw.numberOfZones.takeIf { it > 0 }
                    ?.let { numberOfZones ->
                        whereCondition.add(" AND number_of_zones = ?")
                        whereArgs.add(numberOfZones.toString())
                    }

                whereCondition.add(")")

                val values = ContentValues().apply {
                    put("exclude_suggestion", excludeSuggestion)
                }

                db.writeDatabase.update(
                    "pickup_codes",
                    SQLiteDatabase.CONFLICT_ABORT,
                    values,
                    whereCondition.joinToString(""),
                    whereArgs.toTypedArray()
                )
            }

            // The measured time covers every pickup code update in the loop above.
            val timeSpent = System.currentTimeMillis() - startTime
            AppLog.logInfo(
                "ib.m",
                "Updated suggestions in pickup code table in $timeSpent ms",
                true
            )
        }
    }
}
