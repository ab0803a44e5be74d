package B1

import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

/**
 * A builder of a payload handed between views (paste, drag and drop), in compiled form: [m] sets
 * its link, [r] its flags, [setExtras] its extras, and [a] builds it.
 */
interface d_2 {
    fun a(): ContentInfoCompat

    fun m(uri: Uri?)

    fun r(flags: Int)

    fun setExtras(bundle: Bundle?)
}
