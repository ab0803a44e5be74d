package no.calvadex.mobile.service.ticket

import android.content.Intent
import android.widget.RemoteViewsService
import dagger.hilt.android.AndroidEntryPoint
import app.datastore.AppComponents
import app.ui2.AppLog
import javax.inject.Inject
import app.widget.TicketWidgetFactory

/** RemoteViewsService providing the views shown in the ticket widget */
@AndroidEntryPoint
class TicketWidgetService : Hilt_TicketWidgetService() {
    /**
     * Injected by Hilt; onGetViewFactory checks that it is set before using it for logging.
     */
    @Inject
    lateinit var dataStoreManager: AppComponents

    // Binds the list items to the TicketWidgetFactory
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // Logging is initialised only when injection has happened.
        if (::dataStoreManager.isInitialized) {
            AppLog.initialize(dataStoreManager, applicationContext)
        }
        // The factory is built in either case.
        return TicketWidgetFactory(dataStoreManager, applicationContext, intent)
    }
}
