package commands

import app.cache.RefreshMode
import app.datastore.AppComponents
import app.sheet.AbstractSheetContent
import kotlinx.coroutines.Job
import launch.CoroutineLauncher
import no.calvadex.mobile.restful.TraceId
import payment2.PaymentFlags
import paymenttasks.LoadPaymentMethodsWithFilterTask

/**
 * The step after the traveller set a new password on the city bike screen: the payment methods
 * are loaded again under it ([refreshMode] and [filter] as the screen asks), and [callback] takes
 * them (it keeps the new password for what follows).
 */
fun updatePassword(
    dataStoreManager: AppComponents,
    traceId: TraceId,
    callback: AbstractSheetContent,
    refreshMode: RefreshMode,
    filter: PaymentFlags,
): Job = CoroutineLauncher.launch(
    dataStoreManager,
    traceId,
    callback,
    LoadPaymentMethodsWithFilterTask(dataStoreManager, traceId, refreshMode, filter),
)
