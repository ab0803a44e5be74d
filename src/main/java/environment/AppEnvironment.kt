package environment

/**
 * The backend the app talks to. [baseUrl] ends with a slash: callers append their paths to it.
 * [current] is the one this build uses; every check that hides data in logs or picks the "prod"
 * push topics compares it with [PROD].
 */
enum class AppEnvironment(val baseUrl: String) {
    PROD("https://api.transit.example/"),
    STAGE("https://api.stage.transit.example/");

    companion object {
        @JvmField
        var current: AppEnvironment = PROD
    }
}
