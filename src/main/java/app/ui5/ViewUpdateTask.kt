/*
 * Runnable whose work is picked by kind, each kind casting target to the type it expects, so a
 * mismatched pair throws ClassCastException. The kinds refresh a ticket panel's clock text,
 * advance a side sheet's settling or post a one-time realtime refresh. Others refresh route views,
 * animate a popup icon, match a popup selector to its popup or lay out an input's edit text again.
 */
package app.ui5

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.context.JourneyDescriptions
import app.routecard.RouteSelectionView
import app.ui.DispatchRunnable
import callbacks.SideSheetHolder
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import no.calvadex.mobile.view.module.TicketCardPanel
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
import inputs.PopupController
import inputs.PopupSelector

class ViewUpdateTask(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val ticketCardPanel = target as TicketCardPanel
                val binding = ticketCardPanel.binding
                val currentTimeMillis = System.currentTimeMillis()
                val context = ticketCardPanel.context
                val text = JourneyDescriptions.formatTimestampDefaults(currentTimeMillis, context, false, false, true, 6)
                binding.timeText.setText(text)
            }
            1 -> {
                val sideSheetHolder = target as SideSheetHolder
                // Cleared before anything else, so the holder shows no runnable pending while this
                // one runs.
                sideSheetHolder.runnablePosted = false
                val sideSheetBehavior = sideSheetHolder.behavior as SideSheetBehavior<*>
                val dragHelper = sideSheetBehavior.viewDragHelper
                // While the drag helper is still settling, settling continues toward targetState.
                // Otherwise a behavior still in state 2 is moved straight to targetState.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sideSheetHolder.continueSettlingToState(sideSheetHolder.targetState)
                } else if (sideSheetBehavior.state == 2) {
                    sideSheetBehavior.setStateInternal(sideSheetHolder.targetState)
                }
            }
            2 -> {
                val realtimeFavoritesView = target as RealtimeFavoritesView
                // stateHolder guards the post: while it holds a runnable, further runs post
                // nothing.
                if (realtimeFavoritesView.stateHolder == null) {
                    val runnable = DispatchRunnable(realtimeFavoritesView, "onActivityResult", 2)
                    realtimeFavoritesView.stateHolder = runnable
                    realtimeFavoritesView.post(runnable)
                }
            }
            3 -> {
                val realtimeNearbyView = target as RealtimeNearbyView
                val binding = realtimeNearbyView.binding
                (binding.list as RecyclerView).visibility = 0
                (binding.title as TextView).visibility = 8
                if (realtimeNearbyView.stateHolder == null) {
                    val runnable = DispatchRunnable(realtimeNearbyView, "onActivityResult", 3)
                    realtimeNearbyView.stateHolder = runnable
                    realtimeNearbyView.post(runnable)
                }
            }
            4 -> (target as RouteSelectionView).refreshViews()
            5 -> (target as PopupController).animateIcon(true)
            6 -> {
                val popupSelector = target as PopupSelector
                val isPopupShowing = popupSelector.popup.isPopupShowing
                // The selector's visibility and its dirty flag both follow whether the popup is
                // showing.
                popupSelector.setVisible(isPopupShowing)
                popupSelector.popupDirty = isPopupShowing
            }
            else -> (target as TextInputLayout).editText!!.requestLayout()
        }
    }
}
