package Q8

import android.content.Context

/**
 * An entry of a grouped list (MultiLambda kind 9): [a] names the group it is listed under (null
 * for the group of entries without one) and [label] the text its row shows.
 */
interface r_2 {
    val a: String?

    fun label(context: Context): CharSequence
}
