package action

/** A button a notification panel offers: its [text] and what a tap does. */
class ActionButton(val text: String, val onClick: () -> Unit)
