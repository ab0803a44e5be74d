package request

/**
 * Hears about the request a [card.helper.RequestKey] names; it takes part in the key's equality,
 * so two requests with different listeners are different requests. It declares nothing itself.
 */
interface RequestListener
