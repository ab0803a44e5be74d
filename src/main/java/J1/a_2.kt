package J1

/**
 * The pooling-container listeners stored on a view ([a]), in the order they were added; a view
 * keeps one such holder as a tag.
 */
class a_2 {
    @JvmField
    val a: ArrayList<androidx.customview.poolingcontainer.PoolingContainerListener> = ArrayList()
}
