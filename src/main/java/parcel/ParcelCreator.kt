/*
 * Rebuilds parcelled objects of several kinds through one Parcelable.Creator, where the
 * constructor's type number picks the kind. The numbers 0 to 9 each map to one class, and any
 * other number falls through to OptionHolder. Each branch reads fields in a fixed order that must
 * match how the matching class writes itself, because reading one field out of order shifts every
 * later value. newArray uses the same numbers to make typed arrays of nulls.
 */
package parcel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.ticket4.TicketValidAreaDetails
import com.google.firebase.messaging.RemoteMessage
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import app.distance.DistanceRequest
import app.distance.RouteSearch
import app.distance.ZoneSearch
import holders.IntArrayHolder
import holders.IntArraysHolder
import holders.IntPair
import app.location.model.AbstractPickedLocation
import app.location.model.StopName
import app.location.model.ZoneItem
import app.model.parcel.Leg2
import objects.ObjectHashUtils
import ticketmachine.model.DistanceResult as SearchOptions
import app.payment3.PaymentMethodOption2
import payment2.PaymentMethod
import app.products.ProductTemplateDef
import search.SearchType as RouteCardType
import selection.OptionHolder
import app.ticket2.TicketModel
import app.ticket2.TicketProduct
import app.order.OrderType
import app.zones.ZoneType

class ParcelCreator(private val type: Int) : Parcelable.Creator<Any?> {

