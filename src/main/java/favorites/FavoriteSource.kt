package favorites

/**
 * Where the realtime favourites screen was opened from. It travels between screens by [name]
 * under [EXTRA_KEY].
 */
enum class FavoriteSource {
    HOME,
    TICKET_CARD,
    TICKET_CHANGE,
    UNKNOWN;

    companion object {
        /** Intent extra and argument key holding the source's name. */
        const val EXTRA_KEY: String = "favoriteSource"
    }
}
