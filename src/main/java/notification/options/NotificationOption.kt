package notification.options

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

/**
 * Parcelable option with an id, a name, a nullable selected value, a default and the minute
 * choices; null selected means nothing chosen yet.
 */
data class NotificationOption(
    @JvmField
    val id: Int,
    val name: String,
    val selected: Int?,
    val default: Int,
    val minuteOptions: List<Int>
) : Parcelable {

    /**
     * An option as a stored setting gives it back: only the id and the selected value are known,
     * so the name, the default and the choices are left empty.
     */
    constructor(id: Int, name: String?, selected: Int?, default: Int?, minuteOptions: List<Int>?) :
        this(id, name ?: "", selected, default ?: 0, minuteOptions ?: emptyList())

    fun withSelected(selected: Int?) = NotificationOption(
        id = id,
        name = name,
        selected = selected,
        default = default,
        minuteOptions = minuteOptions
    )

    /** The value an option switched on takes when nothing was selected before. */
    val defaultValue: Int get() = default

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        // Presence flag, followed by the value when there is one
        if (selected == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selected)
        }
        out.writeInt(default)
        // Length prefix so the reader knows how many minute ints follow; an empty list writes just
        // 0.
        out.writeInt(minuteOptions.size)
        for (minute in minuteOptions) {
            out.writeInt(minute)
        }
    }

    companion object {
        @JvmField val CREATOR = ParcelCreator(12)

        /** [option] with [selected] as its selected value; null switches it off. */
        @JvmStatic
        fun withValue(option: NotificationOption, selected: Int?): NotificationOption = option.withSelected(selected)
    }

}
