/*
 * Reads a coordinate component sent as decimal text into a DecimalValueFormatter, failing with
 * NumberFormatException on non-numeric text, and writes it back through toString().
 */
package no.calvadex.mobile.reise.network.converters

import app.format.DecimalValueFormatter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class CoordinateComponentTypeAdapter {
    @FromJson
    fun fromJson(component: String): DecimalValueFormatter {
        return DecimalValueFormatter(component.toDouble())
    }

    @ToJson
    fun toJson(component: DecimalValueFormatter): String {
        return component.toString()
    }
}
