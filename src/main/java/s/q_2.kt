package s

/**
 * The event handed to UiUtils.onEvent. No caller sends one or reads a member of it, so it stands
 * for any value.
 */
typealias q_2 = Any
