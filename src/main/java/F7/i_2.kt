package F7

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue

/** A lazily computed set of names, as kotlin-reflect's storage hands it out. */
typealias i_2 = NotNullLazyValue<Set<Name>>

/** The names that [storage] computes by [computation] once, on first use. */
fun i_2(storage: l_2, computation: () -> Set<Name>): i_2 = storage.createLazyValue(computation)
