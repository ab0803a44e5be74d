package notices

/**
 * The footer icons of a travel stage that carries messages.
 */
object NoticeTextUtils {
    /** The drawables of a situation and of a notice, in the order the footers show them. */
    val icons: IntArray = intArrayOf(2131231395, 2131231348)
}
