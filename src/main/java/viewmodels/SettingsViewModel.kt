package viewmodels

import androidx.lifecycle.ViewModel
import app.datastore.AppComponents

/** The settings screen's view model; it keeps the app's data components for the screen's work. */
class SettingsViewModel(val dataStoreManager: AppComponents) : ViewModel()
