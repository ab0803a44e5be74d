/*
 * Starts from a copy of the entries of initialExtras; lookups by key read that copy.
 */
package creation

import creation.a_2
import creation.b_2
import creation.c_2

class MutableExtras(initialExtras: c_2) : c_2() {

    constructor(marker: Int) : this(a_2.b)

    init {
        a.putAll(initialExtras.a)
    }

    override fun a(key: b_2): Any? {
        return a[key]
    }
}
