package F7

/** A value that [storage] computes by [computation] once, on first use. */
fun <T : Any> i_2(storage: l_2, computation: () -> T): kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue<T> =
    storage.createLazyValue(computation)
