package app.account

/**
 * Where a feature flag is read from (FeatureFlagLoader picks by ordinal, and logs the name): the
 * remote configuration that the application fetches at start, or the server's feature endpoint.
 */
enum class FeatureFlagSource {
    REMOTE_CONFIG,
    SERVER,
}
