package app.text

/**
 * What a link span can point at besides a click listener; a span built from a target draws with
 * the default link style and handles its click elsewhere.
 */
interface LinkTarget
