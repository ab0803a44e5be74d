/*
 * Rebuilds parcelled objects of many unrelated classes through one Parcelable.Creator, whose
 * constructor number picks the class. These classes include the picked locations here, payment
 * methods, fragment and date-picker saved states, pickup codes and cloud devices. Each case of
 * createFromParcel reads fields in the exact order the matching class writes them, and newArray
 * makes arrays of the same class for the same number. Every reflected class, constructor, field
 * and factory is looked up again on each call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.location.model

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult as ActivityResultInfo
import androidx.activity.result.IntentSenderRequest as IntentSenderInfo
import app.cloud.CloudDevice
import app.cloud.CloudDeviceList
import app.model.parcel.AutoDetectedUserCoordinates
import app.pickup2.PickupCode
import app.pickup2.PickupCodeStatus
import app.products.ProductTemplateDef
import app.profile.ProfileCounts
import app.ticket2.StopSummary
import app.ticket2.TicketProduct
import app.ticket2.Zone
import app.ticket4.TicketValidAreaDetails
import travel.adapter.PreviousTravelItem as TravelSearchItem
import app.widget.IntegerSavedState
import com.google.android.material.datepicker.CalendarConstraints.DateValidator as b_2
import com.google.android.material.datepicker.CalendarConstraints as c_2
import com.google.android.material.datepicker.DateValidatorPointForward as g_2
import com.google.android.material.datepicker.SingleDateSelector as z_2
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import kotlinx.parcelize.parcelableCreator
import no.calvadex.mobile.reise.model.entur.Place
import payment2.AlternativePaymentMethod
import payment2.BasicPaymentMethod
import payment2.ExtendedPaymentMethod
import payment2.ExtendedPaymentMethodB
import payment2.GooglePayMethod
import payment2.InvoicePaymentMethod
import payment2.PaymentFlags
import payment2.PaymentMethodType as PaymentType
import kotlin.reflect.KProperty

/**
 * The number is fixed per instance and each class's CREATOR passes its own, so a number must name
 * the same class in createFromParcel and newArray; any number above 28 falls to the cloud device
 * list.
 */
@Suppress( "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE", "ReplaceJavaStaticMethodWithKotlinAnalog" )
class PickedLocationCreator( private val type:Int ) : Parcelable.Creator<Any> {

