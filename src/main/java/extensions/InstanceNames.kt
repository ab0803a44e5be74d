package extensions

import crypto.PreferenceCipher

/**
 * The plain instance name of a value stored under "INP.IN" (kept encrypted there); "" when
 * nothing is stored.
 */
fun String.normalize(): String = PreferenceCipher.decrypt(this)
