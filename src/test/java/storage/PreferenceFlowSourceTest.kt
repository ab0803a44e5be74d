/*
 * Builds a Preferences DataStore on a PreferenceFlowSource over the real file system, with its
 * file in a temporary directory. The test writes one boolean, reads it back as the first value of
 * the data flow, and checks that the file is no longer empty. The store runs in a scope on
 * Dispatchers.IO. The finally block cancels that scope before it deletes the directory, whether or
 * not an assertion failed.
 */
package storage

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.file.Files

class PreferenceFlowSourceTest {
    @Test
    fun storedPreferencesAreWrittenToTheFileAndReadBack() {
        val dir = Files.createTempDirectory("prefs").toFile()
        val file = File(dir, "app_status.preferences_pb")
        val key = booleanPreferencesKey("AppStatusPref.updateNeeded")
        // SupervisorJob keeps one failed child from cancelling the store's other work in this
        // scope.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        try {
            val store = PreferenceDataStoreFactory.create(
                PreferenceFlowSource(FileSystem.SYSTEM) { file.absoluteFile.toOkioPath() },
                scope = scope
            )
            runBlocking {
                store.edit { it[key] = true }
                assertEquals(true, store.data.first()[key])
            }
            // A non-empty file shows that the edit reached the disk and was not only held in
            // memory.
            assertTrue(file.length() > 0)
        } finally {
            scope.cancel()
            dir.deleteRecursively()
        }
    }
}
