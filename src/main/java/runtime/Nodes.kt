@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

/** Fails the composition: a layout node is emitted where the applier can't take one. */
fun invalidApplier(): Unit = androidx.compose.runtime.invalidApplier()

/** Sets [value] on the node being emitted by [composer] through [setter], when it changed. */
fun <T> updateNode(setter: ComposeUiNode.(T) -> Unit, composer: Composer, value: T) {
    Updater<ComposeUiNode>(composer).set(value, setter)
}

/** The composition locals in scope at the composer's position, in call form. */
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