  /**
   * Reading starts at the parcel's current position, and each branch reads only its own fields.
   */
  override fun createFromParcel(source: Parcel): Any? = when (type) {
    0 -> ParcelFlagHolder(source).apply { flag = source.readByte() != 0.toByte() }
    1 -> {
      // validateObjectHeader returns the end position of this object's data, so the loop reads
      // fields until it reaches that point.
      val size = SafeParcelReader.validateObjectHeader(source)
      var parcelable: Bundle? = null
      while (source.dataPosition() < size) {
        val header = SafeParcelReader.readHeader(source)
        // Only field 2 holds the message's bundle, and every other field is skipped using its
        // header, so unknown fields do not break reading.
        if (SafeParcelReader.getFieldId(header) != 2) {
          SafeParcelReader.skipUnknownField(source, header)
        } else {
          parcelable = SafeParcelReader.createBundle(source, header)
        }
      }
      // Checks that reading stopped exactly at the object's end before the message is built.
      SafeParcelReader.ensureAtEnd(source, size)
      RemoteMessage(parcelable)
    }
    2 -> IntPair().apply {
      first = source.readInt()
      second = source.readInt()
      // Booleans are stored as ints, and only 1 reads as true.
      isFirst = source.readInt() == 1
    }
    3 -> IntArrayHolder().apply {
      first = source.readInt()
      second = source.readInt()
      isFlag = source.readInt() == 1
      val len = source.readInt()
      // A length of 0 or below leaves ids unchanged and reads no elements.
      if (len > 0) {
        val array = IntArray(len)
        ids = array
        source.readIntArray(array)
      }
    }
    4 -> IntArraysHolder().apply {
      first = source.readInt()
      second = source.readInt()
      count = source.readInt()
      // count is kept on the holder as read, even when no array follows it.
      if (count > 0) {
        val array1 = IntArray(count)
        ids = array1
        source.readIntArray(array1)
      }
      otherCount = source.readInt()
      if (otherCount > 0) {
        val array2 = IntArray(otherCount)
        otherIds = array2
        source.readIntArray(array2)
      }
      firstFlag = source.readInt() == 1
      secondFlag = source.readInt() == 1
      thirdFlag = source.readInt() == 1
      items = source.readArrayList(IntArrayHolder::class.java.classLoader)
    }
    5 -> PaymentMethodOption2(
      source.readParcelable<PaymentMethod>(PaymentMethodOption2::class.java.classLoader)!!,
      source.readInt() != 0,
      source.readString(),
      source.readString()
    )
    // Nullable nested objects are preceded by an int marker: 0 means null and nothing else is
    // read, while any other value means the object's own fields follow.
    6 -> DistanceRequest(
      RouteCardType.valueOf(source.readString()!!),
      source.readParcelable<TicketModel>(DistanceRequest::class.java.classLoader)!!,
      source.readParcelable<AbstractPickedLocation>(DistanceRequest::class.java.classLoader),
      source.readParcelable<AbstractPickedLocation>(DistanceRequest::class.java.classLoader),
      if (source.readInt() == 0) null else ZoneItem.CREATOR.createFromParcel(source),
      source.readInt() != 0,
      OrderType.valueOf(source.readString()!!),
      if (source.readInt() == 0) null else {
        // The list carries its own count after the marker. For example, a count of 2 makes the
        // loop run twice, with i going 0, 1, 2.
        val count = source.readInt()
        val list = ArrayList<Leg2>(count)
        var i = 0
        // Each call reads one element into the list and returns the next index
        while (i != count) {
          i = ObjectHashUtils.readListItem(Leg2.CREATOR, source, list, i, 1)
        }
        list
      }
    )
    7 -> RouteSearch(
      source.readParcelable<TicketModel>(RouteSearch::class.java.classLoader)!!,
      RouteCardType.valueOf(source.readString()!!),
      source.readParcelable<AbstractPickedLocation>(RouteSearch::class.java.classLoader),
      source.readParcelable<AbstractPickedLocation>(RouteSearch::class.java.classLoader),
      source.readParcelable<AbstractPickedLocation>(RouteSearch::class.java.classLoader),
      if (source.readInt() == 0) null else SearchOptions.CREATOR.createFromParcel(source),
      if (source.readInt() == 0) null else ProductTemplateDef.CREATOR.createFromParcel(source),
      source.readInt(),
      if (source.readInt() == 0) null else {
        val count = source.readInt()
        val list = ArrayList<ZoneItem>(count)
        var i = 0
        while (i != count) {
          i = ObjectHashUtils.readListItem(ZoneItem.CREATOR, source, list, i, 1)
        }
        list
      },
      source.readString()!!,
      if (source.readInt() == 0) null else ZoneItem.CREATOR.createFromParcel(source)
    )
    8 -> {
        ZoneSearch(
            ArrayList<Parcelable?>().apply {
            // The count is read once when the range is built, then that many parcelables follow,
            // each read with the class loader of ZoneSearch.
            for (i in 0 until source.readInt()) {
                add(source.readParcelable(ZoneSearch::class.java.classLoader))
            }
        } as List<AbstractPickedLocation>,
            TicketValidAreaDetails.CREATOR.createFromParcel(source),
            TicketProduct.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else SearchOptions.CREATOR.createFromParcel(source)
        )
    }
    // The zone type is stored as its enum name, and valueOf throws if ZoneType has no constant
    // with that name.
    9 -> TicketValidAreaDetails(
        ZoneType.valueOf(source.readString()!!),
        ArrayList<Parcelable?>().apply {
            for (i in 0 until source.readInt()) {
                add(source.readParcelable(TicketValidAreaDetails::class.java.classLoader))
            }
        } as List<StopName>,
        source.readInt() != 0,
        source.readInt() != 0,
        source.readInt(),
        source.readString()!!
    )
    else -> OptionHolder(
      source.readInt(),
      source.readString(),
      if (source.readInt() == 0) null else source.readInt(),
      if (source.readInt() == 0) null else source.readInt(),
      if (source.readInt() == 0) null else ArrayList<Int>().apply {
        // Like the two optional ints before it, the list uses a 0 marker for null. When present, a
        // count follows and then that many ints.
        for (i in 0 until source.readInt()) {
          add(source.readInt())
        }
      }
    )
  }

  /**
   * Types 0 to 9 get an array of their own class, and any other number gets OptionHolder, matching
   * createFromParcel.
   */
  override fun newArray(size: Int): Array<Any?> = when (type) {
    0 -> arrayOfNulls<ParcelFlagHolder>(size) as Array<Any?>
    1 -> arrayOfNulls<RemoteMessage>(size) as Array<Any?>
    2 -> arrayOfNulls<IntPair>(size) as Array<Any?>
    3 -> arrayOfNulls<IntArrayHolder>(size) as Array<Any?>
    4 -> arrayOfNulls<IntArraysHolder>(size) as Array<Any?>
    5 -> arrayOfNulls<PaymentMethodOption2>(size) as Array<Any?>
    6 -> arrayOfNulls<DistanceRequest>(size) as Array<Any?>
    7 -> arrayOfNulls<RouteSearch>(size) as Array<Any?>
    8 -> arrayOfNulls<ZoneSearch>(size) as Array<Any?>
    9 -> arrayOfNulls<TicketValidAreaDetails>(size) as Array<Any?>
    else -> arrayOfNulls<OptionHolder>(size) as Array<Any?>
  }
}
