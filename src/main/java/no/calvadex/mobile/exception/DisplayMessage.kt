package no.calvadex.mobile.exception

/** An error's texts as a screen shows them inline, in place of a dialog: [title] and [text]. */
class DisplayMessage(val title: CharSequence, val text: CharSequence)
