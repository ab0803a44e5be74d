package app.ui2

import com.google.android.gms.tasks.OnSuccessListener
import no.calvadex.mobile.reise.departures.DeparturesActivity

/**
 * Task success listener that passes the result to [listener]; any [kind] other than 0, 1 or 2
 * hands listener and result to DeparturesActivity.
 */
class SuccessListenerAdapter(
    // The listeners take the task's own result type (a Location, a Boolean...) and some return a
    // value, which is dropped.
    private val listener: (Nothing) -> Any?,
    private val kind: Int
) : OnSuccessListener<Any?> {

    /**
     * Kinds 0, 1 and 2 behave the same.
     */
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val listener = listener as (Any?) -> Any?
        when (kind) {
            0 -> listener.invoke(result)
            1 -> listener.invoke(result)
            2 -> listener.invoke(result)
            else -> DeparturesActivity.handleSuccess(listener, result)
        }
    }
}
