package app.payment

import app.datastore.AppComponents
import app.ui.DispatchRunnable
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView

// The realtime views as the shared data callback reads them: their pending refresh is the
// runnable they hold while one waits (stateHolder).

internal var RealtimeFavoritesView.refreshTask: DispatchRunnable?
    get() = stateHolder
    set(value) {
        stateHolder = value
    }

internal var RealtimeNearbyView.refreshTask: DispatchRunnable?
    get() = stateHolder
    set(value) {
        stateHolder = value
    }

internal fun RealtimeNearbyView.getDataStoreManager(): AppComponents = dataStoreManager

/** Shows the loaded favourites ([RealtimeFavoritesView.bindFavorites]). */
@Suppress("UNCHECKED_CAST")
internal fun RealtimeFavoritesView.showFavorites(items: List<*>) =
    RealtimeFavoritesView.bindFavorites(this, items as List<RealtimeFavoriteItem>)
