package jsonbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * The adapter factories a Moshi instance is built from, in lookup order. Factories before
 * [lastOffset] are the ones added first; those from [lastOffset] on run after them, ahead of
 * Moshi's built-in adapters. [kind] only tells builders apart.
 */
class MoshiBuilder(@JvmField val kind: Int) {
    @JvmField
    val factories: ArrayList<JsonAdapter.Factory> = ArrayList()

    @JvmField
    var lastOffset: Int = 0

    /** A Moshi instance with these factories in this order. */
    fun build(): Moshi {
        val builder = Moshi.Builder()
        factories.forEachIndexed { index, factory ->
            if (index < lastOffset) builder.add(factory) else builder.addLast(factory)
        }
        return builder.build()
    }
}

