package app.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import java.io.IOException

/**
 * Emits empty preferences when reading fails with an [IOException], and re-throws anything else.
 */
internal suspend fun FlowCollector<Preferences>.ioErrorRecovery(t: Throwable) {
    // Only IOException is swallowed; corruption or cancellation errors still propagate to the
    // collector.
    if (t is IOException) emit(emptyPreferences()) else throw t
}

/**
 * The catch covers only upstream failures, not exceptions thrown by operators added after it.
 */
internal fun Flow<Preferences>.ioErrorRecovery(): Flow<Preferences> = catch { t -> ioErrorRecovery(t) }
