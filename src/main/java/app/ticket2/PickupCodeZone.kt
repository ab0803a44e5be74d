/*
 * Represents one zone where a pickup code is valid, as a LocationItem that can be parceled, turned
 * into JSON, shown and picked in a selection list. Identity rests on zoneId alone. Its text comes
 * from getName, while the stop getters return null.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.concurrency.IconLoader
import app.location.model.LocationItem
import app.model.parcel.JsonConvertible
import app.selection.isPickableItem
import org.json.JSONObject

/**
 * index is the only mutable field and changes only through setIndex; it is parceled, but it is
 * left out of toJson and of equality.
 */
class PickupCodeZone(
    private val primaryKey: Long,
    private val zoneId: String,
    private var index: Int,
    private val orderIndex: Int,
    private val zoneName: String,
) : Parcelable, LocationItem, JsonConvertible {

  companion object {
    @JvmField val CREATOR = ParcelCreator { PickupCodeZone(it) }
  }

  /**
   * Reads key, index and orderIndex, then zoneId and zoneName, in writeToParcel's order. The named
   * arguments may be listed in another order than the primary constructor's, but the reads happen
   * in this listed order.
   */
  private constructor(input: Parcel) : this(
      primaryKey = input.readLong(),
      index = input.readInt(),
      orderIndex = input.readInt(),
      zoneId = input.readString() ?: throw IllegalStateException(),
      zoneName = input.readString() ?: throw IllegalStateException(),
  )

  override fun writeToParcel(output: Parcel, flags: Int) {
    output.writeLong(primaryKey)
    output.writeInt(index)
    output.writeInt(orderIndex)
    output.writeString(zoneId)
    output.writeString(zoneName)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun isDisplayable(): Boolean {
    return IconLoader.canDisplay(this)
  }

  override fun isSelectable(): Boolean {
    return isPickableItem(this)
  }

  override fun getName(): String {
    return zoneName
  }

  override fun getZoneId(): String {
    return zoneId
  }

  /**
   * A zone has no stop, so both stop getters return null and callers must handle that.
   */
  override fun getStopName(): String? {
    return null
  }

  override fun getStopId(): String? {
    return null
  }

  override fun getOrderIndex(): Int {
    return orderIndex
  }

  override fun setIndex(index: Int) {
    this.index = index
  }

  /**
   * Hashes only zoneId to stay consistent with equals, so two zones with the same id but different
   * names count as one in a set.
   */
  override fun hashCode(): Int {
    return zoneId.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as PickupCodeZone
    if (zoneId != other.zoneId) return false
    return true
  }

  /**
   * The JSON holds the key, order index, zone id and zone name under short keys; index is not
   * written.
   */
  override fun toJson(): JSONObject {
    return JSONObject().apply {
      put("pk", primaryKey)
      put("oi", orderIndex)
      put("zi", zoneId)
      put("zn", zoneName)
    }
  }
}

/** The zone's id (see [PickupCodeZone.getZoneId]). */
val PickupCodeZone.zoneId: String
    get() = getZoneId()
