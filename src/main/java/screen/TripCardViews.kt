package screen

import android.view.View
import app.binding.ContentBinding
import no.calvadex.mobile.R

/**
 * The status line of a travel proposal card (its footer text, `content_footer`): the trip check's
 * message shows there when the trip has no ticket actions (see [DataCallback] kind 3).
 */
internal val ContentBinding.statusText: View
    get() = root.findViewById(R.id.content_footer)
