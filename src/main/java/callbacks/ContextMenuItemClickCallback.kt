package callbacks

/**
 * Takes over items of an edit text's text context menu; ContextAwareEditText hands paste to it
 * when one is set.
 */
interface ContextMenuItemClickCallback
