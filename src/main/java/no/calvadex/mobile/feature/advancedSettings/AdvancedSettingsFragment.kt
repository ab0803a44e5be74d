/*
 * Hosts the advanced settings screen in Compose. Its clear-cache action starts a sync task over
 * all product types through CoroutineLauncher, with an ActionCallback tied to the password-error
 * dialog and offline snackbar controllers. Those controllers are created in onCreate, so
 * clearCache depends on onCreate having run first.
 */
package no.calvadex.mobile.feature.advancedSettings

import app.account.ProductSyncTask
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.settings.ui.AdvancedSettingsComposable
import app.cache.CacheType as ProductType
import launch.CoroutineLauncher
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import app.purchase.ActionCallback
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController

class AdvancedSettingsFragment() : FragmentControllerBase() {
    companion object {
        const val TAG = "no.calvadex.mobile.feature.advancedSettings.AdvancedSettingsFragment"
    }

    lateinit var dialogController: PasswordErrorController
    lateinit var offlineSnackbarController: OfflineSnackbarController

    override fun onCreate(savedInstanceState: Bundle?) {
        // The lateinit fields are set here, and reading either one before onCreate throws.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        val context = inflater.context
        return ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The Compose lambda captures the inflater's context, which clearCache later passes to
            // ActionCallback.
            setContent {
                AdvancedSettingsComposable(
                    onClearCache = { clearCache(context) }
                )
            }
        }
    }

    // Re-syncs every product type.
    fun clearCache(context: Context) {
        // ProductType is an alias for CacheType, so this array holds every one of its entries.
        val productTypes = ProductType.entries.toTypedArray()
        val actionCallback = ActionCallback(
            context,
            this,
            dialogController,
            offlineSnackbarController,
            1
        )
        CoroutineLauncher.launch(
            dataStoreManager,
            fragmentTraceId,
            actionCallback,
            ProductSyncTask(fragmentTraceId, productTypes, null)
        )
    }
}
