package callbacks

/**
 * Listens to a ScrollViewExt's scrolling; the scroll view shrinks the card panel of the listener
 * that holds one.
 */
interface NavTab
