package app.cache.owner

import app.products.Barcode
import app.products.ProfileDef

/**
 * One product owner's traveller profiles as the profiles answer lists them: the profile
 * definitions ([profiles]) and the texts that name them ([profileTexts]); either list may be
 * absent. The lists come from the JSON array helpers untyped; their parsers make these types.
 */
@Suppress("UNCHECKED_CAST")
class AssociatedProfile(
    val ownerId: Int,
    profiles: List<*>?,
    profileTexts: List<*>?,
) {
    val profiles: List<ProfileDef>? = profiles as List<ProfileDef>?

    val profileTexts: List<Barcode>? = profileTexts as List<Barcode>?
}
