package app.model.parcel

import android.os.Bundle
import java.time.LocalDateTime

class PickDateArgs(
    val startName: String,
    val endName: String,
    val title: String,
    val imageUrl: String,
    val barcodeText: String,
    val departureTime: LocalDateTime,
    val dates: SpecifiedDateTimesForPurchase
) : Bundleable {

    /**
     * Keys must stay in step with the ones read by the Bundle constructor below.
     */
    override fun toBundle(): Bundle {
        val b = Bundle()
        b.putString("wt", startName)
        b.putString("dt", endName)
        b.putString("tt", title)
        b.putString("im", imageUrl)
        b.putString("bt", barcodeText)
        b.putSerializable("sdm", departureTime)
        b.putBundle("Q8.P", dates.toBundle())
        return b
    }

    /**
     * Missing strings become "". A missing departure time fails the cast, and a missing dates
     * bundle throws IllegalArgumentException.
     */
    constructor(bundle: Bundle) : this(
        startName = bundle.getString("wt", ""),
        endName = bundle.getString("dt", ""),
        title = bundle.getString("tt", ""),
        imageUrl = bundle.getString("im", ""),
        barcodeText = bundle.getString("bt", ""),
        departureTime = bundle.getSerializable("sdm") as LocalDateTime,
        dates = SpecifiedDateTimesForPurchase(
            bundle.getBundle("Q8.P") ?: throw IllegalArgumentException("Missing dates")
        )
    )

    // The names the date picker screen reads the same values by.

    /** The label over the start date. */
    val startLabel: String
        get() = startName

    /** The label over the start time. */
    val endLabel: String
        get() = endName

    /** The text under the header. */
    val caption: String
        get() = title

    /** The text of the confirm button. */
    val buttonText: String
        get() = barcodeText

    /** The date and time shown first. */
    val initialTime: LocalDateTime
        get() = departureTime

    /** The dates and times that can be picked. */
    val validPeriod: SpecifiedDateTimesForPurchase
        get() = dates
}
