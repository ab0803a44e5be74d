/*
 * Turns parcels back into objects: a single Parcelable.Creator class is shared by many model
 * types, and the integer [type] given at construction picks which class createFromParcel builds
 * and which element type newArray allocates. Each branch reads fields in a fixed order, so it must
 * match that class's writeToParcel exactly, or every later read is shifted. Optional values follow
 * an int flag where 0 means null, booleans are ints compared with 0, and lists and maps are a size
 * followed by their items. The helper functions read these shared shapes, and the two top-level
 * functions build a creator for one class from a read lambda.
 */
package app.model.parcel

import layout.LayoutParamsA
import layout.LayoutParamsB
import layout.LayoutParamsC
import message.TitledMessage
import badge.BadgeConfig
import items.ItemRef
import items.ItemSets
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.cloud.CloudDevice
import app.consent.Consent
import app.consent.DataAndConsents
import app.location.model.StopItem
import app.location.model.ZoneItem
import app.products.Barcode
import app.products.IntegerList
import app.products.PriceDef
import app.products.ProductOwnerDef
import app.products.ProductTemplateDef
import app.products.ProfileDef
import app.products.SalesInterval
import app.ticket.request.AppAuthRestoreType
import app.ticket.request.BackupRestoreType
import app.ticket.request.PhoneVerificationRestoreType
import app.ticket.request.RestoreRequest
import app.ticket.request.RestoreType
import countries.Country
import countries.CountryList
import phone.PhoneNumber
import app.zones.ZoneType
import no.calvadex.mobile.restful.TraceId
import notification.options.NotificationOption
import java.time.LocalDateTime
import java.util.Locale
import java.util.TreeSet
import kotlin.reflect.KClass

/**
 * [type] is fixed per instance, so one creator always yields the same class; codes 0 to 28 have
 * branches, and any other value falls through to ItemRef.
 */
class ParcelCreator(@JvmField val type: Int): Parcelable.Creator<Any> {

