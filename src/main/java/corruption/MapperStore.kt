package corruption

import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import app.datastore.PreferenceMapper

/** Replaces a corrupt preferences file with the data its mapper produces. */
typealias MapperStore = ReplaceFileCorruptionHandler<Preferences>

/** The handler that asks [mapper] for the preferences to write over a corrupt file. */
fun MapperStore(mapper: PreferenceMapper): MapperStore =
    ReplaceFileCorruptionHandler { exception -> mapper(exception) as Preferences }
