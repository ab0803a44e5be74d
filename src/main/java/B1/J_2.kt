package B1

import org.json.JSONObject

/**
 * The objects of a JSON array in array order, as a lazy sequence: each one is read from the array
 * only when an iteration reaches it, and the sequence can be iterated again.
 */
class J_2(private val elements: Sequence<JSONObject>) : Sequence<JSONObject> {
    override fun iterator(): Iterator<JSONObject> = elements.iterator()
}
