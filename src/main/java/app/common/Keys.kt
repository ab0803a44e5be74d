package app.common

import androidx.compose.ui.input.key.Key

/** The Compose key of this Android key code. */
fun Int.toKey(): Key = Key(this)
