package c1

/**
 * A future as its atomic helper sees it: the [value] it was resolved with, its first [listeners]
 * entry and its first [waiters] entry, each swapped only through the helper.
 */
abstract class g_2 {
    @Volatile @JvmField var value: Any? = null
    @Volatile @JvmField var listeners: c_2? = null
    @Volatile @JvmField var waiters: f_2? = null
}
