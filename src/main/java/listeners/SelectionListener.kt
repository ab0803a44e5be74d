package listeners

/**
 * What a selection dialog reports its picked option to: the [controller] that opened the dialog
 * (the route card for the traveller-profile dialog), which its click handler casts and calls.
 */
class SelectionListener(@JvmField val controller: Any)
