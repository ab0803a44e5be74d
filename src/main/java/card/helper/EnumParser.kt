/*
 * Converts stored strings and integers into enum values (PickupCodeStatus, OrderType,
 * ProductKind), ISO durations and pipe-joined string lists, and hands out a lazily created float
 * table held on JourneyView. The conversions differ on unknown input: fromName falls back to
 * UNKNOWN, while findByKey and fromCode throw. joinWithPipe and splitPipe are the two directions
 * of one list encoding. updateCardInsets copies a CardView's padding flags and a radius into its
 * CardBackgroundDrawable, then sets the card padding from ShadowMetrics.
 */
package card.helper

import androidx.cardview.widget.CardView
import app.bridge.ReportHelper
import app.data2.ProductKind
import app.pickup2.PickupCodeStatus
import drawable.CardBackgroundDrawable
import drawable.ShadowMetrics
import events.EventCallback
import journey.JourneyView
import app.order.OrderType
import support.Capability
import java.time.Duration
import kotlin.math.ceil

class EnumParser : Capability, EventCallback {

    companion object {
        // Shared table of 91 floats, created on first access.
        @JvmStatic
        val initQuota: FloatArray
            get() {
                // The array is kept in JourneyView.table, so after the first call every caller
                // gets the same zero-filled array.
                var s = JourneyView.table
                if (s == null) {
                    s = FloatArray(91)
                    JourneyView.table = s
                }
                return s
            }

        /**
         * The match is exact and case-sensitive, so "valid" would not match an entry named VALID
         * and would yield UNKNOWN.
         */
        @JvmStatic
        fun fromName(value: String): PickupCodeStatus =
            PickupCodeStatus.entries.firstOrNull { it.name == value }
                ?: PickupCodeStatus.UNKNOWN

        /**
         * Unknown keys throw instead of falling back to a default, unlike fromName.
         */
        @JvmStatic
        fun findByKey(key: String): OrderType = OrderType.entries.find { it.key == key } ?: throw IllegalArgumentException("$key is unknown")

        @JvmStatic
        fun fromCode(code: Int): ProductKind = ProductKind.entries.find { it.code == code }
            ?: throw IllegalArgumentException("Illegal key $code")

        @JvmStatic
        fun parseCode(code: Int): ProductKind = fromCode(code)

        @JvmStatic
        fun joinWithPipe(list: List<String>): String {
            // For example, ["a","b"] becomes "a|b". An entry that is empty or contains "|" does
            // not come back unchanged through splitPipe.
            return if (list.isEmpty()) "" else list.joinToString("|")
        }

        @JvmStatic
        fun parseDuration(value: String): Duration {
            // Duration.parse takes ISO-8601 text such as "PT15M" and throws DateTimeParseException
            // for anything else.
            return Duration.parse(value)
        }

        @JvmStatic
        fun parseState(value: String): PickupCodeStatus {
            return fromName(value)
        }

        /** A list column's stored text: the entries joined with "|" (see [joinWithPipe]). */
        @JvmStatic
        fun listToString(list: List<String>): String = joinWithPipe(list)

        @JvmStatic
        fun splitPipe(string: String): List<String> {
            // Blank input gives an empty list, and empty pieces are dropped, so "a||b|" becomes
            // ["a","b"].
            return if (string.isBlank()) emptyList() else string.split("|").filter { it.isNotEmpty() }
        }
    }

    override fun onEvent(value: Int, payload: Any?) {
    }

    // Pushes the padding settings into the card background and refreshes the shadow padding.
    fun updateCardInsets(helper: ReportHelper, radius: Float) {
        val drawable = helper.primary as CardBackgroundDrawable
        val cardView = helper.secondary as CardView
        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.preventCornerOverlap
        // The drawable is changed only when the radius or a flag differs, which skips the bounds
        // update and redraw when nothing changed.
        if (radius != drawable.cornerRadius || drawable.useCompatPadding != useCompatPadding || drawable.preventCornerOverlap != preventCornerOverlap) {
            drawable.cornerRadius = radius
            drawable.useCompatPadding = useCompatPadding
            drawable.preventCornerOverlap = preventCornerOverlap
            drawable.updateBounds(null)
            // invalidateSelf asks the drawable's host to redraw it with the new settings.
            drawable.invalidateSelf()
        }

        if (!cardView.getUseCompatPadding()) {
            helper.setCardPadding(0, 0, 0, 0)
        } else {
            // This is the same drawable updated above, so its cornerRadius now equals the radius
            // argument.
            val radius = helper.primary as CardBackgroundDrawable
            val cornerRadius = radius.cornerRadius
            val shadowSize = radius.shadowSize
            // ceil rounds fractional shadow padding up to whole pixels so the shadow is not
            // clipped; for example, 3.2 becomes 4.
            val hPadding = ceil(ShadowMetrics.horizontalPadding(cornerRadius, shadowSize, cardView.preventCornerOverlap)).toInt()
            val vPadding = ceil(ShadowMetrics.verticalPadding(cornerRadius, shadowSize, cardView.preventCornerOverlap)).toInt()
            helper.setCardPadding(hPadding, vPadding, hPadding, vPadding)
        }
    }
}
