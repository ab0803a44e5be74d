package viewmodels

import androidx.lifecycle.ViewModel
import app.datastore.AppComponents

/** The route card's view model; it keeps the app's data components for the card's work. */
class RouteViewModel(val dataStoreManager: AppComponents) : ViewModel()
