package Ta

/**
 * How the answers of the payment calls are read: each call's answer is the text naming the
 * asynchronous response to poll for, taken as it is ([e] migration, [G] payment done, [H] payment
 * method removed, [I] payment reference).
 */
object i_2 {
    @JvmField
    val e: (String) -> String = { it }

    @JvmField
    val G: (String) -> String = { it }

    @JvmField
    val H: (String) -> String = { it }

    @JvmField
    val I: (String) -> String = { it }
}
