/*
 * Holds a product owner's id, name, description and terms of use, built from a database cursor row
 * or given directly, and written to a parcel field by field. Identity rests on the owner id alone,
 * so two owners with the same id but different texts compare equal and hash alike.
 */
package app.products

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ParcelCreator

class ProductOwnerDef (
    val ownerId: Int,
    val name: String,
    val desc: String,
    val termsOfUse: String) : Parcelable {

    /**
     * The cursor row must carry the owner_id, name, description and terms_of_use columns.
     */
    constructor(c: Cursor) : this(c.getInt(c.getColumnIndex("owner_id")),
            c.getString(c.getColumnIndex("name")),
            c.getString(c.getColumnIndex("description")),
            c.getString(c.getColumnIndex("terms_of_use"))) {
    }

    /** The owner's id (see [ownerId]). */
    val id: Int
        get() = ownerId

    /** The terms of use as the link text the purchase screen shows (HTML). */
    val linkText: String
        get() = termsOfUse

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeInt(ownerId)
            writeString(name)
            writeString(desc)
            writeString(termsOfUse)
        }
    }

    /**
     * Equality checks only ownerId, matching hashCode, which returns that id.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != ProductOwnerDef::class.java -> false
            ownerId != (other as ProductOwnerDef).ownerId -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return ownerId
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProductOwnerDef> = ParcelCreator(18) as Parcelable.Creator<ProductOwnerDef>
    }
}
