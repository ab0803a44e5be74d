package app.ticket4

/**
 * How the validity text of a ticket summary is put: with its "valid in" wording, or the bare
 * area description.
 */
enum class FormatMode {
    EMPTY,
    VALID_IN
}
