package G8

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The header item of one group of a grouped list (MultiLambda kind 9), in compiled form: the
 * group's [key] as a title; the group without a key has an empty header. [kind] is the selector
 * of the merged list lambdas, 0 for this header.
 */
class e_2(
    @JvmField val key: String?,
    @JvmField val kind: Int,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val header: @Composable () -> Unit = {
            if (key != null) {
                Text(
                    key,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
        // Only the force bit of the caller's flags applies: the library calls compare their own
        // arguments.
        @Suppress("UNCHECKED_CAST")
        (header as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
