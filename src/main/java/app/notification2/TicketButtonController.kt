/*
 * Button controller on ViewModelButtonBase. When its data arrives as LiveData, it keeps the
 * button's sublabel and click target in step with that data. The kind chooses the numeric code
 * passed to the base class and which summary SubLabelUpdater builds.
 */
package app.notification2

import android.content.Context
import androidx.lifecycle.LiveData as M_2
import app.datetime.picker.ObserverAdapter
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.callback.ViewModelButtonBase
import no.calvadex.mobile.activity.fragment.BaseScreenFragment
import no.calvadex.mobile.view.module.ElementButton

internal class TicketButtonController(
    private val context: Context,
    private val button: ElementButton,
    private val host: NotificationSettingsFragment,
    fragment: BaseScreenFragment,
    passwordErrorController: PasswordErrorController,
    offlineSnackbarController: OfflineSnackbarController?,
    private val kind: Int,
) : ViewModelButtonBase<M_2<*>>(
    context,
    fragment,
    passwordErrorController,
    offlineSnackbarController,
    button,
    if (kind == 1) 4003 else 4089,
    null,
    192,
) {

    /**
     * Each success registers a new observer bound to host.fragment's lifecycle; kind 0 maps to the
     * duration summary and every other kind to the selection summary.
     */
    override fun onSuccess(data: M_2<*>) {
        val sender = SubLabelUpdater(
            button,
            host,
            context,
            if (kind == 0) 0 else 1,
        )
        data.observe(
            host.fragment,
            ObserverAdapter(13, sender),
        )
    }
}
