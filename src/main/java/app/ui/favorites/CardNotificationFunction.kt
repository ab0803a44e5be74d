package app.ui.favorites

import android.view.View
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.view.module.CardNotificationPanel
import favorites.FavoriteSource
import no.calvadex.mobile.activity.fragment.ListRealtimeIntents

/**
 * Two single-call functions collapsed into one.
 *
 *  [kind] selects the behavior:
 *   0  openTicketCard: `(CardNotificationPanel) -> Unit`
 *   1  isCardPanel:    `(View) -> Boolean`
 */
class CardNotificationFunction(
    arity: Int,
    val kind: Int,
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * Kind 0 requires a CardNotificationPanel argument and throws otherwise; every other kind only
     * tests the argument's type.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val panel = p1 as CardNotificationPanel
                val context = panel.context
                context.startActivity(
                    ListRealtimeIntents.createIntent(
                        panel.context,
                        FavoriteSource.TICKET_CARD
                    )
                )
                // Unit is returned explicitly so the untyped invoke still satisfies the
                // Unit-returning signature.
                return Unit
            }

            else -> return p1 is CardNotificationPanel
        }
    }

    /**
     * Shared instances, both of arity 1, that callers reuse instead of building new ones.
     */
    companion object {
        @JvmField
        val openTicketCard = CardNotificationFunction(1, kind = 0)

        @JvmField
        val isCardPanel = CardNotificationFunction(1, kind = 1)

        /** [isCardPanel] typed as a view filter, as the favourites view filters its info cards with it. */
        @JvmField
        val FILTER: (View) -> Boolean = { view -> isCardPanel.invoke(view) as Boolean }

        /** [openTicketCard] under the name the favourites view's add-favourite card action uses. */
        @JvmField
        val ADD_ACTION: (CardNotificationPanel) -> Any? = openTicketCard
    }
}
