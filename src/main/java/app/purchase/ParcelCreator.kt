/*
 * Builds parcelled objects of many classes through one creator whose constructor index picks the
 * class. newArray allocates a typed array, and createFromParcel reads fields in a fixed order that
 * has to match what each class writes. Nested values are read by handing off to other creators.
 * Most optional values are preceded by an int flag, where zero means null. Any index not listed,
 * whether 29 and above or negative, builds a StringList. The generic ParcelCreator function at the
 * end wraps a lambda reader as the creator for a single class.
 */
package app.purchase

import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import app.dialog.DialogText
import app.error.MessageCode
import app.keys.KeyDescription
import app.location.model.StopItem
import app.model.parcel.AutoDetectedUserCoordinates
import app.model.parcel.Authentication
import app.model.parcel.BiometricOptions
import app.model.parcel.BiometricToken
import app.model.parcel.FareLimit
import app.model.parcel.ValraFenRequest
import app.model.parcel.Leg2
import app.model.parcel.Line2
import app.model.parcel.PaymentInfo
import app.model.parcel.PaymentReference as PaymentOption
import app.model.parcel.PickPaymentQuery
import app.model.parcel.ServiceRequest
import app.model.parcel.StringList
import app.model.parcel.TextAndMessage
import app.model.parcel.ThirdPartyLauncherRequest
import app.products.ProductOwnerDef
import app.ticket.ValraFenPurchaseRequest
import app.ticket.PlainPurchaseRequest
import app.ticket.ActionPurchaseRequest
import app.ticket.ThirdPartyLauncherPurchaseRequest
import app.ticket.PurchaseSource
import app.ticket2.TicketProduct
import payment2.PaymentFlags
import payment2.PaymentMethod
import no.calvadex.mobile.activity.fragment.PaymentFlowMode
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ClientException
import no.calvadex.mobile.exception.ErrorTextException
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.exception.MessageException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.restful.TraceId

