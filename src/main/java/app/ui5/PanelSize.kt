package app.ui5

/**
 * How much of a notification panel shows: only the body (SMALL), only the header (MEDIUM), or
 * the compact and full sizes that keep the parts as they are.
 */
enum class PanelSize {
    SMALL,
    MEDIUM,
    COMPACT,
    FULL
}
