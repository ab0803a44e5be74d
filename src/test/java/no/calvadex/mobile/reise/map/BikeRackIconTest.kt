/*
 * Renders real marker bitmaps and checks which of four map colours appear among their pixels, so
 * each case must match exactly one colour.
 */
package no.calvadex.mobile.reise.map

import com.google.android.gms.maps.model.LatLng
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.BikeRack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** A bike station's map marker takes the colour of its bikes: green with many, red out of service. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BikeRackIconTest {
    @Test
    fun theMarkersColourTellsTheBikesToRent() {
        val app = RuntimeEnvironment.getApplication()
        val colours = listOf(R.color.map_icon_green, R.color.map_icon_red, R.color.map_icon_gray, R.color.map_icon_yellow)
        fun colourOf(bikes: Long, inService: Boolean): List<Int> {
            // Every rack gets 20, with bikes and 20 - bikes beside it, so only the number of bikes
            // and the service flag vary.
            val rack = BikeRack("TRN:BikeStation:1", "Torget", "", "1", LatLng(63.4308, 10.3945), 20, bikes, 20 - bikes, inService)
            val icon = MapIcons.createPlaceIcon(rack, app, false)
            // All pixels are collected as a set; a colour counts as used if any single pixel has
            // it.
            val pixels = IntArray(icon.width * icon.height).also { icon.getPixels(it, 0, icon.width, 0, 0, icon.width, icon.height) }.toSet()
            return colours.filter { app.getColor(it) in pixels }
        }
        // 15 bikes give green, 3 give yellow and 0 give gray, while being out of service gives red
        // even with 15 bikes.
        assertEquals(listOf(R.color.map_icon_green), colourOf(15, true))
        assertEquals(listOf(R.color.map_icon_yellow), colourOf(3, true))
        assertEquals(listOf(R.color.map_icon_gray), colourOf(0, true))
        assertEquals(listOf(R.color.map_icon_red), colourOf(15, false))
    }
}
