/*
 * Maps an action's JSON object to an (actionId, description) pair; org.json throws when either key
 * is missing.
 */
package app.products

import org.json.JSONObject

object ActionParser : (JSONObject) -> Pair<Int, String> {
    override fun invoke(json: JSONObject): Pair<Int, String> {
        return with(json) {
            Pair(
                getInt("actionId"),
                getString("description"))
        }
    }
}
