/*
 * Serves seven unrelated click targets with one listener: kind decides how target is cast and what
 * a click does, so the kind given at construction must match the object passed. The realtime
 * favorite branch flips the favorite and starts a coroutine whose result reaches a
 * FavoriteRefreshCallback. The two bottom-sheet branches identify the tapped row by the id of the
 * clicked view's grandparent ClickableRow and act on that id.
 */
package app.ui.favorites

import no.calvadex.mobile.activity.fragment.SettingsIntents
import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.account.EntitySaveTask
import app.account.EntitySaveTask as FavoriteAdder
import app.routecard.ProductSelectorView
import app.sheet2.ChangeTicketBottomSheet
import app.sheet2.MainNavigationBottomSheet
import launch.CoroutineLauncher
import inputs.PasswordVisibilityToggle
import inputs.PopupController
import inputs.PopupSelector
import no.calvadex.mobile.activity.EnterPickupCodeActivity
import no.calvadex.mobile.activity.InfoPageActivity
import no.calvadex.mobile.activity.ListInvalidPurchasesActivity
import no.calvadex.mobile.view.module.ClickableRow
import no.calvadex.mobile.view.module.realtime.RealtimeFavoriteItem

/**
 * One implementation for seven different click handlers.
 *
 *  [kind] selects the behavior in `onClick`:
 *   0  toggle and store a realtime favorite
 *   1  ProductSelectorView option
 *   2  PopupController clear text
 *   3  PopupSelector toggle
 *   4  PasswordVisibilityToggle toggle
 *   5  ChangeTicketBottomSheet row click
 *   other  MainNavigationBottomSheet row click
 */
class RowClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * v may be null; branches that need it reach it through a safe call or v!!.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // --- RealtimeFavoriteItem: toggle, then save or add the realtime favorite ---
            0 -> {
                val item = target as RealtimeFavoriteItem
                // The toggle is flipped before saving, so the stored favorite carries the new
                // state. FavoriteAdder is an import alias of EntitySaveTask, so both branches run
                // the same task class; they differ only in the callback kind, and kinds 1 and 2 of
                // FavoriteRefreshCallback both refresh the item's views.
                item.realtimeFavorite.isToggled =
                    !item.realtimeFavorite.isToggled
                val isFavorite = item.realtimeFavorite.isSaved
                val traceId = item.traceId
                if (isFavorite) {
                    CoroutineLauncher.launch(
                        item.dataStoreManager,
                        traceId,
                        FavoriteRefreshCallback(
                            item,
                            item.context,
                            1
                        ),
                        EntitySaveTask(
                            item.realtimeFavorite,
                            traceId,
                            null
                        )
                    )
                } else {
                    // Marked saved before the launch, so a second tap before the task finishes
                    // takes the first branch.
                    item.realtimeFavorite.isSaved = true
                    CoroutineLauncher.launch(
                        item.dataStoreManager,
                        traceId,
                        FavoriteRefreshCallback(
                            item,
                            item.context,
                            2
                        ),
                        FavoriteAdder(
                            item.realtimeFavorite,
                            traceId,
                            null
                        )
                    )
                }
            }
            // --- ProductSelectorView: option chosen ---
            1 -> {
                val view = target as ProductSelectorView
                // The chosen product is found by matching the clicked view among optionViews'
                // values; no match or a null key ends the click. Then the product is selected, the
                // view is marked, and onChanged fires last.
                val entry = view.optionViews.entries.find { it.value == v } ?: return
                val product = entry.key ?: return
                view.onProductSelected(product)
                view.onViewSelected(v!!)
                view.onChanged.invoke()
            }
            // --- PopupController: clear text field ---
            2 -> {
                val controller = target as PopupController
                // With no edit text nothing happens; after clearing, refreshState updates whatever
                // depends on the text.
                val searchInput = controller.editText
                if (searchInput != null) {
                    searchInput.text?.clear()
                    controller.refreshState()
                }
            }
            // --- PopupSelector: toggle popup ---
            3 -> {
                (target as PopupSelector).togglePopup()
            }
            // --- PasswordVisibilityToggle: toggle mask ---
            4 -> {
                val toggle = target as PasswordVisibilityToggle
                // The caret position is captured before the transformation method is swapped and
                // restored afterwards; a missing password view ends the click.
                val pos = toggle.passwordView?.selectionEnd ?: return
                // A masked field becomes plain, and any other state gets the shared password mask.
                if (toggle.passwordView?.transformationMethod is PasswordTransformationMethod) {
                    toggle.passwordView!!.transformationMethod = null
                } else {
                    toggle.passwordView!!.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // selectionEnd is -1 when the field has no selection, so the caret is restored
                // only for a real position.
                if (pos >= 0) {
                    toggle.passwordView!!.setSelection(pos)
                }
                toggle.refreshState()
            }
            // --- ChangeTicketBottomSheet: dispatch to target fragment ---
            5 -> {
                val sheet = target as ChangeTicketBottomSheet
                // The tapped row is the clicked view's grandparent. Its id chooses the result code
                // delivered straight to the target fragment's onActivityResult with RESULT_OK and
                // no data; an unmatched id sends nothing and leaves the sheet open.
                val rowId = (v?.parent?.parent as? ClickableRow)?.id
                when (rowId) {
                    2131362420 -> {
                        sheet.targetFragment
                            ?.onActivityResult(
                                4087,
                                Activity.RESULT_OK,
                                null
                            )
                        // dismissAllowingStateLoss lets the sheet close even after its state has
                        // been saved.
                        sheet.dismissAllowingStateLoss()
                    }

                    2131362424 -> {
                        sheet.targetFragment
                            ?.onActivityResult(
                                4095,
                                Activity.RESULT_OK,
                                null
                            )
                        sheet.dismissAllowingStateLoss()
                    }
                }
            }
            // --- MainNavigationBottomSheet: drawer menu row ---
            else -> {
                val sheet = target as MainNavigationBottomSheet
                val rowId = (v?.parent?.parent as? ClickableRow)?.id
                when (rowId) {
                    2131362423 -> {
                        // With no activity nothing is started, but the sheet is still dismissed
                        // below.
                        val host = sheet.activity
                        host?.startActivity(
                            Intent(v!!.context, EnterPickupCodeActivity::class.java)
                        )
                    }

                    2131362425 -> {
                        val host = sheet.activity
                        host?.startActivity(
                            Intent(v!!.context, InfoPageActivity::class.java)
                        )
                    }

                    2131362430 -> {
                        val host = sheet.activity
                        host?.startActivity(
                            SettingsIntents.createIntent(
                                v!!.context,
                                ""
                            )
                        )
                    }

                    2131362426 -> {
                        val host = sheet.activity
                        host?.startActivity(
                            Intent(v!!.context, ListInvalidPurchasesActivity::class.java)
                        )
                    }
                }
                // Unlike the change-ticket sheet, this sheet closes on every click, including rows
                // whose id matches none above.
                sheet.dismissAllowingStateLoss()
            }
        }
    }
}
