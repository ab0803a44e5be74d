/*
 * Builds a raw SQLite query that lists one owner's stops with their zone, their rank in
 * closest_stops and their last use. It can be narrowed by sub mode, stop ids, name, zone,
 * municipality and a typed search text. The fields are set first, then buildQuery assembles the
 * SQL and a positional argument list that must stay in the same order as the ? placeholders. Sub
 * modes and stop ids are written into the text through the quoting formatters instead of being
 * bound.
 */
package db.query

import app.bridge.QueryWithArgs
import androidx.sqlite.db.SimpleSQLiteQuery as RawQuery
import app.ui2.LocaleUtils

class StopDbQuery(val ownerId: Int) {
    var query = ""
    var timeOfFix: Long = 0
    var municipalityName: String? = null
    var transportSubModes = listOf<String>()
    var stopIds = listOf<String>()
    var groupResults = true
    var stopName: String = ""
    var zoneId: String = ""

    override fun equals(other: Any?): Boolean {
        other as StopDbQuery
        if (ownerId != other.ownerId) return false
        if (stopName != other.stopName) return false
        if (zoneId != other.zoneId) return false
        if (municipalityName != other.municipalityName) return false
        if (groupResults != other.groupResults) return false
        if (transportSubModes != other.transportSubModes) return false
        if (timeOfFix != other.timeOfFix) return false
        if (query != other.query) return false
        if (stopIds != other.stopIds) return false
        return true
    }

    /**
     * Hashes only a subset of the fields that equals checks; equal queries still get equal hashes,
     * with more collisions among queries that differ elsewhere.
     */
    override fun hashCode(): Int {
        var result = ownerId
        result = 31 * result + transportSubModes.hashCode()
        result = 31 * result + timeOfFix.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + stopIds.hashCode()
        return result
    }

    fun buildQuery(): RawQuery {
        val upperCaseQuery = query.uppercase(LocaleUtils.APP_LOCALE)
        val queryArgs = mutableListOf<String>()

        val subQuery = StringBuilder(
            "SELECT  s._id AS stop__id, s.owner_id AS stop_owner_id, s.stop_id AS stop_stop_id, s.name AS stop_name, " +
                "s.name_uppercase AS stop_name_uppercase, s.municipality_name AS stop_municipality_name, s.zone_id AS stop_zone_id,  " +
                "z._id AS zone__id, z.owner_id AS zone_owner_id, z.zone_id AS zone_zone_id, z.name AS zone_name, " +
                "z.name_uppercase AS zone_name_uppercase, sh.last_used AS recentlyUsed, z.name AS zoneName, " +
                "ns.order_index as orderIndex,ns.time_of_fix AS time_of_fix FROM stops s"
        )

        // The sub-mode table enters as a plain cross join here, and the condition appended after
        // the INNER JOIN below ties it to the stop.
        if (transportSubModes.isNotEmpty()) {
            subQuery.append(", stop_transport_sub_modes subMode")
        }

        subQuery.append(
            " LEFT OUTER JOIN closest_stops ns  ON s.stop_id = ns.stop_id AND ns.time_of_fix <= ? AND ns.order_index <= ? " +
                " LEFT OUTER JOIN stops_history sh ON s.stop_id = sh.stop_id" +
                " INNER JOIN zones z ON z.zone_id = s.zone_id AND z.owner_id = s.owner_id AND s.owner_id = ?"
        )

        // These three values fill the three placeholders just appended, in order: the fix-time
        // ceiling, the order_index ceiling of 4, and the owner.
        queryArgs.add(timeOfFix.toString())
        queryArgs.add("4")
        queryArgs.add(ownerId.toString())

        if (transportSubModes.isNotEmpty()) {
            subQuery.append(" AND subMode.stop_primary_id = s._id AND subMode.mode IN")
                .append(transportSubModes.joinToString(",", "(", ")", transform = subModeFormatter))
        }

        if (stopIds.isNotEmpty()) {
            subQuery.append(" AND s.stop_id IN ").append(stopIds.joinToString(",", "(", ")", transform = stopIdFormatter))
        }

        // Each optional filter appends its placeholder and its argument together, which keeps the
        // list aligned; an empty string, or a null municipality, skips that filter.
        if (stopName.isNotEmpty()) {
            subQuery.append(" AND s.name = ?")
            queryArgs.add(stopName)
        }

        if (zoneId.isNotEmpty()) {
            subQuery.append(" AND s.zone_id = ?")
            queryArgs.add(zoneId)
        }

        val municipality = municipalityName
        if (!municipality.isNullOrEmpty()) {
            subQuery.append(" AND s.municipality_name = ?")
            queryArgs.add(municipality)
        }

        var finalQuery = QueryWithArgs(subQuery, queryArgs)

        // With search text, the subquery is written twice and joined with UNION: first stops whose
        // uppercase name starts with the text, then stops that contain it elsewhere. Each copy
        // needs its own set of arguments. For query ab, owner 7, fix time 1000 and no other
        // filters, the union's arguments are 1000, 4, 7, AB%, 1000, 4, 7, %AB%, AB%.
        if (!upperCaseQuery.isNullOrBlank()) {
            val names = listOf("$upperCaseQuery%")

            val outerArgs = listOf("%$upperCaseQuery%", "$upperCaseQuery%")

            val allArgs = mutableListOf<String>()
            val finalQueryText = StringBuilder()
                .append(subQuery)
                .also { allArgs.addAll(queryArgs) }
                .append(" AND s.name_uppercase LIKE ? UNION ")
                .also { allArgs.addAll(names) }
                .append(subQuery)
                .also { allArgs.addAll(queryArgs) }
                .append(" AND s.name_uppercase LIKE ? AND s.name_uppercase NOT LIKE ?")
                .also { allArgs.addAll(outerArgs) }

            finalQuery = QueryWithArgs(finalQueryText, allArgs)
        }

        val finalQueryText = StringBuilder().append("SELECT * FROM (")
            .append(finalQuery.sql)
            .append(" ORDER BY time_of_fix)")

        val finalArgsList = finalQuery.args
        // Grouping collapses rows that share a stop name, municipality and zone name into one row.
        // Both branches then add the same ORDER BY and its argument.
        val q = if (groupResults) {
            val qt = "$finalQueryText GROUP BY stop_name_uppercase, stop_municipality_name, zone_name"
            val args = finalArgsList + emptyList<String>()
            val orderArgs = orderClause(upperCaseQuery)
            QueryWithArgs("$qt${orderArgs.sql}", args + orderArgs.args).toRawQuery()
        } else {
            val orderArgs = orderClause(upperCaseQuery)
            val qt = "$finalQueryText${orderArgs.sql}"
            val args = finalArgsList + orderArgs.args
            RawQuery(qt, args.toTypedArray())
        }

        return q
    }

    companion object {
        fun orderClause(upperCaseQuery: String): QueryWithArgs {
            val rawQueryArgs = mutableListOf<String>()

            // Stops with no closest_stops rank get 999, so they sort after ranked stops. Ties then
            // go to the most recent use, then, when there is search text, to names starting with
            // it, then to localized name order.
            val o = StringBuilder(" ORDER BY IFNULL(orderIndex,999) ASC, recentlyUsed DESC")

            if (upperCaseQuery.isNotBlank()) {
                o.append(", stop_name_uppercase LIKE ? DESC")
                rawQueryArgs.add("$upperCaseQuery%")
            }

            o.append(", stop_name_uppercase COLLATE LOCALIZED")
            val orderArgs = QueryWithArgs(o, rawQueryArgs)
            return orderArgs
        }
    }
}
