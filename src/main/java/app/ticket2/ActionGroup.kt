package app.ticket2

/**
 * The group a product action belongs to: the main actions shown first, or the secondary ones
 * offered besides them; action queries filter on it.
 */
enum class ActionGroup {
    MAIN,
    SECONDARY
}
