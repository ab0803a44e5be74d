/*
 * Holds a profile's id, its product owner and its names keyed by action id, written to a parcel as
 * id, owner id, name count and then each action id with its name. Profiles are equal only when
 * both id and owner id match.
 */
package app.products

import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

class ProfileDef(
    val id: Int,
    val productOwnerId: Int,
    val names: Map<Int, String?>) : Parcelable {
    /** The profile's id, under the name the profile lookups use. */
    val profileId: Int
        get() = id

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(id)
            writeInt(productOwnerId)
            writeInt(names.size)
            // Names may be null; writeString accepts null.
            names.forEach { (id, name) ->
                writeInt(id)
                writeString(name)
            }
        }
    }

    /** The profile's name for the action [actionId] ([nameFor]), as a passenger picker's caption. */
    fun getDescription(actionId: Int): String = nameFor(actionId)

    fun nameFor(actionId: Int): String {
        // An action with no entry, or a null name, yields an empty string, so callers never get
        // null.
        return (names.get(actionId)) ?: ""
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != ProfileDef::class.java -> false
            id != (other as ProfileDef).id -> false
            productOwnerId != other.productOwnerId -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        // Mixes both fields that equals compares: id 4 with owner 7 gives 4*31+7 = 131.
        return id * 31 + productOwnerId
    }

    override fun toString(): String {
        return "ProfileDef(id=$id, productOwnerId=$productOwnerId)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProfileDef> = ParcelCreator(20) as Parcelable.Creator<ProfileDef>
    }
}
