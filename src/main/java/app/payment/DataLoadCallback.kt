/*
 * Receives the results and lifecycle events of a progress-reporting data request and applies them
 * to one of several screens, chosen by the integer kind each constructor fixes. Every constructor
 * stores kind, an owner and a source, and each override casts those two to what its kind expects.
 * The kinds are payment-method lists (0 and 2), cloud backup devices (1), saved cards (3),
 * third-party launcher details (4), a ticket's live data (5), and realtime favorites and nearby
 * stops (6 and 7). The error and finish overrides clear the realtime views' refresh task and
 * loading state before deferring to the base request.
 */
package app.payment

import actions.ViewAction
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData as M_2
import androidx.recyclerview.widget.RecyclerView
import network.request.ProgressFragmentRequest as BaseDataCallback
import app.ui3.FragmentErrorStateHandler as OfflinePageController
import app.ui3.ErrorStateHandler as PageController
import app.ui3.PasswordErrorController as ProgressController
import datastore.DataStoreRequests
import extensions.isAlive
import rows.RowPlacement as GroupPosition
import app.concurrency.IconLoader
import kotlin.jvm.internal.Ref
import app.products.ProductFilter as LauncherInfo
import app.ui2.AppLog
import app.account.NearbyStopsLoader as LoadOptions
import nearby.NearbyResultHandler
import no.calvadex.mobile.activity.fragment.ListRestoreFragment
import no.calvadex.mobile.activity.fragment.PickNewPaymentFragment
import no.calvadex.mobile.activity.fragment.PickPaymentFragment
import no.calvadex.mobile.activity.fragment.ThirdPartyLauncherFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton
import no.calvadex.mobile.view.module.realtime.RealtimeFavoritesView
import no.calvadex.mobile.view.module.realtime.RealtimeNearbyView
import observers.LambdaObserver
import app.bridge.NotificationAction as PanelButton
import payment2.PaymentMethod
import purchase.FailureHandler
import app.model.parcel.PaymentReference as SavedPaymentCard
import app.model.parcel.ThirdPartyLauncherDetails
import app.model.parcel.ThirdPartyLauncherRequest
import app.ui.DispatchRunnable as RefreshTask
import results.PaymentRowClickListener
import rows.CheckableRow
import android.text.TextUtils as Texts
import tickets.TicketSession
import app.compose.MultiActionLambda as TicketUpdateHandler

class DataLoadCallback : BaseDataCallback {
    /**
     * The generic constructor takes kind from its argument. Every other constructor fixes it at 1,
     * 2, 4, 5, 6 or 7.
     */
    val kind: Int
    /**
     * owner holds the Context when built by the generic or list-restore constructor, and the
     * fragment or view for kinds 4 to 7. source holds the other object each kind needs.
     */
    val owner: Any?
    val source: Any?

    private fun reset() {}

    /**
     * Kind 5 hides the loading view (8 is View.GONE) and shows the error on the offline page after
     * the base handling. Kinds 6 and 7 drop the pending refresh task and end their own loading
     * state before the base handling.
     */
    override fun onAppError(e1: AppException) {
        when (kind) {
            5 -> {
                super.onAppError(e1)
                val fragment = owner as ViewTicketFragment
                fragment.binding.loadingView.visibility = 8
                fragment.offlinePageController.showError(e1, 0, null)
            }
            6 -> {
                val view = owner as RealtimeFavoritesView
                view.refreshTask = null
                view.onLoadFinished()
                super.onAppError(e1)
            }
            7 -> {
                val view = owner as RealtimeNearbyView
                view.refreshTask = null
                RealtimeNearbyView.finishLoading(view)
                super.onAppError(e1)
            }
            else -> super.onAppError(e1)
        }
    }

    /**
     * Kinds 6 and 7 end their view's own loading state first, then the base request's.
     */
    override fun onFinished() {
        val host = owner
        when (kind) {
            6 -> {
                (host as RealtimeFavoritesView).onLoadFinished()
                super.onFinished()
            }
            7 -> {
                RealtimeNearbyView.finishLoading(host as RealtimeNearbyView)
                super.onFinished()
            }
            else -> super.onFinished()
        }
    }

