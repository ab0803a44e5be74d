package corruption

import androidx.datastore.core.CorruptionException

/** Decides what a data store reads in place of a file it could not parse: a value, or a throw. */
interface CorruptionRecovery {
    fun handleCorruption(ex: CorruptionException): Any
}
