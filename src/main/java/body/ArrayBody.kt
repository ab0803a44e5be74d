package body

import app.request.JsonBody
import org.json.JSONArray

/**
 * A request body whose JSON is an array rather than an object; [kind] tells the two body forms
 * apart (1 for an array).
 */
class ArrayBody(array: JSONArray, @JvmField val kind: Int) : JsonBody(array)
