package app.widget

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * A value kept in a [SaveableStateRegistry] under [key]: [register] offers it to the registry,
 * saved through [saver], and [entry] is the registration, unregistered when the holder moves to
 * another registry or key.
 */
class SaveableHolder<T>(
    var saver: Saver<T, Any>,
    var registry: SaveableStateRegistry?,
    var key: String,
    var value: T,
    var inputs: Array<Any?>,
) : SaverScope {
    var entry: SaveableStateRegistry.Entry? = null

    override fun canBeSaved(value: Any): Boolean = registry?.canBeSaved(value) ?: true

    /** Offers the value to the registry, if there is one, under [key]. */
    fun register() {
        val current = registry ?: return
        entry = current.registerProvider(key) { with(saver) { save(value) } }
    }
}
