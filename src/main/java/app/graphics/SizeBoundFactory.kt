package app.graphics

import androidx.compose.runtime.State

/**
 * Makes something that depends on a size, once the size is known: [sizeState] holds the current
 * size as an [app.geometry.PackedSize], and [factory] builds from its packed value.
 */
interface SizeBoundFactory {
    val sizeState: State<*>

    val factory: Factory

    fun interface Factory {
        fun create(packedSize: Long): Any?
    }
}
