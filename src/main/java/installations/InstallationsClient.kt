package installations

/**
 * A source of the app installation's identity that can be read synchronously, off the main
 * thread.
 */
interface InstallationsClient {
    /** Reads the value, blocking until it is known. */
    fun getBlocking(): Any?
}
