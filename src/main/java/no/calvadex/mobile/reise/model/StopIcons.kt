/*
 * Maps transport mode strings to integer codes, and those codes to stop icon drawables, so a mode
 * can go through convertToReisMode and then getIconByType. Unknown input gives 0 at either step.
 * For example, "water" becomes 5 and then stop_icon_boat, while "ferry" becomes 0 and then yields
 * 0.
 */
package no.calvadex.mobile.reise.model

import no.calvadex.mobile.reise.R

class StopIcons {
    companion object {
        private const val TYPE_BUS = 2
        private const val TYPE_BOAT = 5
        private const val TYPE_RAIL = 6
        private const val TYPE_TRAM = 7
        private const val TYPE_METRO = 8

        fun getIconByType(type: Int): Int {
            return when (type) {
                TYPE_BUS -> R.drawable.stop_icon_bus
                TYPE_BOAT -> R.drawable.stop_icon_boat
                TYPE_RAIL -> R.drawable.stop_icon_rail
                TYPE_METRO -> R.drawable.stop_icon_metro
                TYPE_TRAM -> R.drawable.stop_icon_tram
                else -> 0
            }
        }

        fun convertToReisMode(mode: String): Int {
            return when (mode) {
                "bus" -> TYPE_BUS
                "water" -> TYPE_BOAT
                "rail" -> TYPE_RAIL
                "tram" -> TYPE_TRAM
                "metro" -> TYPE_METRO
                else -> 0
            }
        }
    }
}
