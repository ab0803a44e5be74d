package app.purchase

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.lifecycleScope
import app.account.AppDataManager
import app.cache.RefreshMode
import app.products.ActionQuery
import app.ticket2.TicketProduct
import app.ui2.AppLog
import extensions.isAlive
import extensions.isStateSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calvadex.mobile.view.module.ClickableRow
import util.dpToPx

/** The checks a purchase sheet makes before it buys a product. */
object PurchaseActions {
    /**
     * Whether [product] can be bought from [sheet] now: the sheet is still shown and the product
     * is within its validity window (one outside it only shows its validity text).
     */
    @JvmStatic
    fun canPurchaseProduct(product: TicketProduct, sheet: PurchaseBottomSheet): Boolean =
        sheet.isAlive() && product.isValidNow
}

/**
 * The purchase sheet's choices: the actions (what can be bought) are read from the catalogue off
 * the main thread, then each action of the sheet's [PurchaseBottomSheet.primaryFilter] becomes a
 * row that buys it as the sheet's purchase type, and the rows of [PurchaseBottomSheet.buildActions]
 * follow.
 */
internal fun PurchaseBottomSheet.showActions() {
    val context = context ?: return
    val dataStoreManager = dataStoreManager
    val traceId = traceId
    viewLifecycleOwner.lifecycleScope.launch {
        val actions = try {
            withContext(Dispatchers.IO) {
                AppDataManager.loadActions(dataStoreManager, context, traceId, ActionQuery(), RefreshMode.WITH_FALLBACK)
            }
        } catch (e: Exception) {
            AppLog.logErrorWithThrowable("PurchaseBottomSheet", "Could not read the actions", e, traceId, true)
            return@launch
        }
        if (!isStateSafe) return@launch
        val container = binding.ElementContainer
        container.removeAllViews()
        actions.filter(primaryFilter, null).forEachIndexed { index, action ->
            val row = ClickableRow(context)
            row.setLabelText(action.name)
            row.setTopBorder(index == 0)
            row.setBottomBorder(true)
            action.decodeIcon(dpToPx(24, context))?.let { row.leftIcon = BitmapDrawable(resources, it) }
            row.setOnClickListener { pay(purchaseType, action) }
            container.addView(row)
        }
        buildActions(actions).forEach { container.addView(it) }
    }
}
