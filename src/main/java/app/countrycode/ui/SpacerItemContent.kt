/*
 * Lazy-list item content that emits PeriodParser.spacer with the modifier c_2.c(c_2.a, 56f). It is
 * skipped when the changed flags give 16 after the 0x51 mask, and the stateless INSTANCE serves
 * every call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.countrycode.ui

import androidx.compose.foundation.layout.c_2
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import screens.PeriodParser

public class SpacerItemContent(arity: Int) : Lambda<Unit>(arity), (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition
        if ((changed and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            PeriodParser.spacer(composer, c_2.c(c_2.a, 56f))
        }
    }

    public companion object {
        @JvmField public val INSTANCE: SpacerItemContent = SpacerItemContent(3)
    }
}
