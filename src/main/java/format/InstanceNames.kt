package format

import crypto.PreferenceCipher

/**
 * The plain instance name of a value stored under "INP.IN" (kept encrypted there); "" when
 * nothing is stored.
 */
val String.normalize: String
    get() = PreferenceCipher.decrypt(this)
