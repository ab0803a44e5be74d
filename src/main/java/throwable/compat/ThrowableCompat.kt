package throwable.compat

import java.lang.reflect.Method

object ThrowableCompat {

    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.methods
        // Null when Throwable has no public addSuppressed taking exactly one Throwable, so callers
        // must check before invoking it.
        addSuppressedMethod = methods.firstOrNull { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }
        // getSuppressed is looked up as well, but the result is not kept
        methods.firstOrNull { method -> method.name == "getSuppressed" }
    }
}
