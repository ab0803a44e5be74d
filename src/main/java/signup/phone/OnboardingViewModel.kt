/*
 * Holds the phone sign-up state in Compose state: the chosen country and a DataAndConsents record
 * holding the phone number and the consents. Each value has a MutableState that the setters write,
 * and a derivedStateOf reader built from StateLambda that reads the mutable state back, so
 * composables reading the getters recompose on change. updateConsent swaps one consent by id.
 * submitPhoneNumber checks the number with libphonenumber, then either stores it and calls
 * onSuccess or calls onSubmissionFailure.
 */
package signup.phone

import com.google.i18n.phonenumbers.PhoneNumberUtil
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.consent.Consent
import app.consent.DataAndConsents
import app.ui2.AppLog
import app.misc.NumberTypeSwitch
import phone.PhoneNumber
import com.google.i18n.phonenumbers.NumberParseException
import countries.Country
import y.HashUtils

class OnboardingViewModel : AndroidViewModel {
    /**
     * Starts as null until a country is set through setCountryCode or the countryCode setter.
     */
    val countryCodeState: MutableState<Country?>
    val countryCodeValue: State<Any?>
    val dataAndConsentsState: MutableState<DataAndConsents>
    val dataAndConsentsValue: State<Any?>

    var countryCode: Country?
        get() = countryCodeValue.value as Country?
        // The plain setter name is setCountryCode's below, which this one's state write matches.
        @JvmName("assignCountryCode") set(value) { countryCodeState.value = value }

    val dataAndConsents: DataAndConsents
        get() = dataAndConsentsValue.value as DataAndConsents

    /** The same data and consents, for callers that ask for them by the getter's name. */
    @JvmName("dataAndConsentsOf")
    fun getDataAndConsents(): DataAndConsents = dataAndConsents

    constructor(application: Application) : super(application) {
        this.countryCodeState = mutableStateOf(null, structuralEqualityPolicy())
        // StateLambda with selector 0 reads countryCodeState and selector 1 reads
        // dataAndConsentsState, so each mutable state must be assigned before the first read of
        // its derived value.
        this.countryCodeValue = derivedStateOf(StateLambda(this, 0))
        // Starts with no phone number and an empty consent list.
        this.dataAndConsentsState = mutableStateOf(DataAndConsents(null, emptyList()), structuralEqualityPolicy())
        this.dataAndConsentsValue = derivedStateOf(StateLambda(this, 1))
    }

    fun setCountryCode(countryCode: Country) {
        countryCodeState.value = countryCode
    }

    fun setDataAndConsents(dataAndConsents: DataAndConsents) {
        dataAndConsentsState.value = dataAndConsents
    }

    /** Handles what the traveller did on the registration screen. */
    fun onAction(action: phonenumber.RegistrationPhoneNumberAction) {
        when (action) {
            is phonenumber.RegistrationPhoneNumberAction.ConsentChanged -> updateConsent(action.consent)
        }
    }

    /**
     * Each consent with the same consentId as the given one is replaced, so duplicates are all
     * replaced; if none matches, the list is stored unchanged. Writing through setDataAndConsents
     * makes the derived value pick up the change.
     */
    fun updateConsent(consent: Consent) {
        val ds = dataAndConsentsState
        val value = ds.value
        val list = ds.value.consents
        val arrayList = list.map {
            if (it.consentId == consent.consentId) consent else it
        }
        setDataAndConsents(value.copy(consents = arrayList))
    }

    fun submitPhoneNumber(phoneNumber: PhoneNumber?, onSuccess: () -> Unit, onSubmissionFailure: () -> Unit) {
        // A null PhoneNumber, or one whose phoneNumber is null, fails at once and leaves the state
        // untouched.
        val telephoneNumber =
                phoneNumber?.phoneNumber ?: return onSubmissionFailure.invoke()

        val phoneNumberUtil = PhoneNumberUtil.getInstance()

        // The number is only accepted if it parses and has a type that can receive SMS
        try {
            // "NO" is the default region, so a number without a leading + is read as a national
            // number of that region; a parse failure lands in the catch below.
            val parsedNumber = phoneNumberUtil.parse(telephoneNumber, "NO")
            val regionCode = phoneNumberUtil.getRegionCodeForNumber(parsedNumber)
            val callingCode = parsedNumber.countryCode
            val metadata = phoneNumberUtil.getMetadataForRegionOrCallingCode(callingCode, regionCode)
                    ?: return onSubmissionFailure.invoke()
            // "001" is libphonenumber's non-geographic region; for any other region, the region's
            // own country code must equal the parsed calling code.
            if ("001" != regionCode) {
                val regionMetadata = phoneNumberUtil.getMetadataForRegion(regionCode)
                        ?: throw IllegalArgumentException("Invalid region code: " + regionCode)
                if (callingCode != regionMetadata.countryCode) {
                    return onSubmissionFailure.invoke()
                }
            }
            if (phoneNumberUtil.getNumberTypeHelper(phoneNumberUtil.getNationalSignificantNumber(parsedNumber), metadata) == 12) {
                return onSubmissionFailure.invoke()
            }
            val numberRegionCode = phoneNumberUtil.getRegionCodeForNumber(parsedNumber)
            val numberMetadata = phoneNumberUtil.getMetadataForRegionOrCallingCode(parsedNumber.countryCode, numberRegionCode)
            // With no metadata, numberType takes 12, the same value that the check above rejects.
            val numberType = if (numberMetadata != null) {
                phoneNumberUtil.getNumberTypeHelper(phoneNumberUtil.getNationalSignificantNumber(parsedNumber), numberMetadata)
            } else {
                12
            }

            // numberType is mapped through HashUtils.ordinal into NumberTypeSwitch.mapping; mapped
            // results 1 to 5 reject the number and any other result accepts it.
            when (NumberTypeSwitch.mapping[HashUtils.ordinal(numberType)]) {
                1, 2, 3, 4, 5 -> return onSubmissionFailure.invoke()
            }
        } catch (exception: NumberParseException) {
            // A parse failure is logged together with the raw number and ends in
            // onSubmissionFailure.
            AppLog.log("j9.b", "Failed to parse telephone number " + telephoneNumber + " in isValidForSms")
            return onSubmissionFailure.invoke()
        }
        // The number is stored only once every check passes, and the consents are kept; onSuccess
        // runs after the write, so it sees the new number.
        setDataAndConsents(
                dataAndConsentsState.value.copy(phoneNumber = phoneNumber)
        )
        onSuccess.invoke()
    }
}
