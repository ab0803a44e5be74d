/*
 * Bundles a StopDbQuery, an optional FilterLocationRequest and an autoDetecting flag.
 */
package app.location.model

import db.query.StopDbQuery

data class StopRequest(
    val stopDbQuery: StopDbQuery,
    val filterLocationRequest: FilterLocationRequest?,
    val autoDetecting: Boolean
)
