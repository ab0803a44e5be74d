package runtime

import androidx.compose.runtime.MutableState

/** A state kept by `rememberSaveable`, as compiled code holds it: untyped. */
typealias SaveableState = MutableState<Any?>
