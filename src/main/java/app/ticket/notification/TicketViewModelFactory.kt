/*
 * Builds TicketViewModel instances with the components and context given at construction.
 */
package app.ticket.notification

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.datastore.AppComponents

class TicketViewModelFactory(
    val dataStoreManager: AppComponents, val context: Context
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts TicketViewModel or any supertype such as ViewModel; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(TicketViewModel::class.java)) {
            return TicketViewModel(dataStoreManager, context) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
