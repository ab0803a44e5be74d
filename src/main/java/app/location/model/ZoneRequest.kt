/*
 * Bundles a ZoneDbQuery, an optional FilterLocationRequest and an autoDetecting flag.
 */
package app.location.model

import db.query.ZoneDbQuery

data class ZoneRequest(
    val zoneDbQuery: ZoneDbQuery,
    val filterLocationRequest: FilterLocationRequest?,
    val autoDetecting: Boolean
)
