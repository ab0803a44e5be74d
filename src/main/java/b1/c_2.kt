package b1

import java.util.UUID

/** Initial values of the dialog code: a new dialog's id ([e]). */
object c_2 {
    @JvmField
    val e: () -> UUID = { UUID.randomUUID() }
}
