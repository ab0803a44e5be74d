package t0

import android.view.KeyEvent

/**
 * Steps of the compiled code: class loading of kotlin-reflect's Java class finder ([O]) and the
 * Compose type of a key event ([y]).
 */
object c_2 {
    /** The class [fqName] from [classLoader], or null when it can't be loaded. */
    @JvmStatic
    fun O(classLoader: ClassLoader, fqName: String): Class<*>? =
        kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinderKt.tryLoadClass(classLoader, fqName)

    /** The Compose key event type of [event] by its number: 2 key down, 1 key up, 0 other. */
    @JvmStatic
    fun y(event: KeyEvent): Int = when (event.action) {
        KeyEvent.ACTION_DOWN -> 2
        KeyEvent.ACTION_UP -> 1
        else -> 0
    }
}
