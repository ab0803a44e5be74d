package resources

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Resource lookups for composable content. */
object ViewFinder {
    /** The string resource [id] in the composition's current configuration. */
    @Composable
    fun stringFor(@StringRes id: Int): String = stringResource(id)
}