    /**
     * Reads fields in a fixed order for the chosen type; a readString()!! throws
     * NullPointerException when a null string was written, and the serializable casts throw
     * ClassCastException on a value of another type.
     */
    override fun createFromParcel(parcel: Parcel?): Any {
        return when (type) {
            // Mirrors RealtimeDeparture.writeToParcel: three strings, two serialized times that
            // may be null, a 1/0 realtime flag, the string list and a 1/0 cancellation flag.
            0 -> RealtimeDeparture(
                parcel!!.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readSerializable() as LocalDateTime?,
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0
            )
            // Both StopItems are always present; the zone and the trailing long each come after an
            // int flag, so a flag of 0 yields null and nothing more is read for that value.
            1 -> ThirdPartyLauncherRequest(
                StopItem.CREATOR.createFromParcel(parcel!!),
                StopItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ZoneItem.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
            // @formatter:off
            2 -> TimeRange(parcel!!.readInt(),          parcel.readInt(),           parcel.readInt(),           parcel.readInt())
            // Each text is read in the form TextUtils.writeToParcel writes a CharSequence, so both
            // must be written that way.
            3 -> TextAndMessage(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel!!),           TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))
            // Keys and values are both plain ints; see extractMap for the layout.
            4 -> IntegerMapParcelable(extractMap(parcel!!) { it.readInt() })
            // Each day key maps to a size-prefixed list of TimeRange values.
            5 -> DaySchedule(extractScheduleMap(parcel!!))
            // After the defaults are set, every field is read in this fixed order; wrapContent is
            // a byte where any non-zero value means true, and the margins, height and width come
            // last.
            6 -> LayoutParamsA(0, 0).apply  {
                order      = 1
                weight     = 0.0f
                scale      = 1.0f
                gravity    = -1
                aspect     = -1.0f
                minWidth   = -1
                minHeight  = -1
                maxWidth   = 16777215
                maxHeight  = 16777215
                order      = parcel!!.readInt()
                weight     = parcel.readFloat()
                scale      = parcel.readFloat()
                gravity    = parcel.readInt()
                aspect     = parcel.readFloat()
                minWidth   = parcel.readInt()
                minHeight  = parcel.readInt()
                maxWidth   = parcel.readInt()
                maxHeight  = parcel.readInt()
                wrapContent= parcel.readByte() != 0.toByte()
                bottomMargin = parcel.readInt()
                leftMargin   = parcel.readInt()
                rightMargin  = parcel.readInt()
                topMargin    = parcel.readInt()
                height       = parcel.readInt()
                width        = parcel.readInt()
            }
            // Same layout as type 6 except that there is no order field, so the first read is the
            // weight.
            7 -> LayoutParamsB(-2, -2).apply  {
                weight     = 0.0f
                scale      = 1.0f
                gravity    = -1
                aspect     = -1.0f
                maxWidth   = 16777215
                maxHeight  = 16777215
                weight     = parcel!!.readFloat()
                scale      = parcel.readFloat()
                gravity    = parcel.readInt()
                aspect     = parcel.readFloat()
                minWidth   = parcel.readInt()
                minHeight  = parcel.readInt()
                maxWidth   = parcel.readInt()
                maxHeight  = parcel.readInt()
                wrapContent= parcel.readByte() != 0.toByte()
                bottomMargin = parcel.readInt()
                leftMargin   = parcel.readInt()
                rightMargin  = parcel.readInt()
                topMargin    = parcel.readInt()
                height       = parcel.readInt()
                width        = parcel.readInt()
            }
            // Only two ints are written for this type: start, then end.
            8 -> LayoutParamsC().apply  {
                start = parcel!!.readInt()
                end   = parcel.readInt()
            }
            // Only the first string is required; the other two may be null and then read as "",
            // as Country's own CREATOR does.
            9 ->  Country                    (parcel!!.readString()!!, parcel.readString() ?: "", parcel.readString() ?: "")
            // A size-prefixed list of countries, each read with Country.CREATOR in the layout of
            // type 9.
            10 -> CountryList                (parcel!!.readTList(Country.CREATOR))
            // The single string must be non-null.
            11 -> TraceId                    (parcel!!.readString()!!)
            // The third argument is optional behind an int flag, and the last one is a
            // size-prefixed int list read by readIntList.
            12 -> NotificationOption          (parcel!!.readInt(), parcel.readString()!!, if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readInt(), parcel.readIntList())
            // The message body may be null, because readParcelable returns null when a null
            // Parcelable was written.
            13 -> TitledMessage              (parcel!!.readString()!!, parcel.readParcelable<TextAndMessage>(TitledMessage::class.java.classLoader))
            // The nullable Int, Boolean and Locale fields go through readSerializable, so the
            // writer must use writeSerializable for them; a written null comes back as null rather
            // than a default value.
            14 -> BadgeConfig(0).apply {
                parcel!!
                alpha                   = 255
                badgeWidth              = -2
                badgeHeight             = -2
                badgeRadius             = -2
                isVisible               = true
                resId                   = parcel.readInt()
                backgroundColor         = parcel.readSerializable() as Int?
                badgeTextColor          = parcel.readSerializable() as Int?
                badgeGravity            = parcel.readSerializable() as Int?
                horizontalOffset        = parcel.readSerializable() as Int?
                verticalOffset          = parcel.readSerializable() as Int?
                contentDescriptionRes   = parcel.readSerializable() as Int?
                numberRes               = parcel.readSerializable() as Int?
                alpha                   = parcel.readInt()
                text                    = parcel.readString()
                badgeWidth              = parcel.readInt()
                badgeHeight             = parcel.readInt()
                badgeRadius             = parcel.readInt()
                textLabel               = parcel.readString()
                contentDescription      = parcel.readString()
                maxCharacterCount       = parcel.readInt()
                numberVerticalOffset    = parcel.readSerializable() as Int?
                numberHorizontalOffset  = parcel.readSerializable() as Int?
                numberBadgeWidth        = parcel.readSerializable() as Int?
                numberBadgeHeight       = parcel.readSerializable() as Int?
                numberBadgeRadius       = parcel.readSerializable() as Int?
                numberBadgeGravity      = parcel.readSerializable() as Int?
                numberBadgeColor        = parcel.readSerializable() as Int?
                numberBadgeStrokeWidth  = parcel.readSerializable() as Int?
                numberBadgeTextColor    = parcel.readSerializable() as Int?
                numberBadgeStrokeColor  = parcel.readSerializable() as Int?
                isVisible               = parcel.readSerializable() as Boolean?
                locale                  = parcel.readSerializable() as Locale?
                isCheckable             = parcel.readSerializable() as Boolean?
            }
            // The whole content is one size-prefixed int list.
            15 -> IntegerList                (parcel!!.readIntList())
            // The second value is optional: a flag of 0 gives null, and otherwise the next int
            // follows.
            16 -> PriceDef                   (parcel!!.readInt(), if (parcel.readInt() == 0) null else parcel.readInt())
            // Two ints, a 1/0 flag, then two times that may each be null.
            17 -> SalesInterval              (parcel!!.readInt(), parcel.readInt(), parcel.readInt() != 0, parcel.readSerializable() as LocalDateTime?, parcel.readSerializable() as LocalDateTime?)
            18 -> ProductOwnerDef            (parcel!!.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            // Nested creators read their parts inline from the same parcel, so their layouts are
            // part of this one; ZoneType.valueOf throws IllegalArgumentException when the string
            // is not a constant name, and the last argument is an int-keyed map of SalesInterval
            // values.
            19 -> ProductTemplateDef         (parcel!!.readInt(), parcel.readString()!!, parcel.readString()!!, ProductOwnerDef.CREATOR.createFromParcel(parcel),
                                            ZoneType.valueOf(parcel.readString()!!),
                                            parcel.readInt() != 0,  parcel.readInt() != 0,  parcel.readInt() != 0,  parcel.readInt() != 0,  parcel.readInt() != 0,
                                            parcel.readInt() != 0,  parcel.readInt() != 0,  parcel.readInt() != 0,  parcel.readInt() != 0,
                                            parcel.readInt(),       parcel.readInt(),  parcel.readInt(),
                                            parcel.readString()!!,  parcel.readString()!!, parcel.readString()!!,
                                            parcel.readInt(),       DaySchedule.CREATOR.createFromParcel(parcel),   DaySchedule.CREATOR.createFromParcel(parcel),
                                            parcel.readInt() != 0,  parcel.readString()!!,  IntegerMapParcelable.CREATOR.createFromParcel(parcel),  extractMap(parcel) { SalesInterval.CREATOR.createFromParcel(it) })
            // The map values come from readString and so may be null.
            20 -> ProfileDef                 (parcel!!.readInt(), parcel.readInt(), extractMap(parcel) { it.readString() })
            21 -> Barcode                    (parcel!!.readInt(), parcel.readString()!!, parcel.readString()!!)
            22 -> Consent                    (parcel!!.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString()!!)
            // The phone number is optional behind an int flag; the consents follow as a
            // size-prefixed list in the layout of type 22.
            23 -> DataAndConsents            (if (parcel!!.readInt() == 0) null else PhoneNumber.CREATOR.createFromParcel(parcel), parcel.readTList(Consent.CREATOR))
            // The restore type is read polymorphically through readParcelable; it must be present.
            24 -> RestoreRequest             (TraceId.CREATOR.createFromParcel(parcel!!), parcel.readParcelable<RestoreType>(RestoreRequest::class.java.classLoader)!!)
            25 -> AppAuthRestoreType         (parcel!!.readString()!!, Authentication.CREATOR.createFromParcel(parcel))
            26 -> BackupRestoreType          (CloudDevice.CREATOR.createFromParcel(parcel!!))
            27 -> PhoneVerificationRestoreType       (PhoneNumber.CREATOR.createFromParcel(parcel!!), parcel.readString()!!)
            // start and end come before the two arrays, and difference is computed here from the
            // arrays instead of being read.
            28 -> ItemSets(0).apply {
                    parcel!!

                    first       = TreeSet()
                    second      = TreeSet()
                    difference  = TreeSet()

                    // Both ends are read with ItemRef's class loader and may be null.
                    start       = parcel.readParcelable(ItemRef::class.java.classLoader)
                    end         = parcel.readParcelable(ItemRef::class.java.classLoader)

                    // createTypedArray()!! throws when a null array was written; the TreeSet sorts
                    // the items and keeps only one of any that compare equal, so with first {a, b,
                    // c} and second {b} the difference becomes {a, c}.
                    first .addAll(parcel.createTypedArray(ItemRef.CREATOR)!!.asList())
                    second.addAll(parcel.createTypedArray(ItemRef.CREATOR)!!.asList())

                    // Items of the first set that are not in the second one
                    difference = TreeSet(first).also { it.removeAll(second) }
            }
            else -> ItemRef().apply {
                // Reached for every type outside 0 to 28: three ints, in the order row, column,
                // index.
                row     = parcel!!.readInt()
                column  = parcel.readInt()
                index   = parcel.readInt()
            }
            // @formatter:on
        }
    }

