package app.concurrency

import android.content.Context
import bitmaps.layoutElementsToBitmap
import android.graphics.drawable.Drawable
import android.view.inputmethod.EditorInfo
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import app.location.model.LocationItem
import app.location.model.TicketLocation
import app.location.model.ZoneLocationItem
import java.util.Calendar
import java.util.Date

/**
 * Drawable loading by resource id, the keyboard-action tests of the text fields, and the day
 * arithmetic of the holiday calendar.
 */
object IconLoader {
    /** Throws IndexOutOfBoundsException unless [index] lies in 0 until [size]. */
    @JvmStatic
    fun checkIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("index: $index, size: $size")
        }
    }

    /**
     * The range check of sub-lists: [fromIndex] to [toIndex] (exclusive) within [size], bounds
     * first (IndexOutOfBoundsException), then order (IllegalArgumentException).
     */
    @JvmStatic
    fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    /** [view] (an icon layout not attached to a window) drawn into a bitmap of its wanted size. */
    @JvmStatic
    fun createBitmap(view: android.view.View): android.graphics.Bitmap = view.layoutElementsToBitmap()

    /** The drawable [res] for [context]'s theme (vector drawables included), or null. */
    @JvmStatic
    fun load(@DrawableRes res: Int, context: Context): Drawable? = AppCompatResources.getDrawable(context, res)

    /** The drawable [res] as a Compose [Painter], loaded with the caller's [composer] (`painterResource`). */
    @JvmStatic
    fun load(@DrawableRes res: Int, composer: Composer, changed: Int): Painter = B4.b_2.I(res, composer, changed)

    /** The drawable [res] as a Compose [Painter] (see [load]), under the name the info rows use. */
    @JvmStatic
    fun loadPainter(@DrawableRes res: Int, composer: Composer, changed: Int): Painter = load(res, composer, changed)

    /** Same as [load]. */
    @JvmStatic
    fun loadDrawable(@DrawableRes res: Int, context: Context): Drawable? = load(res, context)

    /** Same as [load]. */
    @JvmStatic
    fun drawable(@DrawableRes res: Int, context: Context): Drawable? = load(res, context)

    /** Whether the keyboard action [actionId] is the "done" action. */
    @JvmStatic
    fun isDoneAction(actionId: Int): Boolean = actionId == EditorInfo.IME_ACTION_DONE

    /**
     * Whether [actionId] submits the field: the keyboard's search, go or done action, or the
     * enter key of a hardware keyboard (no action).
     */
    @JvmStatic
    fun isEnterAction(actionId: Int): Boolean = when (actionId) {
        EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_NULL -> true
        else -> false
    }

    /** The `tel:` URI of customer service, for the dialer ([contact.customerServicePhoneUri]). */
    @JvmStatic
    fun dialUri(context: Context): android.net.Uri = contact.customerServicePhoneUri(context)

    /** The moment [days] days after [calendar]'s (before it for a negative count); the calendar is left as it was. */
    @JvmStatic
    fun addDays(calendar: Calendar, days: Int): Date {
        val copy = calendar.clone() as Calendar
        copy.add(Calendar.DAY_OF_YEAR, days)
        return copy.time
    }

    /** Whether the ticket location [location] lies in a known zone (it carries a zone id). */
    @JvmStatic
    fun hasValidity(location: TicketLocation): Boolean = location.zoneId.isNotBlank()

    /** Whether the zone-list entry [location] lies in a known zone (it carries a zone id). */
    @JvmStatic
    fun hasValidity(location: ZoneLocationItem): Boolean = location.zoneId.isNotBlank()

    /**
     * Whether the pickup-code location [item] has a text to show: a stop its stop name, a zone its
     * name.
     */
    @JvmStatic
    fun canDisplay(item: LocationItem): Boolean = !(item.getStopName() ?: item.getName()).isNullOrBlank()
}
