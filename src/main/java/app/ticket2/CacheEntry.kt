/*
 * Holds one cached record with its owner, type, language, version and expiry, and decides whether
 * it may answer a request. matchesRequest checks expiry through isExpired before looking at
 * language, while writeToParcel, equals and hashCode cover all seven fields.
 */
package app.ticket2

import android.os.Parcel
import android.os.Parcelable
import app.cache.CacheType
import app.cache.RefreshMode
import app.cloud.ParcelCreator
import app.transit.paging.PriceInfo
import java.util.Locale

class CacheEntry(@JvmField val primaryKey: Long,
                 @JvmField val type: CacheType,
                 @JvmField val ownerId: Int,
                 @JvmField val expirationDate: Long,
                 @JvmField val language: String,
                 @JvmField val version: String,
                 @JvmField val content: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * req.mode must be a RefreshMode, or the cast throws ClassCastException. An expired entry
     * fails unless the mode ignores expiry; a fresh entry of a type that is not language-dependent
     * always matches, and a language-dependent one otherwise needs the default locale's language.
     */
    fun matchesRequest(req: PriceInfo): Boolean {
        val mode = req.mode as RefreshMode
        return when {
            !mode.ignoresExpiry() && isExpired() -> false
            type.isLanguageDependent -> {
                // Refresh modes with ordinal 3 or 4 accept an entry in any language.
                when (mode.ordinal) {
                    3, 4 -> true
                    else -> language == Locale.getDefault().language
                }
            }
            else -> true
        }
    }

    /**
     * @return true if the cache has expired (current date is after expiration date)
     */
    fun isExpired(): Boolean {
        // expirationDate is epoch seconds, scaled to milliseconds for currentTimeMillis: 1000 s
        // becomes 1,000,000 ms. An entry whose scaled time equals now is not yet expired, since
        // the test is strict.
        return expirationDate * 1000 < System.currentTimeMillis()
    }

    /**
     * Writes in field order with type by its enum name; a reader must take them back in the same
     * order and types.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(primaryKey)
            writeString(type.name)
            writeInt(ownerId)
            writeLong(expirationDate)
            writeString(language)
            writeString(version)
            writeString(content)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEntry) return false
        if (primaryKey != other.primaryKey) return false
        if (type != other.type) return false
        if (ownerId != other.ownerId) return false
        if (expirationDate != other.expirationDate) return false
        if (language != other.language) return false
        if (version != other.version) return false
        if (content != other.content) return false
        return true
    }

    override fun hashCode(): Int {
        var result = primaryKey.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + expirationDate.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "Cache(primaryKey=$primaryKey, type=$type, ownerId=$ownerId, expirationDate=$expirationDate, language=$language, version=$version, content=$content)"
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CacheEntry> = ParcelCreator(4)
    }

}
