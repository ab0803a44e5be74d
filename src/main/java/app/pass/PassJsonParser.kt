/*
 * Turns a JSON object into a pair of its pid string and lu number.
 */
package app.pass

import org.json.JSONObject

object PassJsonParser : (JSONObject) -> Pair<String, Long> {

    override fun invoke(obj: JSONObject) =
        obj.getString("pid") to obj.getLong("lu")
}
