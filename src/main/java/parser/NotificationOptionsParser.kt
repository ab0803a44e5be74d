package parser

import notification.options.NotificationOption
import notification.options.NotificationOptionMapper
import org.json.JSONObject

/**
 * The notification options held in a settings object: the object itself is the one option (id,
 * name, selected, default and minute choices), read as [NotificationOptionMapper] reads each
 * element of a settings array.
 */
fun JSONObject.toNotificationOptions(): Array<NotificationOption> = arrayOf(NotificationOptionMapper.PARSER(this))
