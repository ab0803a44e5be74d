package ui.gif

import kotlinx.coroutines.CoroutineScope
import no.calvadex.mobile.view.gif.AnimatedImageDrawableGifView

/** Starts [view]'s animation; launched on the main thread, since it touches the view. */
class AnimatedImageStarter(private val view: AnimatedImageDrawableGifView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.start()
    }
}
