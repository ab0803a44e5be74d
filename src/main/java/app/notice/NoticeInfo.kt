package app.notice

import android.content.Context
import app.error.MessageCode
import app.model.parcel.TextAndMessage
import no.calvadex.mobile.R
import org.json.JSONObject

/**
 * One entry of a response's "messages" array: the backend's message code (as `messageCode`, the
 * name it uses in every error body) with the title and text it sends along; a missing title or
 * text falls back to the app's general error texts.
 */
fun parseNoticeInfo(context: Context, json: JSONObject): MessageCode {
    val code = json.optString("messageCode")
    val title = json.optString("title").ifEmpty { context.getString(R.string.app_ui3_error) }
    val message = json.optString("message").ifEmpty { context.getString(R.string.default_error) }
    return MessageCode(code, TextAndMessage(title, message))
}
