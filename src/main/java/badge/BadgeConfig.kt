package badge

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator
import java.util.Locale

/**
 * How a badge looks: colours, gravity, offsets, size and the text or number it shows, kept so
 * the badge can be restored after the view is recreated. Optional values stay null when unset,
 * so the theme's value applies. Read back through CREATOR 14.
 */
class BadgeConfig(var resId: Int) : Parcelable {

    var backgroundColor: Int? = null
    var badgeTextColor: Int? = null
    var badgeGravity: Int? = null
    var horizontalOffset: Int? = null
    var verticalOffset: Int? = null
    var contentDescriptionRes: Int? = null
    var numberRes: Int? = null
    var alpha: Int = 255
    var text: String? = null
    var badgeWidth: Int = -2
    var badgeHeight: Int = -2
    var badgeRadius: Int = -2
    var textLabel: String? = null
    var contentDescription: String? = null
    var maxCharacterCount: Int = 0
    var numberVerticalOffset: Int? = null
    var numberHorizontalOffset: Int? = null
    var numberBadgeWidth: Int? = null
    var numberBadgeHeight: Int? = null
    var numberBadgeRadius: Int? = null
    var numberBadgeGravity: Int? = null
    var numberBadgeColor: Int? = null
    var numberBadgeStrokeWidth: Int? = null
    var numberBadgeTextColor: Int? = null
    var numberBadgeStrokeColor: Int? = null
    var isVisible: Boolean? = true
    var locale: Locale? = null
    var isCheckable: Boolean? = null

    override fun describeContents(): Int = 0

    /**
     * The optional values go through writeSerializable, as CREATOR 14 reads them, so a null is
     * kept as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(resId)
        out.writeSerializable(backgroundColor)
        out.writeSerializable(badgeTextColor)
        out.writeSerializable(badgeGravity)
        out.writeSerializable(horizontalOffset)
        out.writeSerializable(verticalOffset)
        out.writeSerializable(contentDescriptionRes)
        out.writeSerializable(numberRes)
        out.writeInt(alpha)
        out.writeString(text)
        out.writeInt(badgeWidth)
        out.writeInt(badgeHeight)
        out.writeInt(badgeRadius)
        out.writeString(textLabel)
        out.writeString(contentDescription)
        out.writeInt(maxCharacterCount)
        out.writeSerializable(numberVerticalOffset)
        out.writeSerializable(numberHorizontalOffset)
        out.writeSerializable(numberBadgeWidth)
        out.writeSerializable(numberBadgeHeight)
        out.writeSerializable(numberBadgeRadius)
        out.writeSerializable(numberBadgeGravity)
        out.writeSerializable(numberBadgeColor)
        out.writeSerializable(numberBadgeStrokeWidth)
        out.writeSerializable(numberBadgeTextColor)
        out.writeSerializable(numberBadgeStrokeColor)
        out.writeSerializable(isVisible)
        out.writeSerializable(locale)
        out.writeSerializable(isCheckable)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeConfig> = ParcelCreator(14) as Parcelable.Creator<BadgeConfig>
    }
}
