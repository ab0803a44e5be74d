/*
 * Builds a raw SQLite query that lists one owner's zones. Each zone is flagged when it matches the
 * zone in userContext and joined to that owner's three most recently used history rows. Zone ids
 * and the owner id are written into the text, while the current zone and the search text are bound
 * as positional arguments whose order must follow the placeholders.
 */
package db.query

import app.bridge.QueryWithArgs
import androidx.sqlite.db.SimpleSQLiteQuery as RawQuery
import app.location.model.ZoneItem
import app.ui2.LocaleUtils

class ZoneDbQuery(val ownerId: Int) {
    var query = ""
    var userContext: ZoneItem? = null
    var zoneIds: Collection<String> = listOf()

    override fun equals(other: Any?): Boolean {
        other as ZoneDbQuery

        if (ownerId != other.ownerId) return false
        if (query != other.query) return false
        if (userContext != other.userContext) return false
        if (zoneIds != other.zoneIds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 31 * ownerId + query.hashCode()
        result = 31 * result + (userContext?.hashCode() ?: 0)
        result = 31 * result + zoneIds.hashCode()
        return result
    }

    fun buildQuery(): RawQuery {
        // A missing context or zone gives an empty id; that takes the branch that sets currentZone
        // to a constant 0 and binds nothing.
        val currentZoneId: String = userContext?.zone?.zoneId ?: ""
        val upperCaseQuery = query.uppercase(LocaleUtils.APP_LOCALE)
        val queryArgs = mutableListOf<String>()

        val o = StringBuilder("SELECT z.*, zh.last_used AS recentlyUsed")

        if (currentZoneId.isNotBlank()) {
            o.append(", CASE WHEN z.zone_id = ? THEN 1 ELSE 0 END currentZone")
            queryArgs.add(currentZoneId)
        } else {
            o.append(", 0 as currentZone")
        }
        o.append(" FROM zones z ")
            .append("LEFT OUTER JOIN (SELECT * FROM zones_history")
            .append(" WHERE zones_history.owner_id = $ownerId")
            .append(" ORDER BY zones_history.last_used DESC LIMIT 3) as zh ON zh.zone_id = z.zone_id")
            .append(" WHERE")
            .append(" z.owner_id = $ownerId")

        if (zoneIds.isNotEmpty()) {
            o.append(
                " AND z.zone_id IN ".plus(
                    zoneIds.joinToString(",", "(", ")", transform = zoneIdFormatter)
                )
            )
        }

        val initialQuery = QueryWithArgs(o, queryArgs)


        var finalQuery = initialQuery
        // Search text makes a UNION of prefix matches and matches elsewhere in the name, and each
        // half repeats queryArgs. With current zone Z1 and query no, the arguments are Z1, NO%,
        // Z1, %NO%, NO%, then NO% again for the ordering.
        if (!upperCaseQuery.isNullOrBlank()) {
            val names = listOf("$upperCaseQuery%")
            val outerArgs = listOf("%$upperCaseQuery%", "$upperCaseQuery%")

            val allArgs = mutableListOf<String>()
            val finalQueryText = StringBuilder()
                .append("SELECT * FROM (")
                .append(initialQuery.sql)
                .also { allArgs.addAll(queryArgs) }
                .append(" AND z.name_uppercase LIKE ? UNION ")
                .also { allArgs.addAll(names) }
                .append(initialQuery.sql)
                .also { allArgs.addAll(queryArgs) }
                .append(" AND z.name_uppercase LIKE ? AND z.name_uppercase NOT LIKE ?)")
                .also { allArgs.addAll(outerArgs) }

            finalQuery = QueryWithArgs(finalQueryText, allArgs)
        }

        val orderClauseArgs = mutableListOf<String>()
        // The current zone sorts first, then recently used zones, then prefix matches when there
        // is search text, with _id as the last key.
        val orderClause = StringBuilder(" ORDER BY currentZone DESC, recentlyUsed DESC")

        if (upperCaseQuery.isNotBlank()) {
            orderClause.append(", name_uppercase LIKE ? COLLATE LOCALIZED DESC")
            orderClauseArgs.add("$upperCaseQuery%")
        }

        orderClause.append(", _id")

        finalQuery = QueryWithArgs("${finalQuery.sql}$orderClause", finalQuery.args + orderClauseArgs)


        return finalQuery.toRawQuery()
    }
}
