package d3

/** A logger that the exception helper writes error lines to. */
interface a_2 {
    /** Writes [message] as an error line. */
    fun error(message: String)
}
