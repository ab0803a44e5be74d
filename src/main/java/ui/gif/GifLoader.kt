/*
 * Runs as a suspend block. It copies the given byte stream into a cache file named fileName,
 * decodes that file with ImageDecoder into an AnimatedImageDrawable and sets it on the view on the
 * main dispatcher. It then launches AnimatedImageStarter in the caller's scope. Any exception
 * marks the view invalid, and the cache file is deleted whether decoding succeeds or not.
 */
package ui.gif

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.view.gif.AnimatedImageDrawableGifView

class GifLoader(
	private val context: Context,
	private val fileName: String,
	private val stream: ByteArrayInputStream,
	private val view: AnimatedImageDrawableGifView,
)
: suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		val context = this.context

		try {
			val file = File("${context.cacheDir}/${this.fileName}")
			val fileOutputStream = FileOutputStream(file)
			this.stream.use { inputStream ->
				fileOutputStream.use { outputStream ->
					val buffer = ByteArray(8192)
					// read returns -1 at the end of the stream, and only the bytesRead bytes are
					// written, so a short last read adds no stale buffer bytes.
					var bytesRead = inputStream.read(buffer)
					while (bytesRead >= 0) {
						outputStream.write(buffer, 0, bytesRead)
						bytesRead = inputStream.read(buffer)
					}
				}
			}

			val source = ImageDecoder.createSource(file)
			// An image that decodes to a drawable that is not animated fails this cast, and the
			// catch below handles it like a decode error.
			val drawable = ImageDecoder.decodeDrawable(source) as AnimatedImageDrawable
			withContext(Dispatchers.Main) {
				this@GifLoader.view.animatedDrawable = drawable
				this@GifLoader.view.setImageDrawable(drawable)
			}

			scope.launch(
				Dispatchers.Main,
				block = AnimatedImageStarter(this.view),
			)
		} catch (e: Exception) {
			// Decoding failed, so the view has nothing to play
			this.view.isValid = false
		} finally {
			// Runs even when the copy failed partway. delete on a file that was never created
			// simply returns false.
			File("${context.cacheDir}/${this.fileName}").delete()
		}
	}
}
