package bindings

/**
 * What a ticket card panel currently shows; the panel only keeps it, for whoever binds the card.
 */
interface CardState
