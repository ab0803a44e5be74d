/*
 * Lets directory listings keep only files whose names start with tile-.
 */
package app.media

import java.io.File
import java.io.FileFilter

class TileFileFilter: FileFilter {
	override fun accept(file: File?): Boolean = file!!.name.startsWith("tile-")
}
