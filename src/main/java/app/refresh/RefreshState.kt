package app.refresh

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Whether a screen's pull-to-refresh shows as refreshing: [state] holds the flag the screen keeps
 * up to date, so the content recomposes when it changes.
 */
class RefreshState(refreshing: Boolean) {
    val state: MutableState<Boolean> = mutableStateOf(refreshing)
}
