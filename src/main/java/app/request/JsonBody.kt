package app.request

/**
 * The JSON body of a request to the backend: a JSON object or array, sent as its text.
 */
open class JsonBody(@JvmField val json: Any) {
    /** The body as it goes over the wire. */
    override fun toString(): String = json.toString()
}