    /**
     * Must use the same type-to-class mapping as createFromParcel, since a caller expects the
     * array's element type to match the objects this creator returns.
     */
    override fun newArray    (size: Int): Array<out Any?> {
        return when (type) {
            // @formatter:off
            0 -> arrayOfNulls<RealtimeDeparture>        (size)
            1 -> arrayOfNulls<ThirdPartyLauncherRequest>(size)
            2 -> arrayOfNulls<TimeRange>                (size)
            3 -> arrayOfNulls<TextAndMessage>           (size)
            4 -> arrayOfNulls<IntegerMapParcelable>     (size)
            5 -> arrayOfNulls<DaySchedule>              (size)
            6 -> arrayOfNulls<LayoutParamsA>            (size)
            7 -> arrayOfNulls<LayoutParamsB>            (size)
            8 -> arrayOfNulls<LayoutParamsC>            (size)
            9 -> arrayOfNulls<Country>                  (size)
            10 -> arrayOfNulls<CountryList>              (size)
            11 -> arrayOfNulls<TraceId>                  (size)
            12 -> arrayOfNulls<NotificationOption>       (size)
            13 -> arrayOfNulls<TitledMessage>            (size)
            14 -> arrayOfNulls<BadgeConfig>              (size)
            15 -> arrayOfNulls<IntegerList>              (size)
            16 -> arrayOfNulls<PriceDef>                 (size)
            17 -> arrayOfNulls<SalesInterval>            (size)
            18 -> arrayOfNulls<ProductOwnerDef>          (size)
            19 -> arrayOfNulls<ProductTemplateDef>       (size)
            20 -> arrayOfNulls<ProfileDef>               (size)
            21 -> arrayOfNulls<Barcode>                  (size)
            22 -> arrayOfNulls<Consent>                  (size)
            23 -> arrayOfNulls<DataAndConsents>          (size)
            24 -> arrayOfNulls<RestoreRequest>           (size)
            25 -> arrayOfNulls<AppAuthRestoreType>       (size)
            26 -> arrayOfNulls<BackupRestoreType>        (size)
            27 -> arrayOfNulls<PhoneVerificationRestoreType>(size)
            28 -> arrayOfNulls<ItemSets>                 (size)
            else -> arrayOfNulls<ItemRef>                (size)

            // @formatter:on
        }
    }

