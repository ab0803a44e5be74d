package H8

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import no.calvadex.mobile.feature.migrationDoneInfo.MigrationDoneInfoContent
import no.calvadex.mobile.feature.migrationDoneInfo.MigrationDoneInfoFragment

/**
 * The body of the migration-done page in compiled form: the page of [fragment]. The saved-password
 * and saved-phone-number states are kept up to date by the page's lifecycle observer.
 */
class f_2(
    private val passwordSaved: MutableState<*>,
    private val context: Context,
    private val fragment: MigrationDoneInfoFragment,
    private val phoneNumberSaved: MutableState<*>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val page: @Composable () -> Unit = { MigrationDoneInfoContent(fragment) }
        @Suppress("UNCHECKED_CAST")
        (page as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