    /**
     * o is cast per kind: a list for kinds 0, 1, 2, 3, 6 and the fallback, a product filter for 4,
     * and live data for 5. A wrong type fails with a ClassCastException.
     */
    override fun onData(o: Any?) {
        val host = source
        val context = owner
        when (kind) {
            0 -> {
                val tickets = o as List<*>
                val fragment = host as PickNewPaymentBottomSheet
                // Data that arrives after the sheet is no longer alive is dropped. The group is
                // emptied first, so a repeated load replaces the rows instead of adding to them.
                if (fragment.isAlive()) {
                    fragment.requireBinding().paymentGrp.removeAllViews()
                    for ((index, ticket) in tickets.withIndex()) {
                        val validator = ticket as PaymentMethod
                        val row = ElementButton(context as Context).apply {
                            setLabel(validator.getName())
                            setLeftLargeColouredIcon(
                                IconLoader.load(validator.getIcon(), context),
                            )
                            // The tag keeps the PaymentMethod on the row. Row placement is derived
                            // from the row's index within the full list.
                            tag = validator
                            setSubLabel(validator.getDescription(context))
                            applyRowPlacement(
                                GroupPosition.positionInList(
                                    index,
                                    tickets,
                                ),
                            )
                            // On click, ActionClickListener kind 0 reads back this callback's
                            // owner and source, so they must stay the Context and the sheet.
                            setOnClickListener(
                                ActionClickListener(
                                    payload = this@DataLoadCallback,
                                    host = this,
                                    extra = validator,
                                    kind = 0,
                                ),
                            )
                        }
                        fragment.requireBinding().paymentGrp.addView(row)
                    }
                    // 0 is View.VISIBLE. The content appears only after all rows have been added.
                    fragment.requireBinding().content.visibility = 0
                }
            }
            1 -> {
                // The device list is stored on the fragment, then read back from it for the log,
                // then drawn with the owner Context.
                @Suppress("UNCHECKED_CAST") val devices = o as List<app.cloud.DeviceSelection>
                (host as ListRestoreFragment).setCloudValidCloudDeviceList(devices)
                AppLog.log(
                    "ListRestoreFragment",
                    "Got cloudValidCloudDeviceList=" + host.getCloudValidCloudDeviceList().toString() + " for backup",
                    host.fragmentTraceId,
                    true,
                )
                host.drawCloudDevices(context as Context)
            }
            // Kind 2 builds rows the same way as kind 0, on the full-screen fragment, with
            // PaymentRowClickListener handling clicks.
            2 -> {
                val tickets = o as List<*>
                val fragment = host as PickNewPaymentFragment
                if (fragment.isAlive()) {
                    fragment.getBinding().paymentGrp.removeAllViews()
                    for ((index, ticket) in tickets.withIndex()) {
                        val validator = ticket as PaymentMethod
                        val row = ElementButton(context as Context).apply {
                            setLabel(validator.getName())
                            setLeftLargeColouredIcon(
                                IconLoader.load(validator.getIcon(), context),
                            )
                            tag = validator
                            setSubLabel(validator.getDescription(context))
                            applyRowPlacement(
                                GroupPosition.positionInList(
                                    index,
                                    tickets,
                                ),
                            )
                            setOnClickListener(
                                PaymentRowClickListener(
                                    this@DataLoadCallback,
                                    validator,
                                    fragment,
                                    this,
                                    3,
                                ),
                            )
                        }
                        fragment.getBinding().paymentGrp.addView(row)
                    }
                    fragment.getBinding().content.visibility = 0
                }
            }
            3 -> {
                val methods = o as List<SavedPaymentCard>
                val fragment = host as PickPaymentFragment
                // Cards appear in PaymentComparator order. The first gets the top group position
                // and every later one the center position. A row is checked when its card equals
                // the query's selected card.
                for ((index, method) in methods.sortedWith(PaymentComparator(19)).withIndex()) {
                    val tile = CheckableRow(context as Context)
                    val methodName = method.getLabel(context)
                    val expiredAtMillis = method.expiry
                    // With no expiry the suffix is empty and the card gets no warning.
                    val expirationSuffix = if (expiredAtMillis == null) {
                        ""
                    } else {
                        ", ${method.expiryText}"
                    }
                    // Cards expiring within 30 days get a red warning suffix
                    val subtitleText = if (expiredAtMillis != null && expiredAtMillis.toLong() < System.currentTimeMillis() + 2592000000L) {
                        // 2592000000 ms is 30 days (30 × 86,400,000). Any expiry before now plus
                        // 30 days gets the warning, including one already in the past.
                        val expiringText = context.getString(2131952116)
                        val value = methodName + expirationSuffix + ", " + expiringText
                        SpannableString(value).apply {
                            // The span covers only the appended warning text. For a 40-character
                            // value ending in a 10-character warning, it runs from 30 to 40.
                            // -65536 is opaque red (0xFFFF0000), and 33 is
                            // SPAN_EXCLUSIVE_EXCLUSIVE.
                            setSpan(ForegroundColorSpan(-65536), value.length - expiringText.length, value.length, 33)
                        }
                    } else {
                        SpannableString(Texts.concat(methodName, expirationSuffix))
                    }
                    tile.setText(subtitleText)
                    tile.setGroupPosition(if (index == 0) GroupPosition.TOP else GroupPosition.CENTER)
                    tile.setChecked(method == fragment.pickPaymentQuery.selectedCard)
                    tile.setOnClickListener(CardClickListener(22, fragment, method))
                    fragment.getBinding().paymentList.addView(tile)
                }
                fragment.getBinding().content.visibility = 0
            }
            // For kind 4, owner is the fragment and source the request it was built with. The
            // content is made visible before the details are drawn.
            4 -> {
                val controls = o as LauncherInfo
                val fragment = context as ThirdPartyLauncherFragment
                fragment.setContentVisible(true)
                fragment.setAndDrawDetails(ThirdPartyLauncherDetails(host as ThirdPartyLauncherRequest, controls))
            }
            // Only while the fragment is alive, the delivered live data gets the fragment's view
            // lifecycle owner and an observer wrapping the update handler. The handler shares a
            // BooleanRef that starts true, along with the ticket session.
            5 -> {
                val liveData = o as M_2<Any?>
                val fragment = context as ViewTicketFragment
                if (fragment.isAlive()) {
                    val init = Ref.BooleanRef()
                    init.element = true
                    liveData.f(
                        fragment.viewLifecycleOwner,
                        LambdaObserver(
                            10,
                            TicketUpdateHandler(
                                fragment,
                                init,
                                host as TicketSession,
                                4,
                            ),
                        ),
                    )
                }
            }
            // Favorites are shown even when the list is empty. An empty list is then only logged,
            // and no next refresh is scheduled.
            6 -> {
                val prices = o as List<*>
                val view = context as RealtimeFavoritesView
                view.showFavorites(prices)
                if (prices.isEmpty()) {
                    AppLog.log(
                        "RealtimeFavoritesView",
                        "Fikk tom liste av RealtimeFavorite, s\u00e5 gj\u00f8r ikke noe ny oppdatering",
                        view.traceId,
                        true,
                    )
                } else if ((host as RefreshTask).handled) {
                    // A new refresh task is posted 30 seconds (30000 ms) later, but only when the
                    // task that started this load reports handled. The task is stored on the view,
                    // where the error paths clear it.
                    val callback = RefreshTask(view, "self.onResult()", 2)
                    view.refreshTask = callback
                    view.postDelayed(callback, 30000L)
                }
            }
            else -> {
                // Kind 7 and any unmatched kind end here. A non-empty list hides the empty
                // container, shows the recycler and hands the list to NearbyResultHandler through
                // a nearby load.
                val nearby = o as List<*>
                if (nearby.isNotEmpty()) {
                    val view = context as RealtimeNearbyView
                    val binding = view.binding
                    (binding.emptyContainer as LinearLayout).visibility = 8
                    (binding.recycler as RecyclerView).visibility = 0
                    val store = view.getDataStoreManager()
                    val traceId = view.traceId
                    val item = NearbyResultHandler(nearby, view, view.getContext())
                    DataStoreRequests.loadNearby(
                        store,
                        traceId,
                        item,
                        LoadOptions(false, null),
                    )
                    // Uses the same 30-second rescheduling rule as kind 6.
                    if ((host as RefreshTask).handled) {
                        val callback = RefreshTask(view, "self.onResult()", 3)
                        view.refreshTask = callback
                        view.postDelayed(callback, 30000L)
                    }
                } else {
                    val view = context as RealtimeNearbyView
                    AppLog.log(
                        "RealtimeNearbyView",
                        "Fikk tom liste av nearby RealtimeFavorite, s\u00e5 gj\u00f8r ikke ny oppdatering",
                        view.traceId,
                        true,
                    )
                    // The empty-state panel is built only while the view has a context. The
                    // container is cleared first, so repeated empty results leave a single panel,
                    // which offers one action.
                    view.getContext()?.let { localContext ->
                        val binding = view.binding
                        (binding.emptyContainer as LinearLayout).removeAllViews()
                        val panel = CardNotificationPanel(localContext, null).apply {
                            setTitle(localContext.getString(2131952766))
                            setMessage(localContext.getString(2131952765))
                            setActions(PanelButton(localContext.getString(2131952002), ViewAction(view, 28)), null)
                            visibility = 0
                        }
                        val layout = view.binding
                        (layout.emptyContainer as LinearLayout).addView(panel)
                        val changedLayout = view.binding
                        (changedLayout.emptyContainer as LinearLayout).visibility = 0
                    }
                }
            }
        }
    }

