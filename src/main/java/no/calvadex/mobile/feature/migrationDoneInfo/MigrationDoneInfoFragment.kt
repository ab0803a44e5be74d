/*
 * Shows a full-screen Compose info page. When the content calls continueToMainActivity, it starts
 * MainActivity and finishes the host activity. Before super.onCreate it registers a password-error
 * dialog controller and an offline snackbar controller through addController.
 */
package no.calvadex.mobile.feature.migrationDoneInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.controller.fragment.FragmentControllerBase

class MigrationDoneInfoFragment : FragmentControllerBase() {

    lateinit var dialogController: PasswordErrorController
    lateinit var offlineSnackbarController: OfflineSnackbarController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(inflater.context).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setContent { MigrationDoneInfoContent(fragment = this@MigrationDoneInfoFragment) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both controllers are added before super.onCreate, so they are already registered when
        // the base class's onCreate runs.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        super.onCreate(savedInstanceState)
    }

    fun continueToMainActivity() {
        // If the fragment is detached, this returns quietly: no activity is started and nothing is
        // finished.
        val ctx = context ?: return
        startActivity(MainActivity.createIntent(ctx, false))
        // Finishing the host removes this screen from the task, so pressing back from MainActivity
        // does not return here.
        activity?.finish()
    }
}
