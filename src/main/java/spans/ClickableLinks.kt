package spans

import android.view.View
import links.link

/**
 * [text] as one clickable link that runs [onClick].
 */
fun withClickableLink(text: String, onClick: (View) -> Unit): CharSequence = text.link(onClick)
