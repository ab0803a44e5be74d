package colours

import authority.AuthorityColours

/**
 * Where the line views take a line's colours from.
 */
object LineColours {
    /** The colour rules of the lines' authorities, which give each line its foreground and fill. */
    val palette: AuthorityColours
        get() = AuthorityColours
}
