package app.ui2

import app.network.ApiClient

/**
 * One line for the remote event log: the tag of the class that logged it, the message, its level
 * and any extra key/value data sent with it.
 */
class LogEvent {

    var tag: String = ""
        private set
    var message: String = ""
        private set
    var level: ApiClient.LogLevel = ApiClient.LogLevel.INFO
        private set

    /** Kept in the order added; a key added again replaces its value. */
    val extras: MutableMap<String, String> = LinkedHashMap()

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setLevel(level: ApiClient.LogLevel) {
        this.level = level
    }

    fun addExtra(key: String, value: String) {
        extras[key] = value
    }
}
