package app.environment

/**
 * The backend environments the app talks to. [current] is chosen once, at start, from the
 * `app.environment` system property (an entry's name); without it the app uses [PROD]. [LOCAL] is
 * the backend stand-in on this machine, at the URL in the `app.backend.url` property. [STAGE] is
 * the test backend; push topics name it "stage" where every other environment uses its own name.
 * [mapUrl] is the map server's (the place search's); the stand-in serves it under `map/`.
 */
enum class AppEnvironment(@JvmField val baseUrl: String, @JvmField val cityBikeUrl: String, @JvmField val mapUrl: String) {
    PROD("https://api.transit.example/", "https://citybike.transit.example/", "https://map.transit.example/"),
    LOCAL(localUrl(), localUrl() + "citybike/", localUrl() + "map/"),
    STAGE("https://api.stage.transit.example/", "https://citybike.stage.transit.example/", "https://map.transit.example/");

    companion object {
        @JvmField
        val current: AppEnvironment = System.getProperty("app.environment")?.let { valueOf(it) } ?: PROD
    }
}

/** Base URLs end with a slash: the callers append their paths to them. */
private fun localUrl(): String = System.getProperty("app.backend.url", "http://localhost:8080/").let {
    if (it.endsWith("/")) it else "$it/"
}
