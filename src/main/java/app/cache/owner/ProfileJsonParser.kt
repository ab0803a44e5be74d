/*
 * Turns JSON objects into domain values depending on type: 0 builds a Barcode from an id and two
 * names, and any other value builds an AssociatedProfile for one owner.
 */
package app.cache.owner

import app.json.JsonArrays
import app.parser.ProfileParser
import app.products.Barcode
import org.json.JSONObject

class ProfileJsonParser(val type: Int) : (JSONObject) -> Any {

    override fun invoke(json: JSONObject): Any {
        when (type) {
            0 -> {
                val id = json.getInt("id")
                val nameS = json.getString("nameS")
                return Barcode(id, nameS, json.getString("nameP"))
            }

            else -> {
                // A missing key makes the org.json getters throw, which OwnerCache turns into a
                // client exception.
                val ownerId = json.getInt("productOwnerId")
                val profiles = json.getJSONArray("profiles")
                val profileDefs = JsonArrays.toList(profiles, ProfileParser(ownerId, 1))
                val profileTexts = json.getJSONArray("profileText")
                // Each profileText entry goes through the type-0 parser, so it becomes a Barcode.
                val profileTextDefs = JsonArrays.toList(profileTexts, textParser)
                return AssociatedProfile(ownerId, profileDefs, profileTextDefs)
            }
        }
    }

    companion object {
        val textParser = ProfileJsonParser(0)
        val ownerParser = ProfileJsonParser(1)
    }
}
