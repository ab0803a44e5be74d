package app.journey

import app.location.model.StopItem
import db.query.StopDbQuery
import ext.DataExtensions
import ext.queryStops

/** The stored stops this query selects (see [DataExtensions.queryStops]). */
fun StopDbQuery.getStops(): ArrayList<StopItem> = DataExtensions.queryStops(this)
