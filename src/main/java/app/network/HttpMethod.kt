package app.network

/**
 * The HTTP method a request to the backend is sent with.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
}
