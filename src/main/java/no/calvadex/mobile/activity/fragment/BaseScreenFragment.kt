/*
 * Gives every screen fragment a shared base: each instance carries its own trace id and hands out
 * one lazily built FragmentSnackbar through FragmentSnackbarProvider. It also reports itself to
 * DimenUtils.trackScreen, with that id and its screen name, every time it resumes. Subclasses pick
 * either constructor and may override screenName to change what is reported. The companion object
 * holds the integer codes the screens share. Each prefix keeps its codes in its own value range,
 * so no code from one group equals a code from another.
 */
package no.calvadex.mobile.activity.fragment

import androidx.fragment.app.Fragment
import app.model.parcel.FragmentSnackbar
import util.StringUtils
import app.util.DimenUtils
import L2.ViewExtensions
import no.calvadex.mobile.restful.TraceId

open class BaseScreenFragment : Fragment, FragmentSnackbarProvider {
    /**
     * Built once per fragment instance during construction and never reassigned. Every resume of
     * the same fragment reports the same id, and a newly created fragment builds a fresh one.
     */
    val fragmentTraceId = TraceId(StringUtils.build(StringBuilder("kkdroid-")))

    /** The same trace id, for callers that ask for it by its getter's name. */
    @JvmName("traceIdOfFragment")
    fun getFragmentTraceId(): TraceId = fragmentTraceId

    /**
     * Created on the first getFragmentSnackbar call rather than at construction. Kotlin's default
     * lazy is synchronized, so concurrent first calls still get one instance.
     */
    private val snackbar: FragmentSnackbar by lazy { FragmentSnackbar() }

    /**
     * Returns that same instance on every call for the life of the fragment, so state kept in it
     * carries over between callers.
     */
    override fun getFragmentSnackbar(): FragmentSnackbar = snackbar

    /**
     * Read on each onResume rather than cached, so an override may return a different name on each
     * resume. By default it is whatever ViewExtensions.getScreenName gives for this fragment.
     */
    open val screenName: String
        get() = ViewExtensions.getScreenName(this)

    /**
     * Passes the layout id to Fragment, whose default onCreateView inflates it, so subclasses
     * using this constructor need not inflate their view themselves.
     */
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * With no layout id, Fragment's default onCreateView returns null, so subclasses using this
     * constructor must supply their own view or have none.
     */
    constructor() : super()