    // Reads an int-keyed map written as its size followed by key/value pairs
    private inline fun <V> extractMap(parcel: Parcel, readValue: (Parcel) -> V): LinkedHashMap<Int, V> {
        // A negative size makes the LinkedHashMap constructor throw IllegalArgumentException.
        val size = parcel.readInt()
        val map = LinkedHashMap<Int, V>(size)
        for (i in 0 until size) {
            // The key is read before its value; a repeated key keeps the last value read, and
            // LinkedHashMap keeps the first order in which keys appear.
            map[parcel.readInt()] = readValue(parcel)
        }
        return map
    }

    /**
     * Reads a size, then for each entry an int day key and a size-prefixed TimeRange list; a
     * HashMap does not keep the order in which days were read.
     */
    private fun extractScheduleMap(parcel: Parcel): HashMap<Int, ArrayList<TimeRange>> {
        val size = parcel.readInt()
        val map = HashMap<Int, ArrayList<TimeRange>>(size)
        for (i in 0 until size) {
            val key = parcel.readInt()
            map[key] = parcel.readTList(TimeRange.CREATOR)
        }
        return map
    }

    /**
     * Reads a count and then that many ints; a count of 0 gives an empty list.
     */
    private fun Parcel.readIntList(): ArrayList<Int> {
        val size = readInt()
        val list = ArrayList<Int>(size)
        for (i in 0 until size) {
            list.add(readInt())
        }
        return list
    }

    /**
     * Reads a count and then that many elements, each consuming its own layout through creator, so
     * the element layouts are read back-to-back.
     */
    private fun <T> Parcel.readTList(creator: Parcelable.Creator<T>): ArrayList<T> {
        val size = readInt()
        val list = ArrayList<T>(size)
        for (i in 0 until size) {
            list.add(creator.createFromParcel(this))
        }
        return list
    }
}

/**
 * A creator for one class that reads it with [read]; [type] gives the element type of the arrays
 * that newArray builds.
 */
fun <T : Any> ParcelCreator(type: KClass<T>, read: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = read(source)

        // The array is built by reflection from [type], so its runtime element type is T's class,
        // which the unchecked cast to Array<T?> relies on.
        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type.java, size) as Array<T?>
    }

/**
 * A creator for one class that reads it with [read], the class taken from the creator's type.
 */
inline fun <reified T> ParcelCreator(crossinline read: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        // The reified T lets arrayOfNulls create an array of the real element class without a
        // KClass argument.
        override fun createFromParcel(source: Parcel): T = read(source)

        override fun newArray(size: Int): Array<T?> = arrayOfNulls<T>(size)
    }
