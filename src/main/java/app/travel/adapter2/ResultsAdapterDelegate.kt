/*
 * Supplies one row type for a RecyclerView list: a filter indicator, a journey prompt or an error
 * card, chosen by the constructor used. isForViewType claims the items of that type,
 * createViewHolder builds the row views and bindViewHolder fills them. Each of the three branches
 * on kind in the same order, so the holder cast when binding matches the one built for that kind.
 * The two shared fields source and brandText hold different objects per kind, and the named
 * getters are aliases of them, each meaningful for one kind.
 */
package app.travel.adapter2

import android.app.Activity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ImageTextBinding
import C6.a_2 as ZeroArgFunction
import app.cards.CardViewWrapper
import app.payment.ClickDispatcher
import app.layout.ComposeHosts
import android.widget.LinearLayout as ContentLayout
import dimens.DimenUtils
import app.search.ui.ButtonClickHandler
import androidx.core.text.HtmlCompat
import app.ticket.list.PlaceViewHolder
import app.travel.prompt.ValraFenPromptItem
import app.ui4.ClickHandler
import app.ui4.ErrorItem
import app.ui4.ErrorViewHolder
import views.ViewFinder
import L2.ViewExtensions
import no.calvadex.mobile.reise.error.ErrorView
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.travel.valrafen.ValraFenActions
import no.calvadex.mobile.reise.travel.results.TravelResultsAction
import no.calvadex.mobile.restful.TraceId

class ResultsAdapterDelegate : AdapterDelegate {

    // 0: filter indicator, 1: find journey prompt, otherwise: error item
    val kind: Int
    /**
     * Holds the trace id for kind 0, the activity for kind 1 and the second error action for kind
     * 2.
     */
    val source: Any
    /**
     * Holds the click listener for kind 0, the prompt actions for kind 1 and the first error
     * action for kind 2.
     */
    val brandText: ZeroArgFunction

    /** The error row's first action (kind 2): [brandText], run by the generic button. */
    val host: ZeroArgFunction get() = brandText

    /** The error row's second action (kind 2): [source], run by the support button. */
    val dataSource: Any get() = source

    /** The filter indicator's trace id (kind 0: [source]), as its click is tracked. */
    val traceId: Any get() = source

    /** The filter indicator's action (kind 0: [brandText]), run when it is clicked. */
    val onClick: ZeroArgFunction get() = brandText

    /**
     * Each constructor fixes kind for good, so kind only ever takes 0, 1 or 2.
     */
    constructor(traceId: TraceId, stageAdapterListener: ZeroArgFunction) : super() {
        this.kind = 0
        this.brandText = stageAdapterListener
        this.source = traceId
    }

    constructor(activity: Activity, valraFenActions: ValraFenActions) : super() {
        this.kind = 1
        this.source = activity
        this.brandText = valraFenActions
    }

    internal constructor(travelResultsAction: TravelResultsAction, op_errorResultsAction: TravelResultsAction) : super() {
        this.kind = 2
        this.brandText = travelResultsAction
        this.source = op_errorResultsAction
    }

    /**
     * Casts the payload to a list and reads position i, so a non-list or an index out of range
     * throws; kind 0 claims FilterIndicatorItem, kind 1 ValraFenPromptItem, any other kind
     * ErrorItem.
     */
    override fun isForViewType(i: Int, list: Any): Boolean {
        val items = list as List<*>
        val item = items[i]

        if (kind != 0) {
            if (kind != 1) {
                return item is ErrorItem
            }
            return item is ValraFenPromptItem
        }

        return item is FilterIndicatorItem
    }

    override fun bindViewHolder(
        list: List<*>,
        i: Int,
        baseViewHolder: RecyclerView.ViewHolder,
        list2: List<Any>
    ) {
        // Kind 1 binds nothing here; its prompt row is fully set up in createViewHolder.
        if (kind != 0) {
            if (kind != 1) {
                val errorViewHolder = baseViewHolder as ErrorViewHolder
                val item = list[i] as ErrorItem
                val error = item.error
                val code = error.code
                // Code -1 passes false to showError and hides the details text; 1001 adds a button
                // wired to handler 0, 1002 a support button wired to handler 1, and every other
                // code passes true with details visible.
                if (code != -1) {
                    val errorView = errorViewHolder.errorView
                    val delegate = errorViewHolder.delegate
                    if (code != 1001) {
                        if (code != 1002) {
                            errorView.showError(error, true)
                            // Details are made visible again because a recycled holder may have
                            // hidden them while bound to a code -1 error.
                            val errorTextView = errorView.binding.details as TextView
                            errorTextView.setVisibility(0)
                        } else {
                            errorView.showError(error)
                            val supportButton = errorView.context.getString(2131952868)
                            errorView.setButton(supportButton, ClickHandler(delegate, 1))
                        }
                    } else {
                        errorView.showError(error)
                        val genericButton = errorView.context.getString(2131951677)
                        errorView.setButton(genericButton, ClickHandler(delegate, 0))
                    }
                } else {
                    val errorView = errorViewHolder.errorView
                    errorView.showError(error, false)
                    val errorTextView = errorView.binding.details as TextView
                    errorTextView.setVisibility(8)
                }
            }
        } else {
            val holder = baseViewHolder as FilterIndicatorHolder
            val item = list[i] as FilterIndicatorItem
            // Counts how many TransportationType values are transport modes; this total is passed
            // to both strings with the active count, so 3 active of 5 modes passes 3 and 5.
            val row = TransportationType.values()
            var remainingCount = 0
            for (u in row.indices) {
                val element = row[u]
                if (element.isTransportMode) {
                    remainingCount++
                }
            }
            val transportationTypesActivated = item.transportationTypesActivated
            if (transportationTypesActivated != null) {
                val remainingCount2 = transportationTypesActivated.toInt()
                val string = holder.itemView.context.getString(2131953006, transportationTypesActivated, remainingCount)
                // The visible text is parsed as HTML, while the content description uses a plain
                // string resource with both numbers turned to text.
                val formattedString = HtmlCompat.fromHtml(string, HtmlCompat.FROM_HTML_MODE_COMPACT)
                holder.count.text = formattedString
                val string2 = holder.itemView.context.getString(2131952618, remainingCount2.toString(), remainingCount.toString())
                holder.count.contentDescription = string2
                holder.count.setVisibility(0)
            } else {
                holder.count.setVisibility(8)
            }
            // Each optional line is shown when its value is set and set to GONE when null, so a
            // reused row never keeps old text visible.
            val extraTime = item.extraTime
            if (extraTime != null) {
                holder.extraTime.text = extraTime
                holder.extraTime.setVisibility(0)
            } else {
                holder.extraTime.setVisibility(8)
            }
            val walkPreferences = item.walkPreferences
            if (walkPreferences != null) {
                holder.walkPreferences.text = walkPreferences
                holder.walkPreferences.setVisibility(0)
            } else {
                holder.walkPreferences.setVisibility(8)
            }
        }
    }

