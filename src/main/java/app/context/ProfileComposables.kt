package app.context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Compiled-form entries to the ticket profile composables, for screens that pass the composer by hand. */
object ProfileComposables {
    /**
     * Compiled-form entry to [ProfileIndicator]: the label [text] of the traveller profile
     * [profileId], run with the caller's [composer].
     */
    @JvmStatic
    fun ProfileLabel(profileId: Int, text: String, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { ProfileIndicator(profileId, text) }
        // Only the force bit of the caller's flags applies to the wrapping lambda.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
