package dates

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.SpecifiedDateTimesForPurchase
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Arrays

/**
 * The date picker's rule for which days can be picked: the days of a purchase window on which a
 * ticket can start ([SpecifiedDateTimesForPurchase.listValidDates]). The days are worked out once,
 * when the validator is made, and travel with it through its parcel.
 */
class ValidDatesValidator private constructor(
    /** The valid days as epoch days, sorted. */
    private val validEpochDays: LongArray,
) : CalendarConstraints.DateValidator {

    constructor(validDateTimes: SpecifiedDateTimesForPurchase) : this(
        validDateTimes.listValidDates().map { it.toEpochDay() }.sorted().toLongArray()
    )

    /** [date] is a day as the picker gives it: its start in UTC, in epoch milliseconds. */
    override fun isValid(date: Long): Boolean =
        Arrays.binarySearch(validEpochDays, Math.floorDiv(date, MILLIS_PER_DAY)) >= 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLongArray(validEpochDays)
    }

    companion object {
        private const val MILLIS_PER_DAY = 86_400_000L

        @JvmField
        val CREATOR: Parcelable.Creator<ValidDatesValidator> = object : Parcelable.Creator<ValidDatesValidator> {
            override fun createFromParcel(source: Parcel): ValidDatesValidator =
                ValidDatesValidator(source.createLongArray() ?: LongArray(0))

            override fun newArray(size: Int): Array<ValidDatesValidator?> = arrayOfNulls(size)
        }
    }
}
