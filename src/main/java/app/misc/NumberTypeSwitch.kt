package app.misc

import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType

/**
 * The phone number types that can't take the registration SMS, by type ordinal: each maps to its
 * case (1 to 5), every other type to 0.
 */
object NumberTypeSwitch {
    @JvmField
    val mapping: IntArray = IntArray(PhoneNumberType.values().size).also {
        it[PhoneNumberType.FIXED_LINE.ordinal] = 1
        it[PhoneNumberType.TOLL_FREE.ordinal] = 2
        it[PhoneNumberType.PREMIUM_RATE.ordinal] = 3
        it[PhoneNumberType.SHARED_COST.ordinal] = 4
        it[PhoneNumberType.UAN.ordinal] = 5
    }
}
