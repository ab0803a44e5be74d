package viewmodels

import androidx.lifecycle.ViewModel
import app.route.PurchaseDetailsState

/**
 * Holds the state of the purchase being confirmed, so that it survives a configuration change of
 * the confirmation screen. [PurchaseDetailsViewModelFactory] sets it when it builds the model.
 */
class PurchaseDetailsViewModel : ViewModel() {
    lateinit var state: PurchaseDetailsState
}
