package app.parser

import app.products.ProfileDef
import org.json.JSONObject

/**
 * Parses the entries of an owner's "profiles" array; [kind] 1 is a profile definition of the
 * owner [ownerId]: `{"id": profile id, "names": [{"actionId", "name"}]}`, the names optional (a
 * profile without them is named by its texts alone).
 */
class ProfileParser(private val ownerId: Int, private val kind: Int) : (JSONObject) -> Any {

    override fun invoke(json: JSONObject): Any {
        require(kind == 1) { "Unknown profile parser $kind" }
        val names = LinkedHashMap<Int, String?>()
        val array = json.optJSONArray("names")
        if (array != null) {
            for (i in 0 until array.length()) {
                val entry = array.getJSONObject(i)
                names[entry.getInt("actionId")] = if (entry.isNull("name")) null else entry.getString("name")
            }
        }
        return ProfileDef(json.getInt("id"), ownerId, names)
    }
}
