package http

import java.io.File
import okio.Path
import okio.Path.Companion.toOkioPath

/**
 * Gives the path of the preferences file that [produceFile] names, for a preferences data store's
 * storage; [kind] 7, the only one the bindings use, is this preferences-file form.
 */
class ContextLoader(private val produceFile: () -> File, private val kind: Int) : () -> Path {
    override fun invoke(): Path {
        val file = produceFile()
        // A preferences store reads only its own file format, so any other file is refused early.
        check(file.extension == "preferences_pb") {
            "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
        }
        return file.absoluteFile.toOkioPath()
    }
}
