// Stand-in for the app's backend, which can't be had: the city-bike web page (`citybike/`) that the
// city-bike tab's web view opens.
package stubs.backend

import org.json.JSONArray

/** A web page answer: its [html], sent as text/html. */
internal class HtmlPage(val html: String) {
    override fun toString() = html
}

/**
 * The city-bike page: a plain list of the data file's bike stations, each with the bikes it has
 * and its free spaces (the capacity less the bikes), in the asked [language]. The app's query
 * (instance, owner, payment state) changes nothing here: the stand-in rents no bikes.
 */
internal object CityBikes {
    fun page(data: BackendData, language: String): HtmlPage {
        val stations = BackendData.localized(data.array("bikeStations"), language) as JSONArray
        val rows = (0 until stations.length()).map { stations.getJSONObject(it) }.joinToString("\n") {
            val bikes = it.getInt("bikesAvailable")
            "<li>${escape(it.getString("name"))}: $bikes bikes, ${it.getInt("capacity") - bikes} free spaces</li>"
        }
        return HtmlPage("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>City bikes</title></head>\n" +
            "<body><h1>City bikes</h1>\n<ul>\n$rows\n</ul></body></html>")
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
