/*
 * Composable content that renders one icon through IconRenderer.render, with its painter, text and
 * color all loaded from resources. It keeps no state, so the shared INSTANCE can be reused
 * wherever this lambda is needed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.countrycode.ui

import app.data2.ImportLock
import kotlin.jvm.internal.Lambda
import material.IconRenderer
import app.concurrency.IconLoader
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import strings.ViewFinder

public class EmptyStateContent(arity: Int) : Lambda<Unit>(arity), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            IconRenderer.render(IconLoader.load(2131230927, composer, 6), ViewFinder.getString(composer, 2131951698), null, ImportLock.color(composer, 2131100644), composer, 8, 4)
        }
    }

    public companion object {
        @JvmField public val INSTANCE: EmptyStateContent = EmptyStateContent(2)
    }
}
