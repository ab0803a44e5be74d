/*
 * Toggles a realtime item's favorite state on click. An entity that isn't a favorite yet is saved
 * with a save task, and one that already is gets removed with a delete task. Either task runs
 * through CoroutineLauncher with a RealtimeFavoriteCallback built from the owning fragment's data
 * store, trace id and controllers.
 */
package no.calvadex.mobile.activity.fragment

import android.content.Context
import app.account.EntityDeleteTask
import app.account.EntitySaveTask as FavoriteAdder
import launch.CoroutineLauncher
import app.list.ViewExtensions
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

class RealtimeFavoriteActionHandler(
    private val favoriteFragment: NewRealtimeFavoriteFragment,
    private val context: Context
) : ViewExtensions<RealtimeFavoriteItem>() {
    /**
     * The favorite flag is read from the item's entity on every click, so repeated clicks take the
     * same branch until that flag changes.
     */
    override fun onFavoriteClick(position: Int, item: RealtimeFavoriteItem) {
        val entity = item.realtimeFavorite

        // Adds the entry as a favorite, or removes it when it already is one
        if (!entity.isFavorite) {
            // Both branches build the same callback except for its last argument, which is 0 here
            // for the save and 1 below for the delete, so the callback is told which action it
            // reports on.
            CoroutineLauncher.launch(
                favoriteFragment.dataStoreManager,
                favoriteFragment.fragmentTraceId,
                RealtimeFavoriteCallback(
                    context,
                    favoriteFragment,
                    item,
                    entity,
                    favoriteFragment.dialogController,
                    favoriteFragment.offlineSnackbarController,
                    0
                ),
                FavoriteAdder(entity, favoriteFragment.fragmentTraceId, null)
            )
        } else {
            CoroutineLauncher.launch(
                favoriteFragment.dataStoreManager,
                favoriteFragment.fragmentTraceId,
                RealtimeFavoriteCallback(
                    context,
                    favoriteFragment,
                    item,
                    entity,
                    favoriteFragment.dialogController,
                    favoriteFragment.offlineSnackbarController,
                    1
                ),
                EntityDeleteTask(
                    entity,
                    favoriteFragment.fragmentTraceId,
                    null
                )
            )
        }
    }

    override fun onPrepare() {}

}
