package network

import android.content.Context
import app.ui2.DateUtils
import model.Status
import org.json.JSONObject

/**
 * Maps the body of a status answer; [kind] 0 is the device status ([Status]). The JSON is
 * `{"updateNeeded": bool, "userMessage": {"title", "message", "expiry"}, "error": {"code",
 * "details": {"title", "message"}}}`, every member optional; the expiry is an ISO date-time.
 * The context parameter is not used.
 */
class StatusMappers(private val kind: Int, context: Context) : (String) -> Any {

    override fun invoke(body: String): Any {
        require(kind == 0) { "Unknown status mapper $kind" }
        val json = JSONObject(body)
        // A message without all three members is not shown, so it is not kept either.
        val userMessage = json.optJSONObject("userMessage")?.let {
            val title = it.optString("title")
            val message = it.optString("message")
            val expiry = it.optString("expiry")
            if (title.isEmpty() || message.isEmpty() || expiry.isEmpty()) null
            else Status.UserMessage(title, message, DateUtils.parseIsoMillis(expiry))
        }
        val error = json.optJSONObject("error")?.let { error ->
            Status.Error(
                error.getString("code"),
                error.optJSONObject("details")?.let {
                    Status.Details(
                        if (it.isNull("title")) null else it.optString("title"),
                        if (it.isNull("message")) null else it.optString("message")
                    )
                }
            )
        }
        return Status(json.optBoolean("updateNeeded", false), userMessage, error)
    }
}
