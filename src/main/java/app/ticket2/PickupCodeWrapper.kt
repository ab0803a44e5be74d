/*
 * Presents a PickupCode as TicketDetails by joining it with its product template, optional ticket
 * info, traveller profiles, locations and sort kind. A wrapper is built by PickupCode.toWrapper or
 * restored from a Bundle that toBundle wrote. The two paths must agree on every key. The valid
 * area is derived once at construction and feeds equality, the category and the zone summary. The
 * display getters otherwise read straight from the raw code and the template.
 */
package app.ticket2

import android.content.Context
import android.os.Bundle
import app.context.buildRouteSummary
import app.context.JourneyDescriptions.formatTime as describeTime
import app.data2.ProductKind
import card.helper.EnumParser
import app.location.model.LocationItem
import app.model.parcel.LocationItemKeys
import app.pickup2.PickupCodeStatus
import app.pickup2.UsageStatus
import app.products.Barcode
import app.products.PriceDef
import app.products.ProductTemplateDef
import app.ticket4.FormatMode
import app.ticket4.TicketValidAreaDetails
import app.core.DateTimeDialogs
import kotlin.CharSequence as PriceInfo
import app.ui2.AppLog
import no.calvadex.mobile.R
import app.products.name
import app.format.formatPrice

/**
 * templateInfo is the only field that does not go through toBundle, so a wrapper rebuilt from a
 * Bundle has it null.
 */