// Shared creator; the type index selects which Parcelable class is built.
class ParcelCreator(
  private val type: Int
) : Parcelable.Creator<Any> {

  /**
   * Gives a null-filled array of the class the index names; for example, index 3 with size 4 gives
   * an Array<PurchaseType?> of four nulls. Unlisted indexes get a StringList array.
   */
  override fun newArray(size: Int): Array<out Any?> = when (type) {
    0 -> arrayOfNulls<EmptyPurchase>(size)
    1 -> arrayOfNulls<GuestOwnerPurchase>(size)
    2 -> arrayOfNulls<ItemsPurchase>(size)
    3 -> arrayOfNulls<PurchaseType>(size)
    4 -> arrayOfNulls<DialogText>(size)
    5 -> arrayOfNulls<AppException>(size)
    6 -> arrayOfNulls<ClientException>(size)
    7 -> arrayOfNulls<ErrorTextException>(size)
    8 -> arrayOfNulls<MessageCodeException>(size)
    9 -> arrayOfNulls<MessageException>(size)
    10 -> arrayOfNulls<ServerException>(size)
    11 -> arrayOfNulls<ParcelImpl>(size)
    12 -> arrayOfNulls<KeyDescription>(size)
    13 -> arrayOfNulls<ValraFenPurchaseRequest>(size)
    14 -> arrayOfNulls<PlainPurchaseRequest>(size)
    15 -> arrayOfNulls<ActionPurchaseRequest>(size)
    16 -> arrayOfNulls<ThirdPartyLauncherPurchaseRequest>(size)
    17 -> arrayOfNulls<Authentication>(size)
    18 -> arrayOfNulls<AutoDetectedUserCoordinates>(size)
    19 -> arrayOfNulls<BiometricOptions>(size)
    20 -> arrayOfNulls<BiometricToken>(size)
    21 -> arrayOfNulls<ValraFenRequest>(size)
    22 -> arrayOfNulls<Leg2>(size)
    23 -> arrayOfNulls<Line2>(size)
    24 -> arrayOfNulls<PaymentInfo>(size)
    25 -> arrayOfNulls<ServiceRequest>(size)
    26 -> arrayOfNulls<FareLimit>(size)
    27 -> arrayOfNulls<PaymentOption>(size)
    28 -> arrayOfNulls<PickPaymentQuery>(size)
    else -> arrayOfNulls<StringList>(size)
  }

  /**
   * Reads one object of the indexed class. Each branch must consume exactly the fields its class
   * wrote, in the same order, or every later read on the same parcel goes out of step.
   */
  override fun createFromParcel(parcel: Parcel): Any = when (type) {
    0 -> {
      // The int EmptyPurchase writes carries no data; it is read only to move past it, and the
      // singleton itself is returned.
      parcel.readInt()
      EmptyPurchase
    }

    1 -> {
      // The owner is the only thing GuestOwnerPurchase writes, so the owner's creator reads the
      // whole payload.
      val owner = ProductOwnerDef.CREATOR.createFromParcel(parcel)
      GuestOwnerPurchase(owner)
    }

    2 -> {
      val ptype = PurchaseType.CREATOR.createFromParcel(parcel)
      // As in ItemsPurchase.writeToParcel, the item count comes before the items. A negative count
      // makes the ArrayList constructor throw.
      val count = parcel.readInt()
      val items = ArrayList<TicketProduct>(count)
      // Zero is handled apart because the do-while body runs once before its check and would
      // otherwise read a phantom item.
      when (count) {
        0 -> items
        else -> {
          var i = 0
          var next = 0
          // For count 2, the first pass reads an item with next = 1 and the second with next = 2,
          // which equals count and stops the loop.
          do {
            next = i + 1
            items.add(TicketProduct.CREATOR.createFromParcel(parcel))
            i = next
          } while (next != count)
          items
        }
      }
      ItemsPurchase(ptype, items)
    }

    3 -> {
      val name = parcel.readString()
      // The enum is stored by its constant name; a null name or one that matches no PurchaseType
      // constant throws.
      val enumVal = java.lang.Enum.valueOf<PurchaseType>(PurchaseType::class.java, name)
      enumVal
    }

    4 -> {
      // The four dialog texts are read as CharSequences in title, message, positive-button and
      // negative-button order.
      val title = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
      val msg = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
      val posBtn = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
      val negBtn = android.text.TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
      DialogText(title, msg, posBtn, negBtn)
    }

    5 -> {
      // The read order is cause, retry flag, trace id, while the constructor takes cause, trace
      // id, retry; any nonzero int counts as true.
      val throwable = parcel.readSerializable() as Throwable?
      val retry = parcel.readInt() != 0
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      AppException(throwable, traceId, retry)
    }

    6 -> {
      val msgCode = MessageCode.CREATOR.createFromParcel(parcel)
      // The non-null assertion throws NullPointerException if the service method string was
      // written as null.
      val svcMethod = parcel.readString()!!
      val cause = parcel.readSerializable() as Throwable?
      ClientException(msgCode, svcMethod, cause)
    }

    7 -> {
      // The nested text is read with ErrorTextException's class loader, then the retry flag
      // follows.
      val msg = parcel.readParcelable<TextAndMessage>(
        ErrorTextException::class.java.classLoader
      )
      val retry = parcel.readInt() != 0
      ErrorTextException(msg, retry)
    }

    8 -> {
      // Unlike types 6 and 9, the code is read here as a plain string rather than through
      // MessageCode's creator.
      val codeStr = parcel.readString()!!
      val cause = parcel.readSerializable() as Throwable?
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      MessageCodeException(codeStr, cause, traceId)
    }

    9 -> {
      val msgCode = MessageCode.CREATOR.createFromParcel(parcel)
      val cause = parcel.readSerializable() as Throwable?
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      MessageException(msgCode, cause, traceId)
    }

    10 -> {
      val msgCode = MessageCode.CREATOR.createFromParcel(parcel)
      val svcMethod = parcel.readString()!!
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      // ServerException reads the trace id before the cause, the reverse of the order types 8 and
      // 9 use.
      val cause = parcel.readSerializable() as Throwable?
      ServerException(msgCode, svcMethod, traceId, cause)
    }

    11 -> {
      var impl = ParcelImpl.CREATOR.createFromParcel(parcel)
      impl
    }

    12 -> {
      // value is read after the KeyDescription(parcel) constructor returns, so it follows whatever
      // that constructor reads.
      val product = KeyDescription(parcel)
      product.value = parcel.readInt()
      product
    }

    13 -> {
      // The four purchase request types share one layout: the product first, any extra request
      // next, and the PurchaseSource constant name last, where an unknown name throws.
      val prod = TicketProduct.CREATOR.createFromParcel(parcel)
      val journey = ValraFenRequest.CREATOR.createFromParcel(parcel)
      val src = PurchaseSource.valueOf(parcel.readString()!!)
      ValraFenPurchaseRequest(prod, journey, src)
    }

    14 -> {
      val prod = TicketProduct.CREATOR.createFromParcel(parcel)
      val src = PurchaseSource.valueOf(parcel.readString()!!)
      PlainPurchaseRequest(prod, src)
    }

    15 -> {
      val prod = TicketProduct.CREATOR.createFromParcel(parcel)
      val src = PurchaseSource.valueOf(parcel.readString()!!)
      ActionPurchaseRequest(prod, src)
    }

    16 -> {
      val prod = TicketProduct.CREATOR.createFromParcel(parcel)
      val ref = ThirdPartyLauncherRequest.CREATOR.createFromParcel(parcel)
      val src = PurchaseSource.valueOf(parcel.readString()!!)
      ThirdPartyLauncherPurchaseRequest(prod, ref, src)
    }

    17 -> {
      // The user string is read before the biometric options, although the constructor takes the
      // options first.
      val effectiveUser = parcel.readString()
      val biometricOptions = parcel.readParcelable<BiometricOptions>(
        Authentication::class.java.classLoader
      )
      Authentication(biometricOptions, effectiveUser)
    }

    18 -> {
      // Coordinates are stored as ints, longitude before latitude, followed by a long timestamp.
      val lng = parcel.readInt()
      val lat = parcel.readInt()
      val ts = parcel.readLong()
      AutoDetectedUserCoordinates(lng, lat, ts)
    }

    19 -> {
      val option1 = parcel.readInt() != 0
      val option2 = parcel.readInt() != 0
      BiometricOptions(option1, option2)
    }

    20 -> {
      val option2 = parcel.readInt() != 0
      // The two flags are read before the string, but the constructor takes the string first.
      val token = parcel.readInt() != 0
      val u = parcel.readString()
      BiometricToken(u, option2, token)
    }

    21 -> {
      // A zero first int marks a null id list; otherwise a second int gives the list size. For
      // example, the ints 1, 2, 7, 9 give [7, 9].
      val presetIds: ArrayList<Int>? = parcel.readInt().let { size ->
        if (size == 0) {
          null
        } else {
          val count = parcel.readInt()
          val list = ArrayList<Int>(count)
          var i = 0
          while (i != count) {
            list.add(parcel.readInt())
            i = i + 1
          }
          list
        }
      }
      val fromPlace = StopItem.CREATOR.createFromParcel(parcel)
      val toPlace = StopItem.CREATOR.createFromParcel(parcel)
      val serviceDate = parcel.readLong()
      // The legs use the same count-then-do-while pattern as type 2, with zero skipping the loop.
      val legCount = parcel.readInt()
      val legs = ArrayList<TransportLeg>(legCount)
      when (legCount) {
        0 -> legs
        else -> {
          var j = 0
          do {
            val next = j + 1
            legs.add(TransportLeg.CREATOR.createFromParcel(parcel))
            j = next
          } while (next != legCount)
          legs
        }
      }
      ValraFenRequest(presetIds, fromPlace, toPlace, serviceDate, legs)
    }

    22 -> {
      val provider = parcel.readString()!!
      val date = parcel.readString()
      // Each optional field has a presence flag before it; zero gives null without reading the
      // nested object.
      val line = if (parcel.readInt() == 0) null
      else Line2.CREATOR.createFromParcel(parcel)
      val from = if (parcel.readInt() == 0) null
      else StringList.CREATOR.createFromParcel(parcel)
      val to = if (parcel.readInt() == 0) null
      else StringList.CREATOR.createFromParcel(parcel)
      Leg2(provider, date, line, from, to)
    }

    23 -> {
      // Both strings are asserted non-null, so a null written for either one throws.
      val accessId = parcel.readString()!!
      val accessInfo = parcel.readString()!!
      Line2(accessId, accessInfo)
    }

    24 -> {
      // The whole ServiceRequest is read first through its own creator, before the four strings,
      // the flag and the trace id.
      val svcReq = ServiceRequest.CREATOR.createFromParcel(parcel)
      val info0 = parcel.readString()
      val info1 = parcel.readString()
      val info2 = parcel.readString()
      val info3 = parcel.readInt() != 0
      val info4 = parcel.readString()
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      PaymentInfo(svcReq, info0, info1, info2, info3, info4, traceId)
    }

    25 -> {
      // Loaded with ServiceRequest's class loader; a null payment method fails the non-null
      // assertion, as in ServiceRequest's own CREATOR.
      val provider = parcel.readParcelable<PaymentMethod>(
        ServiceRequest::class.java.classLoader
      )!!
      // Authentication and payment option are each optional behind a presence flag; the trace id
      // is always read.
      val authObj = if (parcel.readInt() == 0) null
      else Authentication.CREATOR.createFromParcel(parcel)
      val payopt = if (parcel.readInt() == 0) null
      else PaymentOption.CREATOR.createFromParcel(parcel)
      val traceId = TraceId.CREATOR.createFromParcel(parcel)
      ServiceRequest(provider, authObj, payopt, traceId)
    }

    26 -> {
      // The four ints are passed to FareLimit in the order they were written.
      val v0 = parcel.readInt()
      val v1 = parcel.readInt()
      val v2 = parcel.readInt()
      val v3 = parcel.readInt()
      FareLimit(v0, v1, v2, v3)
    }

    27 -> {
      // The method is read here without an assertion, but the constructor call asserts it, along
      // with the title and the first two extra strings, so a null in any of them throws.
      val provider = parcel.readParcelable<PaymentMethod>(
        PaymentOption::class.java.classLoader
      )
      val title = parcel.readString()
      // accountId and plus4 have their own presence flags and may stay null, while plus3 is always
      // read as a long.
      val accountId = if (parcel.readInt() == 0) null
      else parcel.readLong()
      val plus1 = parcel.readString()
      val plus2 = parcel.readString()
      val plus3 = parcel.readLong()
      val plus4: Long? = if (parcel.readInt() == 0) null
      else parcel.readLong()
      PaymentOption(provider!!, title!!, accountId, plus1!!, plus2!!, plus3, plus4)
    }

    28 -> {
      val opt: PaymentOption? = if (parcel.readInt() == 0) null
      else PaymentOption.CREATOR.createFromParcel(parcel)
      val flowMode = PaymentFlowMode.valueOf(parcel.readString()!!)
      // The cast throws ClassCastException if PaymentFlags' creator returns any other type.
      val flags = PaymentFlags.CREATOR.createFromParcel(parcel) as PaymentFlags
      PickPaymentQuery(opt, flowMode, flags)
    }

    else -> StringList(parcel.createStringArrayList())
  }
}

/**
 * A creator for one class that reads it with [read], the class taken from the creator's type.
 */
inline fun <reified T> ParcelCreator(crossinline read: (Parcel) -> T): Parcelable.Creator<T> =
  object : Parcelable.Creator<T> {
    // Each read is handed straight to the lambda, which must consume exactly what the class wrote.
    override fun createFromParcel(source: Parcel): T = read(source)

    // The reified T lets arrayOfNulls build an array of the real element type.
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<T>(size)
  }
