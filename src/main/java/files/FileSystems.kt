package files

import okio.FileSystem

/** The file systems the data stores read and write through. */
object FileSystems {
    /** The host's own file system. */
    @JvmField
    val DEFAULT: FileSystem = FileSystem.SYSTEM
}
