/*
 * Keeps traveller counts per distance profile in insertion order and lets that map travel through
 * a Parcel. addCount merges counts into the map, productIdGroups collects the product ids across
 * all profiles, and applyPricesFrom copies prices from a distance request onto the products of the
 * stored profiles, changing those product objects in place. The parcel form is the entry count
 * followed by each profile and its count, which createFromParcel reads back in the same order.
 */
package app.profile

import android.os.Parcel
import android.os.Parcelable
import app.ui2.AppLog
import ticketmachine.model.DistanceProfile
import ticketmachine.model.DistanceRequest

/**
 * Number of travellers per profile.
 */
class ProfileCounts(val profileToCount: LinkedHashMap<DistanceProfile, Int>) : Parcelable {

    /**
     * Starts with an empty map.
     */
    constructor() : this(LinkedHashMap<DistanceProfile, Int>())

    /** The travellers per profile ([profileToCount]), as an order lists its passengers. */
    val counts: Map<DistanceProfile, Int>
        get() = profileToCount

    /** The travellers per profile ([profileToCount]), as the route card's profile choice reads them. */
    val countsByProfile: Map<DistanceProfile, Int>
        get() = profileToCount

    /**
     * Zero counts are ignored; any other count, negative ones included, is added to the stored
     * count, so 2 already stored plus 3 gives 5.
     */
    fun addCount(profile: DistanceProfile, count: Int) {
        if (count == 0) {
            return
        }

        val existing = DistanceProfile(profile.profile, profile.profileText, profile.products)
        val currentCount = profileToCount[existing] ?: 0
        profileToCount[existing] = currentCount + count
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(profileToCount.size)
        profileToCount.forEach { (distanceProfile, count) ->
            distanceProfile.writeToParcel(parcel, flags)
            parcel.writeInt(count)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An id shared by several profiles appears once.
     */
    fun productIdGroups(): HashSet<Int> {
        // Product ids of all profiles, flattened into one set.
        val distanceProfiles = profileToCount.map { it.key }

        val ids: List<List<Int>> = distanceProfiles.map { profile -> profile.products.map { product -> product.productId } }

        return HashSet(ids.flatten())
    }

    /**
     * Profiles are matched by profile id, then products by product id; a product with no match
     * keeps its old price and only a warning is logged.
     */
    fun applyPricesFrom(distance: DistanceRequest) {
        profileToCount.forEach { (counts, _) ->
            counts.products.forEach { product ->
                val match1 = distance.profiles.firstOrNull { it.profile.id == counts.profile.id }

                val match = match1?.products?.firstOrNull { it.productId == product.productId }

                if (match != null) {
                    product.price = match.price
                } else {
                    AppLog.logWarn("l9.d", "No price found for product ${product.productId}")
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProfileCounts> {

        override fun createFromParcel(source: Parcel): ProfileCounts {
            val profileToCount = LinkedHashMap<DistanceProfile, Int>()

            val iterations = source.readInt()

            // A stored count of 0 yields an empty map.
            for (i in 0 until iterations) {
                val current = DistanceProfile.createFromParcel(source)
                val count = source.readInt()
                profileToCount += current to count
            }

            return ProfileCounts(profileToCount)
        }

        override fun newArray(size: Int): Array<ProfileCounts?> {
            return arrayOfNulls(size)
        }
    }

}
