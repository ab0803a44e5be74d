package storage

import androidx.datastore.core.okio.OkioStorage
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import okio.FileSystem
import okio.Path

/** The file storage behind a preferences data store. */
typealias PreferenceFlowSource = OkioStorage<Preferences>

/**
 * Storage for preferences kept in [fileSystem] at the path [producePath] gives, read and written in
 * the preferences file format.
 */
fun PreferenceFlowSource(fileSystem: FileSystem, producePath: () -> Path): PreferenceFlowSource =
    OkioStorage(fileSystem, PreferencesSerializer, producePath = producePath)
