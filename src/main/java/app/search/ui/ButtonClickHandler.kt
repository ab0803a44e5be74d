/*
 * Dispatches a click on kind to one of seven actions, casting the two captured arguments to the
 * types that action needs. Kind 0 opens the offline page, then swaps the owner's places once and
 * springs both rows past each other. SlideAnimationListener later snaps the rows back and clears
 * the swapped flag. The other kinds hide a row, run an action, forward a switch state, open
 * situations, run a throttled listener or pass a bike item on.
 */
package app.search.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.adapter.SearchItemDelegate
import app.binding.ImageTextBinding
import app.bridge.NotificationAction as BridgeOption
import app.browser.openWithTrace
import app.ui5.OfflinePanelHost
import app.deviations.SituationIntent
import util.StringUtils
import app.travel.adapter2.ResultsAdapterDelegate
import app.search.ui.PlaceSelectorView as LogFlags
import app.sheet.AbstractSheetContent as FavoritesContent
import app.click.ThrottledClick
import bike.BikeViewHolder
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton

// The kind selects which click action runs on the two captured arguments.
class ButtonClickHandler(
    val kind: Int,
    val firstArg: Any,
    val secondArg: Any,
) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // If kind and argument types do not match, the first cast in that branch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val context = firstArg as Context
                val owner = secondArg as LogFlags
                val tag = StringUtils.build(StringBuilder("kkdroid-"))
                val traceId = TraceId(tag)
                val url = context.getString(R.string.url_entur_offline)
                openWithTrace(context, url, traceId)
                // Swap the places once, sliding both rows past each other and turning the arrow.
                if (!owner.swapped) {
                    val controller = owner.controller
                    // These descriptions are set before the exchange, so fromView gets the old
                    // from name and fromClear gets the old to name.
                    controller.fromView.contentDescription = owner.fromPlace?.name
                    controller.fromClear.contentDescription = owner.toPlace?.name
                    // The flag is raised first, so further clicks skip this block until a from-row
                    // end listener clears it.
                    owner.swapped = true
                    val oldToPlace = owner.toPlace
                    val oldFromPlace = owner.fromPlace
                    owner.toPlace = oldFromPlace
                    owner.fromPlace = oldToPlace
                    // Listeners receive the places as they were before the swap: old from first,
                    // old to second.
                    owner.onPlacesSwapped.invoke(oldFromPlace, oldToPlace)
                    // The offset is the row height plus the card height. For example, 48 + 8 = 56
                    // px, so the from views spring to +56 and the to views to −56, and each row
                    // lands on the other.
                    val slideOffset =
                        (controller.fromView.height + controller.fromCard.height).toFloat()
                    for (view in listOf(
                        controller.fromPlaceText,
                        controller.fromPlaceSubtext,
                        controller.fromTransportIcon,
                        controller.fromPositionIcon,
                    )) {
                        val animator = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, slideOffset)
                        // Type 0 listeners undo the shift, rebind the from row and clear swapped.
                        // Type 1 listeners do the same for the to row but leave the flag alone.
                        animator.addEndListener(SlideAnimationListener(view, slideOffset, owner, 0))
                        animator.start()
                    }
                    for (view in listOf(
                        controller.toPlaceText,
                        controller.toPlaceSubtext,
                        controller.firstIcon,
                        controller.toPositionIcon,
                    )) {
                        val animator = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y, -slideOffset)
                        animator.addEndListener(SlideAnimationListener(view, slideOffset, owner, 1))
                        animator.start()
                    }
                    // The arrow starts from 0° on each swap and settles at 180°.
                    SpringAnimation(controller.arrowIcon, DynamicAnimation.ROTATION, 180f).apply {
                        setStartValue(0f)
                        spring.stiffness = 500f
                        start()
                    }
                }
            }
            1 -> {
                val itemBinding = firstArg as ImageTextBinding
                val delegate = secondArg as ResultsAdapterDelegate
                (itemBinding.root as RelativeLayout).visibility = View.GONE
                delegate.host.invoke()
                // This only works if dataSource is an Activity. The ?. chain skips the write when
                // getPreferences gives null.
                val preferences = (delegate.dataSource as Activity).getPreferences(Context.MODE_PRIVATE)
                preferences?.edit()?.putBoolean("infoMessage", true)?.apply()
            }
            2 -> {
                val zoneAdapter = secondArg as CardNotificationPanel
                val option = firstArg as BridgeOption
                // The cast only checks that action is a one-argument function. A function
                // expecting another parameter type fails when it is invoked.
                val callback = option.action as (CardNotificationPanel) -> Unit
                callback.invoke(zoneAdapter)
            }
            3 -> {
                val controller = firstArg as OfflinePanelHost
                val button = secondArg as ElementButton
                // Nothing happens when the host has no listener.
                controller.listener?.onSwitchChanged(button.isSwitchChecked)
            }
            4 -> {
                val target = firstArg as FavoritesContent
                val trips = secondArg as List<*>
                // backing must be a Context, because it both builds the intent and starts the
                // activity.
                val context = target.backing as Context
                val intent = SituationIntent.createIntent(context, trips)
                context.startActivity(intent)
            }
            5 -> {
                val delegate = firstArg as ThrottledClick
                val listener = secondArg as View.OnClickListener
                // The wrapped listener runs before the click is registered with the
                // ThrottledClick.
                listener.onClick(clickedView)
                delegate.registerClick(1)
            }
            else -> {
                val delegate = firstArg as SearchItemDelegate
                val viewHolder = secondArg as BikeViewHolder
                // Every kind outside 0–5 lands here. A view holder with a null item throws
                // NullPointerException.
                delegate.clickListener.invoke(viewHolder.item!!)
            }
        }
    }
}
