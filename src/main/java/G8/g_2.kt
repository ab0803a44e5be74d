package G8

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A row of one group of a grouped list (MultiLambda kind 9), in compiled form, for the entry at
 * the lazy list's index in [items]: the entry's label (read with [context]); a tap hands the entry
 * to [onClick]. A divider separates it from the next row of its [group].
 */
class g_2(
    @JvmField val items: List<*>,
    @JvmField val group: List<*>,
    @JvmField val context: Context,
    @JvmField val onClick: Function1<*, *>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val entry = items[index] as Q8.r_2
        @Suppress("UNCHECKED_CAST")
        val click = onClick as (Any?) -> Any?
        val row: @Composable () -> Unit = {
            Text(
                entry.label(context).toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { click(entry) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            )
            if (index < group.lastIndex) {
                HorizontalDivider()
            }
        }
        // Only the force bit of the caller's flags applies: the library calls compare their own
        // arguments.
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
