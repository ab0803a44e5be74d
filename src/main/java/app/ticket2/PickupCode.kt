/*
 * Holds one pickup code purchase as the server describes it and writes it to a Parcel and reads it
 * back in a fixed field order. toWrapper joins it with catalog data into a PickupCodeWrapper for
 * display. It looks up the action and the product template by the code's two ids and fills in each
 * traveller profile's barcode. It then passes everything to the wrapper, which reads its times,
 * texts and zone fields from this object.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cloud.ParcelCreator
import app.bridge.ReportHelper as ProductPair
import app.data2.ProductKind
import app.location.model.LocationItem
import app.pickup2.PickupCodeStatus
import app.products.PriceDef
import app.order.OrderType
import app.zones.ZoneType
import no.calvadex.mobile.exception.MissingProductTemplateException

/**
 * As a data class, equals, hashCode and copy cover all twenty constructor fields. That includes
 * primaryKey, the only var, so changing it while the code sits in a hash set or map key changes
 * its hash.
 */
data class PickupCode(
    var primaryKey: Int,
    val pickupCode: String,
    val pickupUrl: String,
    val pickupCodeId: Long,
    val status: PickupCodeStatus,
    val orderType: OrderType,
    val name: String,
    val productTemplateId: Int,
    val actionId: Int,
    val excludeSuggestion: Boolean,
    val purchased: Long,
    val cancelled: Long,
    val zoneType: ZoneType,
    val adjacentZones: Boolean,
    val numberOfZones: Int,
    val validAllZones: Boolean,
    val validArea: String,
    val priceText: String,
    val paymentText: String,
    val pickupCodeRef: String,
) : Parcelable, ProductHolder {

  companion object {
    /**
     * Rebuilds a code from a Parcel through the private constructor, which must read the fields in
     * exactly the order writeToParcel writes them.
     */
    @JvmField val CREATOR = ParcelCreator { PickupCode(it) }
  }

  /**
   * The fields in the order the server's pickup-code answer lists them (see
   * PurchaseServiceUtils.loadPickupCodePurchase): the ids and state first, the code and its link
   * near the end.
   */
  constructor(
    localKey: Int,
    codeId: Long,
    codeStatus: PickupCodeStatus,
    type: OrderType,
    title: String,
    templateId: Int,
    action: Int,
    purchasedAt: Long,
    cancelledAt: Long,
    excluded: Boolean,
    zones: ZoneType,
    adjacent: Boolean,
    zoneCount: Int,
    allZones: Boolean,
    area: String,
    price: String,
    code: String,
    url: String,
    payment: String,
    reference: String,
  ) : this(
    localKey, code, url, codeId, codeStatus, type, title, templateId, action,
    excluded, purchasedAt, cancelledAt, zones, adjacent, zoneCount, allZones, area,
    price, payment, reference,
  )

  /**
   * The holder's product id is the local primaryKey, not the server's pickupCodeId.
   */
  override fun getProductId(): Int = primaryKey

  /**
   * Any string that reads back as null throws IllegalStateException. Both enums are rebuilt with
   * valueOf from their names, so a name that no longer exists throws IllegalArgumentException. A
   * boolean comes back true for any nonzero int.
   */
  private constructor(input: Parcel) : this(
    primaryKey = input.readInt(),
    pickupCode = input.readString() ?: throw IllegalStateException(),
    pickupUrl = input.readString() ?: throw IllegalStateException(),
    pickupCodeId = input.readLong(),
    status = PickupCodeStatus.CREATOR.createFromParcel(input),
    orderType = OrderType.valueOf(input.readString() ?: throw IllegalStateException()),
    name = input.readString() ?: throw IllegalStateException(),
    productTemplateId = input.readInt(),
    actionId = input.readInt(),
    excludeSuggestion = input.readInt() != 0,
    purchased = input.readLong(),
    cancelled = input.readLong(),
    zoneType = ZoneType.valueOf(input.readString() ?: throw IllegalStateException()),
    adjacentZones = input.readInt() != 0,
    numberOfZones = input.readInt(),
    validAllZones = input.readInt() != 0,
    validArea = input.readString() ?: throw IllegalStateException(),
    priceText = input.readString() ?: throw IllegalStateException(),
    paymentText = input.readString() ?: throw IllegalStateException(),
    pickupCodeRef = input.readString() ?: throw IllegalStateException(),
  )

  fun toWrapper(
    ticketAndCatalog: ProductPair,
    groupSortKey: ProductKind,
    pickupCodeProfiles: List<PickupCodeProfile>,
    locations: List<LocationItem>,
    template: PriceDef?
  ): PickupCodeWrapper {
    // ticketInfo is null when no action in the catalog has this code's actionId; the wrapper takes
    // a nullable ticket, so this is not an error.
    val filter = ticketAndCatalog.actionCatalog
    val ticketInfo = filter.actions.find { it.actionId == this.actionId }
    val catalog = ticketAndCatalog.productCatalog
    // A missing product template, by contrast, stops the build, because the wrapper needs a
    // non-null template.
    val action = catalog.productTemplates.find { it.id == this.productTemplateId }
      ?: throw MissingProductTemplateException("Missing action for ID ${this.productTemplateId}")

    // Load barcode information.
    for (profile in pickupCodeProfiles) {
      // The caller's profile objects are changed in place and the same list goes into the wrapper,
      // whose getDisplayName needs each barcode set to name the traveller group.
      val barcode = catalog.findBarcode(productTemplateId, profile.productId)
      profile.barcode = barcode
    }
    return PickupCodeWrapper(this, ticketInfo, action, pickupCodeProfiles, locations, groupSortKey, template)
  }

  /**
   * Writes in the order the Parcel constructor reads. The status uses its own Parcelable form,
   * enums go as their names and booleans as 1 or 0. Adding or moving a field needs the same change
   * in both places.
   */
  override fun writeToParcel(output: Parcel, flags: Int) {
    output.writeInt(primaryKey)
    output.writeString(pickupCode)
    output.writeString(pickupUrl)
    output.writeLong(pickupCodeId)
    status.writeToParcel(output, flags)
    output.writeString(orderType.name)
    output.writeString(name)
    output.writeInt(productTemplateId)
    output.writeInt(actionId)
    output.writeInt(if (excludeSuggestion) 1 else 0)
    output.writeLong(purchased)
    output.writeLong(cancelled)
    output.writeString(zoneType.name)
    output.writeInt(if (adjacentZones) 1 else 0)
    output.writeInt(numberOfZones)
    output.writeInt(if (validAllZones) 1 else 0)
    output.writeString(validArea)
    output.writeString(priceText)
    output.writeString(paymentText)
    output.writeString(pickupCodeRef)
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /** The code's title as the traveller sees it (the product's [name]). */
  val title: String
    get() = name

  /** What the code is about for the one who collects it: the code to give at the pickup point. */
  val description: String
    get() = pickupCode

  /** Where the code's ticket is valid ([validArea], the area the server names). */
  val location: String
    get() = validArea
}
