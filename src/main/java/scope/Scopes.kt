package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/** Coroutine scopes that belong to no screen. */
object Scopes {
    /** The application-wide scope: work started in it outlives whoever started it. */
    @OptIn(DelicateCoroutinesApi::class)
    @JvmField
    val global: CoroutineScope = GlobalScope
}