    /**
     * super.onResume must run first, because androidx Fragment throws SuperNotCalledException when
     * an override skips it.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the back stack or from another activity,
        // so one fragment can be reported many times during its life.
        DimenUtils.trackScreen(this, fragmentTraceId, screenName)
    }

    /**
     * const vals are inlined at compile time into the code that reads them, so a changed value
     * only takes effect once those callers are rebuilt.
     */
    companion object {
        /**
         * RA_ codes all lie between 4001 and 4103 and follow no order in the source. Pick a new
         * value by checking the whole group, not just the neighbouring lines.
         */
        const val RA_PICK_METHOD_OF_PAYMENT = 4031

        const val RA_FETCH_ROUTE_ALTERNATIVES = 4042

        const val RA_FETCH_THIRD_PARTY_REQUEST_DETAILS = 4041

        const val RA_VALIDATED_TELEPHONY = 4061

        const val RA_VALIDATE_PICKUP_CODE = 4044

        const val RA_CHANGE_PASSWORD = 4063

        const val RA_CHANGE_TICKET_START_DATE = 4052

        const val RA_FETCH_LINES_FOR_STOP = 4100

        const val RA_FETCH_STOPS = 4083

        const val RA_CANCEL_TICKET = 4097

        const val RA_AUTO_DETECT_ZONE = 4045

        const val RA_REGISTER_PHONE_NUMBER_NO_RECONSTRUCT = 4062

        const val RA_PURCHASE = 4046

        const val RA_CHANGE_ZONES = 4087

        const val RA_GET_DEFAULT_COUNTRY_CODE = 4060

        const val RA_VALIDATE_PASSWORD = 4064

        const val RA_EXTRA_ZONES = 4095

        const val RA_RESTORE = 4054

        const val RA_DOWNLOAD_TICKET_CS = 4055

        const val RA_DOWNLOAD_PRE_PURCHASED_TICKET = 4056

        const val RA_SET_TERMS_OF_USE = 4057

        const val RA_PREPARE_NEW_PAYMENT_AGREEMENT = 4004

        const val RA_COMPLETE_NEW_PAYMENT_AGREEMENT = 4005

        const val RA_ADD_NEW_PAYMENT_REF = 4036

        const val RA_UPDATE_ADJACENT_ZONES = 4040

        const val RA_VALIDATE_TIME_AND_TICKET = 4043

        const val RA_SET_EXPIRATION_DATE = 4086

        const val RA_LOAD_CITY_BIKE = 4088

        const val RA_SAVE_PAYMENT_LIMIT = 4094

        const val RA_RESTORE_APP_ID_ERROR = 4059

        const val RA_RESEND_SMS_VALIDATION_CODE = 4033

        const val RA_FETCH_PAYMENT_LIMIT = 4093

        const val RA_LOAD_DATA_SHOW_INSPECTION_DIALOG = 4099

        const val RA_FETCH_PAYMENT_SETTINGS_NOTIFICATIONS = 4089

        const val RA_SAVE_DATA_AND_CONSENTS = 4080

        const val RA_SAVE_PASSWORD = 4019

        const val RA_LOAD_PAYMENTS = 4020

        const val RA_FETCH_DATA_AND_CONSENTS = 4079

        const val RA_REFRESH_TICKET_LIST = 4103

        const val RA_FETCH_ASSOCIABLE_TICKETS = 4050

        const val RA_LOAD_RECEIPT_SETTINGS = 4049

        const val RA_FETCH_CONTACT_FORM_LIST = 4067

        const val RA_SEND_SMS_VALIDATION_CODE = 4032

        const val RA_VALIDATE_DEVICE_LIST = 4030

        const val RA_LOAD_PICKUP_DATA = 4027

        const val RA_FETCH_TICKET_SETTINGS_NOTIFICATIONS = 4091

        const val RA_FETCH_DISTANCE_INFO = 4047

        const val RA_RELOAD_WEBVIEW = 4037

        const val RA_LOAD_PRODUCTS_DATA = 4037

        const val RA_FETCH_ZONES = 4084

        const val RA_POST_FORM = 4066

        const val RA_AUTOCOMPLETE_PHONE_NUMBER = 4081

        const val RA_ENABLE_BIO_AUTH = 4002

        const val RA_UPDATE_PAYMENT_NOTIFICATION_SETTINGS = 4090

        const val RA_SETUP_SEEKBAR = 4065

        const val RA_LOAD_INFO = 4026

        const val RA_FETCH_GUEST_PRODUCT_OWNERS = 4096

        const val RA_UPDATE_AUTO_RECEIPTS = 4011

        const val RA_EMAIL_RECEIPTS = 4010

        const val RA_AUTO_DETECTED_ZONE = 4001

        const val RA_UPDATE_ACTIONS_DATA = 4082

        const val RA_RESTORE_PASSWORD_ERROR = 4102

        const val RA_UPDATE_TICKET_NOTIFICATION_SETTINGS = 4092

        const val RA_SAVE_EMAIL_ADDRESS = 4078

        const val RA_DAILY_UPDATE = 4053

        const val RA_WRONG_PASSWORD_TO_MANY_TIMES = 4006

        const val RA_METHOD_OF_PAYMENT_RESET_PASSWORD = 4034

        const val RA_WRITE_CUSTOM_NAME_ON_PAYMENT_REFERENCE = 4085

        const val RA_FETCH_ZONE_MAP = 4101

        const val RA_NEW_FORM_OF_PAYMENT_SAVED = 4073

        const val RA_EMAIL_RECEIPT = 4007

        const val RA_UPDATE_CACHE = 4038

        const val RA_LOAD_TICKET_NOTIFICATION_ALTERNATIVES = 4003

        const val RA_FETCH_PAPER_TICKET_ZONES = 4051

        const val RA_LOAD_ACTIONS_DATA = 4074

        const val RA_NFC_ADAPTER_DISABLED = 4072

        const val RA_NFC_ADAPTER_ENABLED = 4071

        const val RA_READ_TRAVEL_CARD = 4058

        const val RA_REFRESH = 4013

        const val RA_REFRESH_PAYMENT_LIST = 4015

        const val RA_REFRESH_PRICES = 4023

        const val RA_REFRESH_SECURITY = 4016

        const val RA_REPEAT_PURCHASE = 4048

        const val RA_REQUEST_PASSWORD_CITY_BIKE = 4098

        const val RA_START_TICKET_MACHINE_WITH_ACTION = 4075

        const val RA_START_TICKET_MACHINE_WITH_NEW_PURCHASE_REQUEST = 4077

        const val RA_START_TICKET_MACHINE_WITH_PURCHASE = 4076

        /**
         * RD_ codes use 3001 to 3075 for most entries, 3401 to 3412 for the SPINNER names and 3601
         * to 3602 for the PROGRESS names.
         */
        const val RD_APP_BLOCKED_AFTER_RECONSTRUCTION = 3021

        const val RD_EXCEPTION_FINISH_ON_CLOSE = 3060

        const val RD_CHANGE_ZONES = 3068

        const val RD_ENTER_PASSWORD_ENABLE_BIO_AUTH = 3034

        const val RD_PHONE_NUMBER_EXISTS_ON_OTHER_DEVICE = 3062

        const val RD_CONFIRM_START_TICKET: Int = 3041

        const val RD_CONFIRM_DELETE_PICKUP_CODE: Int = 3038

        const val RD_INPUT_EMAIL = 3045

        const val RD_CONFIRM_DELETE_SELECTED_TICKETS = 3007

        const val RD_RENAME_PAYMENT = 3002

        const val RD_REFRESH_TICKET_SECURITY_EXCEPTION = 3029

        const val RD_SELECTED_TICKET_ALREADY_CONVER_ZONES = 3056

        const val RD_PICK_DATE = 3015

        const val RD_STOP_NOT_ADJACENT = 3058

        const val RD_TICKET_ALREADY_STARTED = 3044

        const val RD_CHANGE_TICKET_MENU = 3069

        const val RD_SETUP_CARD_VIEW = 3040

        const val RD_ENTER_PASSWORD_ADD_PAYMENT_REF = 3031

        const val RD_PICK_GUEST_PRODUCT_OWNER = 3071

        const val RD_CARNET_CONSUME = 3047

        const val RD_FORGOT_PASSWORD = 3074

        const val RD_INACCURATE_SYSTEM_CLOCK = 3011

        const val RD_ADDITIONAL_TICKET_NA_PURCHASE_NEW_TICKET = 3053

        const val RD_MISSING_PASSWORD_RESTORING = 3014

        const val RD_RESET_PASSWORD: Int = 3027

        const val RD_TICKET_EXPIRED_ADDITIONAL_NOT_AVAIL = 3057

        const val RD_MIGRATE_BACKEND = 3075

        const val RD_TICKET_ALREADY_COVERING_ZONES_MULTIPLE = 3055

        const val RD_TICKET_ALREADY_COVERING_ZONES_SINGLE = 3054

        const val RD_CANNOT_USE_TICKET_CHANGE_ROUTE = 3018

        const val RD_AUTHENTICATE = 3004

        const val RD_CONFIRM_DELETE_USED_PICKUP_CODES = 3039

        const val RD_CONFIRM_DELETE_TICKET: Int = 3042

        const val RD_THIRT_PART_NOT_AVAIL = 3066

        const val RD_PICK_TIME = 3016

        const val RD_PICK_PRODUCT_TYPE = 3051

        const val RD_PROGRESS_FETCHING_STOPS = 3602

        /**
         * PickupCodeDataObserver passes the literal 3030 to showException, which is the same value
         * as this constant. Changing the value here therefore does not change that call.
         */
        const val RD_DB_EXCEPTION_FINISH_ON_CLOSE = 3030

        const val RD_NEW_PICKUP_CODE_BOTTOM_SHEET: Int = 3070

        const val RD_EMAIL_TICKET_RECEIPT = 3010

        const val RD_NO_TICKETS_FOUND_CS = 3012

        const val RD_PRODUCT_NO_LONGER_AVAIL = 3064

        const val RD_PROGRESS_RESTORING = 3601

        const val RD_ENTER_PASSWORD_REPLACE_PAYMENT_REF = 3035

        const val RD_THIRD_PARTY_BACKUP_UNSUPPORTED = 3059

        const val RD_UPGRADE_REQUIRED = 3024

        const val RD_CONFIRM_DELETE_PAYMENT = 3001

        const val RD_ENTER_PASSWORD_TO_ENABLE_BIO_AUTH = 3033

        const val RD_SPINNER_FETCHING_FARE_LIMIT_BEFORE_PASSWORD = 3403

        const val RD_SPINNER_SENDING_RECEIPT = 3401

        const val RD_CONFIRM_DISPLAY_GOOGLE_PLAY = 3050

        const val RD_ADDITIONAL_TICKET_NA_PURCHASE_SINGLE_JOURNEY = 3019

        const val RD_PICK_AUTOMATIC_RECEIPT_OPTIONS = 3046

        const val RD_INSPECTION = 3025

        const val RD_SPINNER_DOWNLOADING_TICKET = 3411

        const val RD_ADDITIONAL_TICKET_ALREADY_COVERING_ZONE = 3017

        const val RD_CONFIRM_REMOVE_REGISTERED_PHONE_NUMBER = 3061

        const val RD_CONFIRM_DELETE_EXPIRED_TICKETS = 3006

        const val RD_PICK_PROFILE = 3052

        const val RD_PHONE_NUMBER_NOT_REGISTERED_ON_ANY_DEVICE = 3063

        const val RD_CONFIRM_CANCEL_TICKET = 3043

        const val RD_SPINNER_RETRIEVE_TICKETS = 3405

        const val RD_UPGRADE_RECOMMENDED = 3023

        const val RD_PURCHASE_EXCEPTION = 3073

        const val RD_SPINNER_UPGRADING_DB = 3412

        const val RD_INSTANCE_NAME_QR_CODE = 3026

        const val RD_CONFIRM_DELETE_SUGGESTIONS = 3008

        const val RD_NEW_PICKUP_CONTACT_EXCEPTION = 3036

        const val RD_SPINNER_RESTORING = 3407

        const val RD_CONFIRM_CLOUD_RESTORING = 3013

        const val RD_CONFIRM_CANCEL_PICKUP_CODE = 3037

        /**
         * REQUEST_ codes fall in two bands, small values from 3 to 26 and values from 2001 to
         * 2030, and both bands lie below the RD_ and RA_ ranges.
         */
        const val REQUEST_BUY_TICKET_CITYBIKE = 2028

        const val REQUEST_CHANGE_ZONES_BOTTOM_FRAGMENT = 2025

        const val REQUEST_REALTIME_DEPARTURES = 26

        const val REQUEST_MIGRATE_SAPI = 2030

        const val REQUEST_CHOOSE_DESTINATION_STOP = 21

        const val REQUEST_SAVE_NEW_PASSWORD = 2008

        const val REQUEST_CONFIRM_THIRD_PART_PAYMENT = 2020

        const val REQUEST_CHOOSE_DESTINATION_ZONE = 24

        const val REQUEST_CHANGE_ZONES = 2026

        const val REQUEST_ENTER_PAYMENT_METHOD_DATA = 3

        const val REQUEST_PAYMENT_AND_PASSWORD = 5

        const val REQUEST_ENTER_PAYMENT_DATA = 2015

        const val REQUEST_LOCATION_SETTINGS = 2001

        const val REQUEST_INIT_PAYPAL = 2024

        const val REQUEST_AUTOMATIC_RECEIPT = 4

        const val REQUEST_CONTACT = 2010

        const val REQUEST_NEW_PASSWORD_MISSING_PASSWORD = 2007

        const val REQUEST_STATISTICS = 8

        const val REQUEST_CHANGE_FARE_LIMIT_PASSWORD = 7

        const val REQUEST_PICK_PHONE_COUNTRY_CODE = 2023

        const val REQUEST_CHOOSE_DEPARTURE_ZONE = 22

        const val REQUEST_CHOOSE_DEPARTURE_STOP = 20

        const val REQUEST_CHANGE_PASSWORD = 6

        const val REQUEST_PICK_FORM_OF_PAYMENT = 2014

        const val REQUEST_NETWORK_SETTINGS = 2004

        const val REQUEST_EMAIL_REGISTRATION = 2022

        const val REQUEST_DATE_SETTINGS = 2002

        const val REQUEST_PICK_START_DATE = 2003

        const val REQUEST_PICK_NEW_FORM_OF_PAYMENT = 2013

        const val REQUEST_MIGRATE_BACKEND = 2029

        const val REQUEST_PHONE_REGISTRATION = 2021

        const val REQUEST_PICK_NEW_FORM_OF_PAYMENT_CITYBIKE = 2027

        const val REQUEST_NEW_REALTIME_FAVORITE = 25

        /**
         * RP_ codes are 1 and 2, the lowest values in the object, and they overlap no other group.
         */
        const val RP_READ_CONTACTS = 2

        const val RP_ACCESS_FINE_LOCATION = 1
    }
}