    // The base request reports a load's start and end as onShow and onHide; this callback takes
    // them as onStarted and onFinished.
    override fun onShow() = onStarted()

    /**
     * The base request reports a load's end as onHide, which is taken as onFinished.
     */
    override fun onHide() = onFinished()

    /**
     * Kind 6 never passes the start signal to the base request. Kind 7 passes it only when its
     * view has no refresh task.
     */
    override fun onStarted() {
        when (kind) {
            6 -> Unit
            7 -> if ((owner as RealtimeNearbyView).refreshTask == null) {
                super.onStarted()
            }
            else -> super.onStarted()
        }
    }

    /**
     * Mirrors onAppError for kinds 6 and 7: the refresh task is cleared and loading is ended
     * before the base handles the server error.
     */
    override fun onServerError(result: ServerException) {
        when (kind) {
            6 -> {
                val view = owner as RealtimeFavoritesView
                view.refreshTask = null
                view.onLoadFinished()
                super.onServerError(result)
            }
            7 -> {
                val view = owner as RealtimeNearbyView
                view.refreshTask = null
                RealtimeNearbyView.finishLoading(view)
                super.onServerError(result)
            }
            else -> super.onServerError(result)
        }
    }

    /**
     * Kinds 0, 2 and 3 come through this generic constructor, with owner the Context and source
     * the fragment. The base receives 4020.
     */
    constructor(context: Context, fragment: Fragment, progressController: ProgressController, pageController: OfflinePageController, i: Int) : super(context, fragment, progressController, pageController, 4020) {
        kind = i
        owner = context
        source = fragment
    }

