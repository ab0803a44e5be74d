package app.tasks2

import android.util.JsonReader
import java.io.IOException

/** Reads one object from a JSON stream, as the crash-report parser reads each array element. */
fun interface JsonObjectParser {
    @Throws(IOException::class)
    fun readJson(reader: JsonReader): Any?
}
