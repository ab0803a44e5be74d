package z1

/**
 * Decides the direction of a text: [a] reads the first [count] characters of [text] and answers 0
 * when they are right-to-left, 1 when left-to-right, 2 when they do not tell.
 */
fun interface h_2 {
    fun a(count: Int, text: CharSequence): Int
}
