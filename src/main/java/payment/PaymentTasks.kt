package payment

import android.content.Context
import app.cache.RefreshMode
import app.datastore.AppComponents
import app.model.parcel.PaymentReference
import no.calvadex.mobile.restful.TraceId
import payment2.PaymentFlags
import payment2.PaymentMethod
import kotlin.coroutines.Continuation

/*
 * The payment tasks in the form the payment settings hand them to launch.CoroutineLauncher: built
 * with the data-store manager, run later with the screen's context.
 */

/** [PaymentMethodRemover] as a task: removes [paymentOption]. */
fun PaymentMethodRemover(
    context: AppComponents,
    paymentOption: PaymentReference,
    traceId: TraceId,
): suspend (Context) -> Unit = { screen -> PaymentMethodRemover(screen, context, paymentOption, traceId) }

/** [PaymentMethodFilter] as a task: the payment methods that pass [additionalFlags]. */
fun PaymentMethodFilter(
    context: AppComponents,
    traceId: TraceId,
    mode: RefreshMode,
    additionalFlags: PaymentFlags,
): suspend (Context) -> List<PaymentMethod> = { screen -> PaymentMethodFilter(screen, context, traceId, mode, additionalFlags) }

/**
 * The same task in the form the compiled callers build it: a completion passed by them is not
 * used, since the suspend call carries its own.
 */
fun PaymentMethodFilter(
    context: AppComponents,
    traceId: TraceId,
    mode: RefreshMode,
    additionalFlags: PaymentFlags,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
): suspend (Context) -> List<PaymentMethod> = PaymentMethodFilter(context, traceId, mode, additionalFlags)

/** [PaymentReferenceRenamer] as a task: gives [paymentOption] the name [notes]. */
fun PaymentReferenceRenamer(
    context: AppComponents,
    paymentOption: PaymentReference,
    notes: String,
): suspend (Context) -> Unit = { screen -> PaymentReferenceRenamer(screen, context, paymentOption, notes) }
