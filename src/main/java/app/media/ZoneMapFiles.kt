/*
 * Builds the paths of one zone map's cached images under the app's private files directory and
 * renders a source into a WebP file at such a path. Each image name carries the capped font scale,
 * so each font size below 1 gets its own renders. Tile keys are read back from the names in the
 * directory listing. renderToFile sizes its bitmap from the screen, less a 16dp margin on each
 * side.
 */
package app.media

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import util.dpToPx
import app.ui2.AppLog
import java.io.File
import java.io.FileOutputStream

object ZoneMapFiles {
	fun getFontScale(context: Context): Float {
		// Font scales above 1 are capped, so 1.3 and 1.0 both give names ending -1.0.webp, while
		// 0.85 stays 0.85.
		return context.resources.configuration.fontScale.coerceAtMost(1f)
	}

	fun getBackgroundFile(wordId: Int, context: Context): File = File(
		getZoneDir(wordId, context),
		"background-${getFontScale(context)}.webp")

	fun getZoneDir(wordId: Int, context: Context): File = File(context.filesDir, "/zonemap-$wordId/")

	fun getPosFile(context: Context, id: Int, key: String): File = File(
		getZoneDir(id, context),
		"pos-$key-${getFontScale(context)}.webp")

	fun getTextFile(wordId: Int, context: Context): File = File(
		getZoneDir(wordId, context),
		"text-${getFontScale(context)}.webp")

	fun getTileFile(context: Context, zoneDirId: Int, keyId: String): File = File(
		getZoneDir(zoneDirId, context),
		"tile-$keyId-${getFontScale(context)}.webp")

	// Extracts the key between "tile-" and the following "-" of each tile file name
	fun listTileNames(zoneMapDirId: Int, context: Context): List<String> = getZoneDir(zoneMapDirId, context)
		.listFiles(TileFileFilter())
		?.map { it.name.substring(5, it.name.indexOf("-", 6)) }
		?: emptyList()

	fun renderToFile(
		context: Context,
		output: File,
		scale: Float,
		source: String,
		widescreen: Boolean
	) {

		// The widescreen flag reaches the renderer only when the display is narrower than 800
		// pixels.
		val widescreen2 = widescreen && context.resources.displayMetrics.widthPixels < 800
		// Width is fontScale × (display width in portrait, else height − 2 × 16dp) × scale; e.g.
		// 1080 px, 16dp = 42 px, both scales 1 gives 996. A null bitmap throws before any file is
		// touched.
		val tempBitmap = AppLog.renderPdfToBitmap(
			source,
			(getFontScale(context)* (
					(
							if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT) context.resources.displayMetrics.widthPixels
							else context.resources.displayMetrics.heightPixels
							)
							-
							dpToPx(
								16, context
							).toFloat() * 2
							) * scale).toInt(),
			(getFontScale(context)*
					(
							(
									if (context.resources.configuration.orientation == ORIENTATION_PORTRAIT) context.resources.displayMetrics.heightPixels
									else context.resources.displayMetrics.widthPixels
									)
									-
									dpToPx(
										16, context
									) * 2
							) * scale).toInt(),
			widescreen2
		) ?: throw IllegalStateException("Requested ${output.absoluteFile}")
		output.parentFile?.mkdirs()
		output.createNewFile()
		// An existing file is overwritten, since FileOutputStream truncates it.
		val stream = FileOutputStream(output)
		tempBitmap.compress(Bitmap.CompressFormat.WEBP, 100, stream)
		stream.close()
		// Recycled only after compress has written it, so the bitmap is unusable afterwards.
		tempBitmap.recycle()
	}
}