    /** The new-payment screen's load: always kind 2. */
    constructor(context: Context, fragment: PickNewPaymentFragment, progressController: ProgressController, pageController: OfflinePageController) : this(context, fragment, progressController, pageController, 2)

    /**
     * Kind 1, for backup restore. The base also receives a string resource and the failure
     * handler.
     */
    constructor(context: Context, fragment: ListRestoreFragment, failureHandler: FailureHandler, progressController: ProgressController, pageController: PageController) : super(context, fragment, progressController, pageController, 4030, null, 2131951991, failureHandler) {
        kind = 1
        owner = context
        source = fragment
    }

    /**
     * Unlike the generic constructor, this one stores the fragment as owner and the launcher
     * request as source.
     */
    constructor(context: Context, fragment: ThirdPartyLauncherFragment, request: ThirdPartyLauncherRequest, progressController: ProgressController, pageController: OfflinePageController) : super(context, fragment, progressController, pageController, 4082) {
        kind = 4
        owner = fragment
        source = request
    }

    /**
     * For the realtime kinds, fragment!! makes a null fragment throw at construction time.
     */
    constructor(context: Context, view: RealtimeNearbyView, refreshTask: RefreshTask, fragment: Fragment?, progressController: ProgressController, pageController: OfflinePageController) : super(context, fragment!!, progressController, pageController, 26) {
        kind = 7
        owner = view
        source = refreshTask
    }

    constructor(context: Context, view: RealtimeFavoritesView, refreshTask: RefreshTask, fragment: Fragment?, progressController: ProgressController, pageController: PageController) : super(context, fragment!!, progressController, pageController, 26) {
        kind = 6
        owner = view
        source = refreshTask
    }

    /**
     * Kind 5. The base receives 0 and the failure handler, passed as a named argument.
     */
    constructor(context: Context, fragment: ViewTicketFragment, session: TicketSession, progressController: ProgressController, pageController: OfflinePageController, failureHandler: FailureHandler) : super(context, fragment, progressController, pageController, 0, failureHandler = failureHandler) {
        kind = 5
        owner = fragment
        source = session
    }
}