    /**
     * Every case reads in writer order with no tag of its own, so one read too many or too few
     * shifts every later field of the parcel.
     */
    override fun createFromParcel( parcel:Parcel ) :Any {
        return when( type ) {
            // Coordinates first, then stop and zone, each behind an int flag where 0 means null,
            // mirroring AutoDetectedStopZone.writeToParcel.
            0 ->
                AutoDetectedStopZone(
                    AutoDetectedUserCoordinates.CREATOR.createFromParcel(parcel),
                    parcel.run { if( readInt() == 0 ) null else StopItem.CREATOR.createFromParcel(parcel) },
                    parcel.run { if( readInt() == 0 ) null else ZoneItem.CREATOR.createFromParcel(parcel) }
                )
            1 ->
                AutoDetectedZone(
                    AutoDetectedUserCoordinates.CREATOR.createFromParcel(parcel),
                    parcel.run { if( readInt() == 0 ) null else ZoneItem.CREATOR.createFromParcel(parcel) }
                )
            // readParcelable reads the class name that writeParcelable put first and picks that
            // class's creator, so either part can be any picked location. The source may be null,
            // while a null corrected part throws NullPointerException at the !! check.
            2 ->
                ForeignZone(
                    parcel.readParcelable<AbstractPickedLocation>(ForeignZone::class.java.classLoader),
                    parcel.readParcelable<AbstractPickedLocation>(ForeignZone::class.java.classLoader)!!
                )
            // The wrapped location must be present, and the InvalidStop constructor rejects a
            // nested InvalidStop.
            3 ->
                InvalidStop(
                    parcel.readParcelable<AbstractPickedLocation>(InvalidStop::class.java.classLoader)!!
                )
            // The stop summary comes through its parcelize creator, then the zone, then two
            // optional longs. Each long is written as a 0 or 1 flag, followed by the value only
            // when the flag is 1.
            4 ->
                StopItem(
                    parcelableCreator<StopSummary>().createFromParcel(parcel),
                    Zone.CREATOR.createFromParcel(parcel),
                    parcel.run { if( readInt() == 0 ) null else readLong() },
                    parcel.run { if( readInt() == 0 ) null else readLong() },
                )
            // The last field is a nullable boolean held in two ints, a flag then the value: 1,0
            // reads as false, 1,1 as true and a lone 0 as null.
            5 ->
                ZoneItem(
                    Zone.CREATOR.createFromParcel(parcel),
                    parcel.run { if( readInt() == 0 ) null else readLong() },
                    parcel.run { if( readInt() == 0 ) null else (readInt() != 0) }
                )
            // Cases 6, 7 and 10 hand the parcel to the library class's own constructor that takes
            // a Parcel.
            6 -> backStackRecordState( parcel )
            7 -> backStackState( parcel )
            // A nullable string then an int, in the order of the (String, int) constructor.
            8 -> launchedFragmentInfo( parcel.readString(), parcel.readInt() )
            9 -> {
                // The fragment manager state is built empty and filled field by field through
                // reflection, since its fields are not public. The reads below must follow the
                // order in which its writeToParcel writes them.
                fragmentManagerState().also {
                    it.primaryNavActiveWho = null
                    it.backStackStateKeys = ArrayList()
                    it.backStackStates = ArrayList()
                    it.active = parcel.createStringArrayList()
                    it.added = parcel.createStringArrayList()
                    // Typed arrays and lists go through the library class's own CREATOR found by
                    // name, so the array's runtime class matches what the field accepts.
                    it.backStack = parcel.createTypedArray( creatorOf( BACK_STACK_RECORD_STATE ) )
                    it.backStackIndex = parcel.readInt()
                    it.primaryNavActiveWho = parcel.readString()
                    it.backStackStateKeys = parcel.createStringArrayList()
                    it.backStackStates = parcel.createTypedArrayList( creatorOf( BACK_STACK_STATE ) )
                    it.launchedFragments = parcel.createTypedArrayList( creatorOf( LAUNCHED_FRAGMENT_INFO ) )
                }
            }
            10 -> fragmentState( parcel )
            // Payment
            11 -> ExtendedPaymentMethod(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            // Payment cases 11 to 15 and 17 share one layout. It holds a PaymentType name, which
            // valueOf turns back into the enum and which throws IllegalArgumentException if
            // unknown. A required string and a nullable string follow, then three booleans stored
            // as ints where any non-zero is true.
            12 -> BasicPaymentMethod(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            13 -> AlternativePaymentMethod(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            14 -> ExtendedPaymentMethodB(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            15 -> InvoicePaymentMethod(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            // Four booleans, each an int where non-zero is true.
            16 -> PaymentFlags(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            17 -> GooglePayMethod(
                PaymentType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            18 -> {
                // Two Place parcelables, each read with its class name, and both required.
                TravelSearchItem(
                    parcel.readParcelable<Place>(TravelSearchItem::class.java.classLoader)!!,
                    parcel.readParcelable<Place>(TravelSearchItem::class.java.classLoader)!!
                )
            }

            19 -> {
                // the parcel order differs from the constructor's argument order
                val first = parcel.readParcelable<Parcelable>(c_2::class.java.classLoader)
                val second = parcel.readParcelable<Parcelable>(c_2::class.java.classLoader)
                val third = parcel.readParcelable<Parcelable>(c_2::class.java.classLoader)
                val fourth = parcel.readParcelable<b_2>(b_2::class.java.classLoader)
                // By position the parcel holds the start, end, open-at month, validator and first
                // day of week, while the constructor takes the validator before the open-at month.
                calendarConstraints(
                    first,
                    second,
                    fourth,
                    third,
                    parcel.readInt()
                )
            }

            20 -> {
                // The public factory rebuilds the validator from the single long read here.
                g_2.from(parcel.readLong())
            }

            21 -> {
                month(
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            22 -> {
                // readValue reads a type tag before the value, so a saved null comes back as null;
                // the date is set on the private field directly.
                z_2().also {
                    it.selectedDay = parcel.readValue(Long::class.java.classLoader) as Long?
                }
            }
            23 -> {
                // Two required strings, profile counts and valid area details come first. An
                // optional long behind a 0/1 flag and the product template follow, then an
                // optional ticket product behind its own flag.
                PickupCode(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    ProfileCounts.CREATOR.createFromParcel( parcel ),
                    TicketValidAreaDetails.CREATOR.createFromParcel( parcel ),
                    parcel.run { if( readInt() == 0 ) null else readLong() },
                    ProductTemplateDef.CREATOR.createFromParcel( parcel ),
                    parcel.run { if( readInt() == 0 ) null else TicketProduct.CREATOR.createFromParcel( parcel ) }
                )
            }
            // Stored by enum name; an unknown name throws IllegalArgumentException.
            24 -> PickupCodeStatus.valueOf( parcel.readString()!! )
            25 -> {
                // The constructor receives the parcel and returns before the also block runs, so
                // the saved value is read only after whatever that constructor reads.
                IntegerSavedState( parcel ).also {
                    it.savedValue = parcel.readValue(IntegerSavedState::class.java.classLoader) as Int?
                }
            }
            26 -> ActivityResultInfo( parcel.readInt(), parcel.run { if( readInt() == 0 ) null else Intent.CREATOR.createFromParcel(this) })
            // A required IntentSender, an optional fill-in Intent, then two ints passed
            // positionally as the request's flag mask and flag values.
            27 -> IntentSenderInfo(
                parcel.readParcelable( IntentSender::class.java.classLoader )!!,
                parcel.readParcelable(Intent::class.java.classLoader),
                parcel.readInt(),
                parcel.readInt())
            28 -> {
                // the strings come before the long in the parcel
                val first = parcel.readString()!!
                val second = parcel.readString()!!
                val third = parcel.readString()!!
                // Arguments are evaluated left to right, so reading the long inline here keeps it
                // after the three strings already held in vals.
                CloudDevice( parcel.readLong(), first, second, third )
            }
            else -> parcel.readInt().let { count ->
                CloudDeviceList( HashMap<String,CloudDevice>(count).also { map ->
                    repeat(count) {
                        // Every number not matched above lands here: a count, then that many key
                        // and device pairs. A count of 0 gives an empty map, and a negative one
                        // makes the HashMap constructor throw IllegalArgumentException. With a
                        // repeated key, the last device wins.
                        map.put( parcel.readString()!!, CloudDevice.CREATOR.createFromParcel(parcel) )
                    }
                })
            }
        }
    }

    /**
     * Mirrors createFromParcel case by case, so that Parcel.createTypedArray and similar readers
     * get an array of the right runtime class.
     */
    override fun newArray( size:Int ) :Array<out Any?> {
        return when( type ) {
            0 -> arrayOfNulls<AutoDetectedStopZone>(size)
            1 -> arrayOfNulls<AutoDetectedZone>( size )
            2 -> arrayOfNulls<ForeignZone>( size )
            3 -> arrayOfNulls<InvalidStop>( size )
            4 -> arrayOfNulls<StopItem>( size )
            5 -> arrayOfNulls<ZoneItem>( size )
            // Library classes that cannot be named at compile time get their arrays through
            // reflection, sized as asked and filled with nulls.
            6 -> arrayOfNullsOf( BACK_STACK_RECORD_STATE, size )
            7 -> arrayOfNullsOf( BACK_STACK_STATE, size )
            8 -> arrayOfNullsOf( LAUNCHED_FRAGMENT_INFO, size )
            9 -> arrayOfNullsOf( FRAGMENT_MANAGER_STATE, size )
            10 -> arrayOfNullsOf( FRAGMENT_STATE, size )
            11 -> arrayOfNulls<ExtendedPaymentMethod>( size )
            12 -> arrayOfNulls<BasicPaymentMethod>( size )
            13 -> arrayOfNulls<AlternativePaymentMethod>( size )
            14 -> arrayOfNulls<ExtendedPaymentMethodB>( size )
            15 -> arrayOfNulls<InvoicePaymentMethod>( size )
            16 -> arrayOfNulls<PaymentFlags>( size )
            17 -> arrayOfNulls<GooglePayMethod>( size )
            18 -> arrayOfNulls<TravelSearchItem>( size )
            19 -> arrayOfNulls<c_2>(size)
            20 -> arrayOfNulls<g_2>(size)
            21 -> arrayOfNullsOf( MONTH, size )
            22 -> arrayOfNulls<z_2>(size)
            23 -> arrayOfNulls<PickupCode>(size)
            24 -> arrayOfNulls<PickupCodeStatus>(size)
            25 -> arrayOfNulls<IntegerSavedState>(size)
            26 -> arrayOfNulls<ActivityResultInfo>(size)
            27 -> arrayOfNulls<IntentSenderInfo>(size)
            28 -> arrayOfNulls<CloudDevice>(size)
            else-> arrayOfNulls<CloudDeviceList>( size )
        }
    }
}

// The fragment and date-picker libraries rebuild their saved states through classes, constructors,
// fields and a factory that they keep package-private or private. These reach them by reflection,
// by class name where the class itself is package-private.

private const val BACK_STACK_RECORD_STATE = "androidx.fragment.app.BackStackRecordState"

/**
 * These names go to Class.forName, so a renamed or removed library class fails with
 * ClassNotFoundException only when its case runs.
 */
private const val BACK_STACK_STATE = "androidx.fragment.app.BackStackState"

/** The fragment manager's record of a fragment that started an activity for a result. */
private const val LAUNCHED_FRAGMENT_INFO = "androidx.fragment.app.FragmentManager\$LaunchedFragmentInfo"

private const val FRAGMENT_MANAGER_STATE = "androidx.fragment.app.FragmentManagerState"

private const val FRAGMENT_STATE = "androidx.fragment.app.FragmentState"

private const val MONTH = "com.google.android.material.datepicker.Month"

/**
 * Reflective calls wrap what the target throws in InvocationTargetException. This unwraps it so
 * callers see the original exception, while lookup and access errors pass through unchanged.
 */
private fun <T> reflectively( call:() -> T ) :T =
    try {
        call()
    } catch( e:InvocationTargetException ) {
        throw e.targetException
    }

/**
 * Finds the declared constructor whose parameter types equal types exactly, makes it accessible
 * and calls it. A primitive parameter needs its primitive class, the int class rather than
 * Integer, and a result that is not Parcelable throws ClassCastException.
 */
private fun construct( className:String, types:Array<Class<*>>, vararg args:Any? ) :Parcelable = reflectively {
    Class.forName( className ).getDeclaredConstructor( *types ).apply { isAccessible = true }.newInstance( *args ) as Parcelable
}

/** The parcel creator of the library class [className]. */
@Suppress( "UNCHECKED_CAST" )
private fun creatorOf( className:String ) :Parcelable.Creator<Parcelable> =
    Class.forName( className ).getField( "CREATOR" ).apply { isAccessible = true }.get( null ) as Parcelable.Creator<Parcelable>

@Suppress( "UNCHECKED_CAST" )
private fun arrayOfNullsOf( className:String, size:Int ) :Array<out Any?> =
    java.lang.reflect.Array.newInstance( Class.forName( className ), size ) as Array<out Any?>

/** A private or package-private field of a library class, read and set by reflection. */
private class LibraryField<T>( private val className:String, private val name:String ) {
    // Resolved again on every get and set, with no caching; a missing field throws
    // NoSuchFieldException at first use.
    private val field:Field
        get() = Class.forName( className ).getDeclaredField( name ).apply { isAccessible = true }

    // The cast is unchecked, so a wrong T fails only where the value is used.
    @Suppress( "UNCHECKED_CAST" )
    operator fun getValue( owner:Any, property:KProperty<*> ) :T = field.get( owner ) as T

    // Field.set throws IllegalArgumentException when the value does not fit the field's real type.
    operator fun setValue( owner:Any, property:KProperty<*>, value:T ) = field.set( owner, value )
}

// The fields of the fragment manager's saved state (a FragmentManagerState)
private var Parcelable.active :ArrayList<String>? by LibraryField( FRAGMENT_MANAGER_STATE, "mActive" )
private var Parcelable.added :ArrayList<String>? by LibraryField( FRAGMENT_MANAGER_STATE, "mAdded" )
private var Parcelable.backStack :Array<out Parcelable>? by LibraryField( FRAGMENT_MANAGER_STATE, "mBackStack" )
private var Parcelable.backStackIndex :Int by LibraryField( FRAGMENT_MANAGER_STATE, "mBackStackIndex" )
private var Parcelable.primaryNavActiveWho :String? by LibraryField( FRAGMENT_MANAGER_STATE, "mPrimaryNavActiveWho" )
private var Parcelable.backStackStateKeys :ArrayList<String>? by LibraryField( FRAGMENT_MANAGER_STATE, "mBackStackStateKeys" )
private var Parcelable.backStackStates :ArrayList<out Parcelable>? by LibraryField( FRAGMENT_MANAGER_STATE, "mBackStackStates" )
private var Parcelable.launchedFragments :ArrayList<out Parcelable>? by LibraryField( FRAGMENT_MANAGER_STATE, "mLaunchedFragments" )

/** The date the selector holds, as it was saved (the public setter would round it to a day). */
private var z_2.selectedDay :Long? by LibraryField( "com.google.android.material.datepicker.SingleDateSelector", "selectedItem" )

/** An empty saved state of a fragment manager, for the reads to fill. */
private fun fragmentManagerState() :Parcelable = construct( FRAGMENT_MANAGER_STATE, arrayOf() )

private fun backStackRecordState( parcel:Parcel ) :Parcelable = construct( BACK_STACK_RECORD_STATE, arrayOf( Parcel::class.java ), parcel )

private fun backStackState( parcel:Parcel ) :Parcelable = construct( BACK_STACK_STATE, arrayOf( Parcel::class.java ), parcel )

private fun fragmentState( parcel:Parcel ) :Parcelable = construct( FRAGMENT_STATE, arrayOf( Parcel::class.java ), parcel )

private fun launchedFragmentInfo( who:String?, requestCode:Int ) :Parcelable =
    construct( LAUNCHED_FRAGMENT_INFO, arrayOf( String::class.java, Int::class.javaPrimitiveType!! ), who, requestCode )

/** The date picker's bounds: its first and last month, its validator and the month it opens at. */
private fun calendarConstraints( start:Parcelable?, end:Parcelable?, validator:b_2?, openAt:Parcelable?, firstDayOfWeek:Int ) :c_2 {
    // Looked up by name. The five types must follow the constructor's parameter order: start, end,
    // validator, open-at month, first day of week.
    val month = Class.forName( MONTH )
    val types = arrayOf( month, month, b_2::class.java, month, Int::class.javaPrimitiveType!! )
    return construct( c_2::class.java.name, types, start, end, validator, openAt, firstDayOfWeek ) as c_2
}

/** The date picker's month [month] (0 is January) of [year]. */
private fun month( year:Int, month:Int ) :Parcelable = reflectively {
    // create is static, so invoke gets null as its receiver, and the two ints are boxed for the
    // call.
    Class.forName( MONTH ).getDeclaredMethod( "create", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType )
        .apply { isAccessible = true }.invoke( null, year, month ) as Parcelable
}
