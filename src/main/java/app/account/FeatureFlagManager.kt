package app.account

import android.content.Context
import androidx.compose.runtime.mutableStateMapOf
import app.network.FeatureFlagClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.calvadex.mobile.restful.TraceId
import util.StringUtils

/**
 * The app's feature flags as last read. [isEnabled] answers from memory: false until [refresh]
 * has read the flag. A flag is on when either of its sources (the remote configuration, the
 * server's feature endpoint through [provider]) has it on; a source that fails counts as off.
 */
class FeatureFlagManager(
    private val context: Context,
    @JvmField val provider: FeatureFlagClient,
) {
    // Compose state, so that screens reading a flag while composing are recomposed when it changes.
    private val states = mutableStateMapOf<FeatureFlag, Boolean>()

    // The server read blocks, so the reads run on the IO dispatcher; one failed refresh does not
    // stop the next.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun isEnabled(flag: FeatureFlag): Boolean = states[flag] ?: false

    /** Reads every flag again from its sources, in the background, under one new trace id. */
    fun refresh(context: Context = this.context) {
        val traceId = TraceId(StringUtils.appendRandomId(StringBuilder("kkdroid-")))
        scope.launch {
            for (flag in FeatureFlag.entries) {
                var enabled = false
                for (source in FeatureFlagSource.entries) {
                    enabled = read(source, flag, context, traceId) || enabled
                }
                states[flag] = enabled
            }
        }
    }

    private suspend fun read(source: FeatureFlagSource, flag: FeatureFlag, context: Context, traceId: TraceId): Boolean {
        // FeatureFlagLoader is a suspend lambda taking the Context; it reports failures as false.
        @Suppress("UNCHECKED_CAST")
        val loader = FeatureFlagLoader(source, flag, this, traceId, null) as suspend (Context) -> Any?
        return loader(context) as Boolean
    }
}