class PickupCodeWrapper(
  val raw: PickupCode,
  val ticket: TicketProduct?,
  val action: ProductTemplateDef,
  val profiles: List<PickupCodeProfile>,
  val locations: List<LocationItem>,
  val groupSortKey: ProductKind,
  val templateInfo: PriceDef?,
) : TicketDetails {

  /** The pickup code itself (see [raw]). */
  val data: PickupCode
    get() = raw

  /** Same as [data]. */
  val pickupCode: PickupCode
    get() = raw

  /** Same as [getStatus]. */
  fun status(): PickupCodeStatus = getStatus()

  /** Same as [getCancelledMillis]. */
  fun cancelledAt(): Long = getCancelledMillis()

  /** Same as [getCancelledText]. */
  fun cancellationText(context: Context, now: Long): String = getCancelledText(context, now)

  /** The pickup code's product template (see [action]). */
  @get:JvmName("productTemplateOfWrapper")
  val productTemplate: ProductTemplateDef
    get() = action

  /**
   * [UsageStatus.UNUSED] while the code can still be collected (status CREATED, as
   * [pickup.PickupState] has it); null once it is done with.
   */
  val pickupCodeState: UsageStatus?
    get() = if (getStatus() == PickupCodeStatus.CREATED) UsageStatus.UNUSED else null

  companion object {

    @Suppress("UNCHECKED_CAST")
    private fun readProfiles(data: Bundle): List<PickupCodeProfile> {
      val profiles = ArrayList<PickupCodeProfile>()
      val size = data.getInt("profileLength")
      var i = 0
      while (i < size) {
        // Every index below profileLength must have a bundle; a gap throws IllegalStateException.
        val profileData = data.getBundle("g9.n$i") ?: throw IllegalStateException()
        // The keys read here must match those PickupCodeProfile.toBundle writes. The argument
        // order follows the constructor, not the key numbers, so key 4 is the second argument.
        val profile = PickupCodeProfile(
          profileData.getInt("0"),
          profileData.getInt("4"),
          profileData.getInt("1"),
          profileData.getInt("2"),
          profileData.getInt("3")
        )
        // The barcode is optional in the bundle; when the key is absent, no barcode is set here.
        if (profileData.containsKey("X8.m")) {
          profile.barcode = profileData.getParcelable<Barcode>("X8.m")
        }
        profiles += profile
        i++
      }
      return profiles
    }

    val TAG: String = TicketWrapper::class.java.name
  }

  /**
   * Restores a wrapper written by toBundle. The code, the template and the locations are required
   * and throw when absent. The ticket may be missing and then stays null. templateInfo is always
   * null, so getPriceInfo falls back to the code's own price text.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(data: Bundle) : this(
    raw = data.getParcelable("g9.m") ?: throw IllegalStateException(),
    ticket = data.getParcelable("g9.b"),
    action = data.getParcelable("X8.h") ?: throw IllegalStateException(),
    profiles = readProfiles(data),
    locations = data.getParcelableArrayList(LocationItemKeys.LOCATIONS) ?: throw IllegalArgumentException(),
    groupSortKey = EnumParser.fromCode(data.getInt(ProductKind.KEY)),
    templateInfo = null,
  )

  /**
   * Built once from the code's zone fields and the locations. It backs getCategory, createView,
   * equals and hashCode.
   */
  private val validity = TicketValidAreaDetails(raw.zoneType, locations, raw.adjacentZones, raw.validAllZones, raw.numberOfZones, raw.validArea)

  /**
   * Locations and templateInfo are not compared directly; locations take part only through
   * validity.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    other as PickupCodeWrapper
    if (raw != other.raw) return false
    if (ticket != other.ticket) return false
    if (action != other.action) return false
    if (profiles != other.profiles) return false
    if (groupSortKey != other.groupSortKey) return false
    if (validity != other.validity) return false
    return true
  }

  /**
   * Hashes the template by its id instead of its own hashCode. Equal wrappers keep equal hashes as
   * long as equal templates share an id.
   */
  override fun hashCode(): Int {
    var result = raw.hashCode()
    result = 31 * result + (ticket?.hashCode() ?: 0)
    result = 31 * result + action.id
    result = 31 * result + profiles.hashCode()
    result = 31 * result + groupSortKey.hashCode()
    result = 31 * result + validity.hashCode()
    return result
  }

  override fun getTicketInfo(): TicketProduct? {
    return this.ticket
  }

  override fun getCategory(): TicketValidAreaDetails {
    return validity
  }

  override fun getUrl(): String {
    return this.raw.priceText
  }

  /**
   * Joins one count-and-text entry per profile with commas. For example, two profiles with counts
   * 2 and 1 give 2 followed by the first text, a comma, then 1 and the second text. A profile
   * without a barcode is logged and adds an empty entry, but its separator is still written.
   */
  override fun getDisplayName(): String {
    val validOptions = StringBuilder()
    for ((index, profile) in this.profiles.withIndex()) {
      val optionText = run {
        val textProfile = profile.barcode
        if (textProfile == null) {
          AppLog.logError("g9.n", "ProfileText is null. Cannot create profile string.")
          ""
        } else {
          val count = profile.count
          "$count ${textProfile.localizedText(count, false)}"
        }
      }
      validOptions.append(optionText)
      if (index < profiles.lastIndex) {
        validOptions.append(", ")
      }
    }
    return validOptions.toString()
  }

  override fun getOptions(): List<PickupCodeProfile> {
    return this.profiles
  }

  override fun getDuration(): Long {
    return this.raw.pickupCodeId
  }

  /**
   * purchased is scaled by 1000 to milliseconds, so a stored 90 becomes 90000.
   */
  override fun getTimestamp(): Long {
    return this.raw.purchased * 1000
  }

  /** When the code was bought ([getTimestamp]), the time its details give as its start. */
  fun startTime(): Long = getTimestamp()

  /**
   * cancelled is scaled the same way; an uncancelled code with 0 gives 0.
   */
  fun getCancelledMillis(): Long {
    return this.raw.cancelled * 1000
  }

  /**
   * Shows the server's numeric pickupCodeId, formatted by TravelUtils.formatNumber, not the
   * pickupCode string.
   */
  override fun getCode(): String {
    val id = this.raw.pickupCodeId
    return TravelUtils.formatNumber(id)
  }

  /**
   * Maps each status to itself. Because the when has no else branch, a new PickupCodeStatus
   * constant stops compilation here and in getCancelledText until it is handled.
   */
  fun getStatus(): PickupCodeStatus =
      when (this.raw.status) {
        PickupCodeStatus.CREATED -> PickupCodeStatus.CREATED
        PickupCodeStatus.ACTIVATED -> PickupCodeStatus.ACTIVATED
        PickupCodeStatus.CANCELLED -> PickupCodeStatus.CANCELLED
        PickupCodeStatus.EXPIRED -> PickupCodeStatus.EXPIRED
        PickupCodeStatus.DELIVERED -> PickupCodeStatus.DELIVERED
        PickupCodeStatus.UNKNOWN -> PickupCodeStatus.UNKNOWN
      }

  /**
   * Only cancelled codes get text. daysBetween result 0 and 1 use the time-of-day wording, with
   * 1 using the "before midnight" string; any other result uses the longer date wording.
   */
  fun getCancelledText(context: Context, now: Long): String {
    val status = this.raw.status
    val statusText = when (status) {
      PickupCodeStatus.CANCELLED ->
          when (DateTimeDialogs.daysBetween(getCancelledMillis(), now)) {
            // The 0 and 1 cases share one describeTime format; the else branch passes different
            // flags and a different length for the older date form.
            0 ->
                "${context.getString(R.string.pickuppoint_purchase_cancelled)} " +
                  describeTime(getCancelledMillis(), context, false, false, true, 6)
            1 ->
                "${context.getString(R.string.pickuppoint_purchase_cancelled_before_midnight)} " +
                  describeTime(getCancelledMillis(), context, false, false, true, 6)
            else ->
                "${context.getString(R.string.pickuppoint_purchase_cancelled)} " +
                  describeTime(getCancelledMillis(), context, false, true, false, 10)
          }
      PickupCodeStatus.CREATED -> ""
      PickupCodeStatus.ACTIVATED -> ""
      PickupCodeStatus.EXPIRED -> ""
      PickupCodeStatus.DELIVERED -> ""
      PickupCodeStatus.UNKNOWN -> ""
    }
    return statusText
  }

  override fun isEnabled(): Boolean {
    return true
  }

  override fun isAvailable(): Boolean {
    return true
  }

  /**
   * Builds the valid-area text from the validity derived at construction and the template, in
   * VALID_IN mode.
   */
  override fun createView(context: Context, fullscreen: Boolean): PriceInfo {
    return buildRouteSummary(FormatMode.VALID_IN, context, validity, fullscreen, action)
  }

  override fun getTitle(): String {
    return this.raw.paymentText
  }

  override fun getSubtitle(): String {
    return this.action.name
  }

  override fun getStyle(): ProductKind {
    return groupSortKey
  }

  override fun getEntries(): List<LocationItem> {
    return locations
  }

  override fun getLayout(): PriceDef? {
    return templateInfo
  }

  override fun getSectionInfo(): ProductTemplateDef {
    return action
  }

  /**
   * Writes the keys the Bundle constructor reads. The ticket is left out when null, and
   * templateInfo is never written. Profiles go as profileLength plus one bundle per index from 0,
   * so two profiles land under g9.n0 and g9.n1.
   */
  override fun toBundle(): Bundle {
    val data = Bundle()
    data.putParcelable("g9.m", raw)
    if (ticket != null) {
      data.putParcelable("g9.b", ticket)
    }
    data.putParcelable("X8.h", action)
    data.putInt(ProductKind.KEY, groupSortKey.code)
    data.putInt("profileLength", profiles.size)
    var i = 0
    for (profile in profiles) {
      data.putBundle("g9.n$i", profile.toBundle())
      i++
    }
    // Copied into an ArrayList because putParcelableArrayList takes that type.
    data.putParcelableArrayList(LocationItemKeys.LOCATIONS, ArrayList(locations))
    return data
  }

  override fun getProduct(): ProductHolder {
    return this.raw
  }

  /**
   * The price lines of the code's card: the price (from the price terms, else the server's price
   * text) and the travellers it is for ([getDisplayName]); [withZones] adds the zones it is valid
   * in to the second line.
   */
  fun getPriceInfo(context: Context, withZones: Boolean): PriceLines {
    // Prefers the formatted cent price from the price terms. With no templateInfo, as after a
    // Bundle restore, or with a null priceCent, the server's priceText is shown unchanged.
    val price = templateInfo?.priceCent?.formatPrice(context) ?: raw.priceText
    val travellers = getDisplayName()
    // With withZones, the traveller text and the zone summary are joined by a br tag; otherwise
    // the second line is the traveller text alone.
    val secondary = if (withZones) "$travellers<br>${createView(context, false)}" else travellers
    return PriceLines(price, secondary)
  }

  /**
   * True only if the template is valid now and transferable, and the ticket info exists and is
   * both printable and valid now. A null ticket gives false.
   */
  fun isValidNow(now: Long): Boolean {
    return this.action.isValidNow() && this.action.isTransferable && (this.ticket?.isPrintable ?: false) && (this.ticket?.isValidNow ?: false)
  }
}
