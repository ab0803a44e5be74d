/*
 * Maps one JSON object to a NotificationOption: id, name, default and the minuteOptions array are
 * required, since org.json's get methods throw JSONException when a key is missing, while selected
 * is read with optIntOrNull; PARSER is one shared instance.
 */
package notification.options

import common.optIntOrNull
import common.toIntList
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class NotificationOptionMapper(arity: Int) : Lambda<NotificationOption>(arity),
    (JSONObject) -> NotificationOption {
    override fun invoke(json: JSONObject): NotificationOption = json.run {
        NotificationOption(getInt("id"),
            getString("name"),
            optIntOrNull("selected"),
            getInt("default"),
            getJSONArray("minuteOptions").toIntList())
    }


    companion object {
        @JvmField val PARSER = NotificationOptionMapper(1)
    }
}
