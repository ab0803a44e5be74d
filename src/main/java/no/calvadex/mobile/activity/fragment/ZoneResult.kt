package no.calvadex.mobile.activity.fragment

import app.location.model.ZoneItem

/**
 * One answer of the location picker's zone list: the [zones] its query found, and whether they
 * were read from the stored zones without bringing them up to date first ([isFromCache]).
 */
class ZoneResult(val zones: List<ZoneItem>, val isFromCache: Boolean)
