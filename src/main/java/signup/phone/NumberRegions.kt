package signup.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil

// The region lookups of the onboarding screen's SMS check, made with the number library's public
// calls: its own region metadata is not open to callers.

/** A numbering region: its region code ("001" for the non-geographic ones) and calling code. */
class NumberRegion(val regionCode: String, val countryCode: Int)

/** The region [regionCode] names, or, for "001", the non-geographic one of [callingCode]; null when unknown. */
internal fun PhoneNumberUtil.getMetadataForRegionOrCallingCode(callingCode: Int, regionCode: String?): NumberRegion? =
    if (regionCode == "001") {
        if (callingCode in supportedGlobalNetworkCallingCodes) NumberRegion("001", callingCode) else null
    } else {
        getMetadataForRegion(regionCode)
    }

/** The geographic region [regionCode] names; null when the library does not know it. */
internal fun PhoneNumberUtil.getMetadataForRegion(regionCode: String?): NumberRegion? =
    if (regionCode != null && regionCode in supportedRegions) NumberRegion(regionCode, getCountryCodeForRegion(regionCode)) else null

/**
 * The type of the national number [nationalNumber] in [region], as its type's ordinal plus one
 * (12 for UNKNOWN). A number that does not parse throws NumberParseException.
 */
internal fun PhoneNumberUtil.getNumberTypeHelper(nationalNumber: String, region: NumberRegion): Int =
    getNumberType(parse("+" + region.countryCode + nationalNumber, "ZZ")).ordinal + 1
