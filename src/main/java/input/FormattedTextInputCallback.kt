package input

import callbacks.ContextMenuItemClickCallback

/**
 * The context menu handler a FormattedTextInput puts on its first field: a paste into the empty
 * input goes to [owner], which spreads the text over its fields. [kind] is the variant the owner
 * asked for.
 */
class FormattedTextInputCallback(val owner: Any, val kind: Int) : ContextMenuItemClickCallback
