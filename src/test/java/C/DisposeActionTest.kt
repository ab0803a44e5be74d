/*
 * Checks that d0_2 of kind 1, once disposed, runs the registry's dispose callback exactly once.
 */
package C

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import org.junit.Assert.assertEquals
import org.junit.Test

class DisposeActionTest {
    @Test
    fun kindOneDisposesTheRegistry() {
        var disposed = 0
        // Only the registry's own dispose callback increments the counter.
        val registry = DisposableSaveableStateRegistry(SaveableStateRegistry(null) { true }) { disposed++ }
        d0_2(registry, 1).dispose()
        assertEquals(1, disposed)
    }
}