    override fun createViewHolder(recyclerView: RecyclerView): RecyclerView.ViewHolder {
        if (kind != 0) {
            if (kind != 1) {
                val context = recyclerView.getContext()
                // Kind 2: the error card is a CardViewWrapper inside the host from
                // ComposeHosts.createHost, holding one ErrorView.
                val host = ComposeHosts.createHost(context, recyclerView)
                val wrapper = CardViewWrapper(ViewExtensions.getManagerContext(host), null, 14)
                // Full width, wrapped height, with a bottom margin of 50 pixels below the card.
                val params = RecyclerView.LayoutParams(-1, -2)
                params.bottomMargin = 50
                wrapper.setLayoutParams(params)
                val errorView = ErrorView(ViewExtensions.getManagerContext(wrapper), null)
                ViewExtensions.addViewToManager(wrapper, errorView)
                ViewExtensions.addViewToManager(host, wrapper)
                // The holder is stored as the wrapper's tag and read back from it, so the wrapper
                // keeps a reference to its holder.
                wrapper.setTag(ErrorViewHolder(this, wrapper, errorView))
                return wrapper.getTag() as ErrorViewHolder
            } else {
                // Kind 1 inflates its layout without attaching it, since the RecyclerView attaches
                // rows itself.
                val inflater = recyclerView.getContext().getSystemService("layout_inflater") as LayoutInflater
                val view = inflater.inflate(2131558537, recyclerView, false)
                // Id of the first required child that is missing
                var missingId = 2131361935
                // The four required children are checked in order and missingId advances before
                // each check; if the first two are found but the button is not, missingId is the
                // button's id and the exception names it.
                if (ViewFinder.findChildViewById(view, 2131361935) as TextView? != null) {
                    missingId = 2131361936
                    if (ViewFinder.findChildViewById(view, 2131361936) as TextView? != null) {
                        missingId = 2131361994
                        val button = ViewFinder.findChildViewById(view, 2131361994) as Button?
                        if (button != null) {
                            missingId = 2131362231
                            if (ViewFinder.findChildViewById(view, 2131362231) as TextView? != null) {
                                val binding = ImageTextBinding(view as RelativeLayout, button)
                                val root = binding.root as RelativeLayout
                                val holder = PlaceViewHolder(root)
                                root.setVisibility(0)
                                (binding.button as Button).setOnClickListener(ButtonClickHandler(1, binding, this))
                                return holder
                            }
                        }
                    }
                }
                // Reached only when a required child is absent; the message uses the resource name
                // of missingId.
                val resourceName = view.getResources().getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        } else {
            // Kind 0: a vertical LinearLayout at full width and wrapped height, padded from a
            // dimension resource, holding three TextViews with one text appearance.
            val context = recyclerView.getContext()
            val host = ComposeHosts.createHost(context, recyclerView)
            val frameLayout = ContentLayout(ViewExtensions.getManagerContext(host))
            frameLayout.setOrientation(1)
            val l2 = RecyclerView.LayoutParams(-1, -2)
            frameLayout.setLayoutParams(l2)
            val dimen = DimenUtils.dimenFor(2131165266, frameLayout.getContext())
            ViewExtensions.setPadding(frameLayout, dimen)

            // The three TextViews are added in the order count, extra time, walk preferences,
            // matching the FilterIndicatorHolder arguments below.
            val textView = TextView(ViewExtensions.getManagerContext(frameLayout))
            textView.setTextAppearance(2132017669)
            ViewExtensions.addViewToManager(frameLayout, textView)

            val extraTimeValue = TextView(ViewExtensions.getManagerContext(frameLayout))
            extraTimeValue.setTextAppearance(2132017669)
            ViewExtensions.addViewToManager(frameLayout, extraTimeValue)

            val walkPreferencesValue = TextView(ViewExtensions.getManagerContext(frameLayout))
            walkPreferencesValue.setTextAppearance(2132017669)
            ViewExtensions.addViewToManager(frameLayout, walkPreferencesValue)

            val background = ViewExtensions.getSelectableBackground(frameLayout)
            frameLayout.setBackground(background)
            frameLayout.setOnClickListener(ClickDispatcher(14, frameLayout, this))
            ViewExtensions.addViewToManager(host, frameLayout)

            val hpa = FilterIndicatorHolder(frameLayout, textView, extraTimeValue, walkPreferencesValue)
            return hpa
        }
    }

}
