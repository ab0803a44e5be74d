package app.io

import Ib.d_2
import java.io.File
import java.io.FileOutputStream

abstract class FileUtils : d_2() {
    companion object {
        /**
         * Extracts the extension from a file. Eg excel.pdf -> pdf
         */
        @JvmStatic
        fun getFileExtension(file: File): String = file.name.substringAfterLast('.', "")

        /**
         * Extracts the filename without extension. Eg excel.pdf -> excel
         */
        @JvmStatic
        fun getFileNameWithoutExtension(file: File): String = file.name.substringBeforeLast('.', file.name)

        /**
         * Writes the bytes array to a file.
         */
        @JvmStatic
        fun writeBytes(
            file: File,
            bytes: ByteArray,
        ) {
            // use closes the stream even when write throws; an existing file is truncated, not
            // appended to.
            FileOutputStream(file).use { it.write(bytes) }
        }
    }
}
