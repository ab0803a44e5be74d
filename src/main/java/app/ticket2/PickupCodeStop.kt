/*
 * Represents one stop where a pickup code is valid, as a LocationItem that can be parceled, turned
 * into JSON, shown and picked in a selection list. Identity rests on stopId alone: equals and
 * hashCode ignore the key, indexes, zone and name. Stop fields come back through the stop getters,
 * while getName is always null.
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
 * index is the only mutable field and changes only through setIndex. It is parceled, but it is
 * left out of toJson and of equality.
 */
class PickupCodeStop(
    private val primaryKey: Long,
    private var index: Int,
    private val orderIndex: Int,
    private val stopId: String,
    private val zoneId: String,
    private val stopName: String,
) : Parcelable, LocationItem, JsonConvertible {

  companion object {
    @JvmField val CREATOR = ParcelCreator { PickupCodeStop(it) }
  }

  /**
   * Reads in the order writeToParcel writes: key, index, orderIndex, then the three strings. Any
   * string that reads back as null throws IllegalStateException.
   */
  private constructor(input: Parcel) : this(
    primaryKey = input.readLong(),
    index = input.readInt(),
    orderIndex = input.readInt(),
    stopId = input.readString() ?: throw IllegalStateException(),
    zoneId = input.readString() ?: throw IllegalStateException(),
    stopName = input.readString() ?: throw IllegalStateException(),
  )

  override fun writeToParcel(output: Parcel, flags: Int) {
    output.writeLong(primaryKey)
    output.writeInt(index)
    output.writeInt(orderIndex)
    output.writeString(stopId)
    output.writeString(zoneId)
    output.writeString(stopName)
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

  /**
   * A stop carries no general name; its text comes from getStopName, unlike a zone, whose getName
   * is set.
   */
  override fun getName(): String? {
    return null
  }

  override fun getZoneId(): String {
    return zoneId
  }

  override fun getStopName(): String {
    return stopName
  }

  override fun getStopId(): String {
    return stopId
  }

  override fun getOrderIndex(): Int {
    return orderIndex
  }

  override fun setIndex(index: Int) {
    this.index = index
  }

  /**
   * Hashes only stopId to stay consistent with equals, so two stops with the same id but a
   * different zone or name count as one in a set.
   */
  override fun hashCode(): Int {
    return stopId.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as PickupCodeStop
    if (stopId != other.stopId) return false
    return true
  }

  /**
   * The JSON holds the key, order index, stop id, zone id and stop name under short keys; index is
   * not written.
   */
  override fun toJson(): JSONObject {
    return JSONObject().apply {
      put("pk", primaryKey)
      put("oi", orderIndex)
      put("si", stopId)
      put("zi", zoneId)
      put("sn", stopName)
    }
  }
}

/** The stop's id (see [PickupCodeStop.getStopId]). */
val PickupCodeStop.stopId: String
    get() = getStopId()
