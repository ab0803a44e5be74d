/*
 * Maps a JSON object's code, name and iso strings to a Country.
 */
package countries

import org.json.JSONObject

object CountryJsonMapper : (JSONObject) -> Country {
    override fun invoke(it: JSONObject): Country = Country(it.getString("code"), it.getString("name"), it.getString("iso"))
}
