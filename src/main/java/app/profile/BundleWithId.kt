/*
 * Wraps a Bundle as an identified item; equality and hash use only tag and bundle, never the
 * random id, so two wrappers of the same bundle compare equal though their ids differ.
 */
package app.profile

import android.os.Bundle

class BundleWithId(bundle: Bundle) : IdentifiedItem() {

    val tag = "d"
    val bundle = bundle

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BundleWithId) return false
        if (tag != o.tag) return false
        if (bundle != o.bundle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + bundle.hashCode()
        return result
    }

    override fun toString(): String {
        return "BundleWithId(tag=$tag, bundle=$bundle)"
    }
}
