package paging

/**
 * A viewport hint of a paged list (which items its reader reached), as a list's accessor hands it
 * to the hint flows: untyped, the form [flows.HintFlow] takes hints in.
 */
typealias LoadHint = Any
