/*
 * Acts as a RecyclerView adapter delegate for one viewType code, 0 to 4, with a fallback for any
 * other code, and each code matches one item class. isForViewType selects items by that class,
 * createViewHolder builds the matching view either in code or from a layout, and bindViewHolder
 * casts holder and item to the same code's classes and fills them in. All three methods branch on
 * the same viewType field. A holder bound here is therefore expected to come from this delegate's
 * own createViewHolder, and any other holder makes the hard casts throw ClassCastException.
 */
package app.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import no.calvadex.mobile.R
import app.adapter.AdapterDelegate
import app.card.CardViewWrapper
import org.jetbrains.anko.AnkoContext as ComposeHosts
import app.equality.AlwaysEqual
import app.error.ErrorItem
import app.error.ErrorViewHolder
import app.info.InfoItem
import app.info.InfoViewHolder
import app.ticket.list.PlaceViewHolder
import app.transit.results.NoResultsItem
import app.transit.results.NoResultsViewHolder
import app.header.HeaderItem
import app.travel.header.HeaderViewHolder
import dimens.DimenUtils.dimenPixels
import dimens.dpToPx
import app.view.addTo
import app.view.contextOf
import app.view.horizontalPadding
import app.view.verticalPadding
import no.calvadex.mobile.reise.ui.view.RuterCardView

class SearchAdapterDelegate(val viewType: Int) : AdapterDelegate() {

    /**
     * Only the item's class is checked, and any viewType other than 0 to 4 falls through to the
     * InfoItem test.
     */
    override fun isForViewType(position: Int, items: List<*>): Boolean {
        return when (viewType) {
            0 -> items[position] is EmptyRecentItem
            1 -> items[position] is ErrorItem
            2 -> items[position] is NoResultsItem
            3 -> items[position] is HeaderItem
            4 -> items[position] is AlwaysEqual
            else -> items[position] is InfoItem
        }
    }

    override fun bindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        when (viewType) {
            0 -> {
                // These hard casts assume the holder and item belong to viewType 0, and a mismatch
                // throws ClassCastException.
                val actualHolder = holder as EmptyRecentsViewHolder
                val item = items[position] as EmptyRecentItem
                // A layout without text1 throws a NullPointerException naming the resource, rather
                // than failing later on a null view.
                val textView = actualHolder.itemView.findViewById<TextView?>(R.id.text1)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " +
                            actualHolder.itemView.resources.getResourceName(R.id.text1)
                    )
                // This cast throws if the root of the inflated component_recents_removed layout is
                // not a ConstraintLayout.
                val itemView: ConstraintLayout = actualHolder.itemView as ConstraintLayout

                // Only EmptyRecentType.FROM gets the service text, and every other type gets the
                // builddate text.
                textView.text =
                    when (item.type) {
                        EmptyRecentType.FROM -> itemView.context.getString(R.string.search_recents_empty_service)
                        else -> itemView.context.getString(R.string.search_recents_empty_builddate)
                    }
            }

            1 -> {
                val actualHolder = holder as ErrorViewHolder
                val item = items[position] as ErrorItem
                actualHolder.inputLayout.error = item.error
            }

            2 -> {
                val actualHolder = holder as NoResultsViewHolder
                // In the next line the as? cast leaves the item unbound, without error, when
                // itemView is not a RuterCardView.
                val item = items[position] as NoResultsItem
                (actualHolder.itemView as? RuterCardView)?.setInfo(item.text)
            }

            3 -> {
                val actualHolder = holder as HeaderViewHolder
                val item = items[position] as HeaderItem
                actualHolder.title.text = item.title
            }

            // AlwaysEqual items carry no data, and the header text is fixed when the view is
            // created, so binding does nothing.
            4 -> {}
            else -> {
                val actualHolder = holder as InfoViewHolder
                // The icon is looked up first, so when both views are missing the exception names
                // the icon.
                val view = actualHolder.itemView
                // The layout must contain both its icon and its message view
                val missingId = if (view.findViewById<ImageView?>(R.id.icon) == null) {
                    R.id.icon
                } else {
                    val message = view.findViewById<TextView?>(R.id.message)
                    if (message != null) {
                        // When message is found, the text is set and the return skips the throw
                        // below. The LinearLayout cast still throws if the root is another layout
                        // type.
                        val itemView: LinearLayout = view as LinearLayout
                        message.text = actualHolder.context.getString(R.string.search_failed_no_data)
                        return
                    }
                    R.id.message
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                // Because attachToRoot is false, the view receives layout params from parent
                // without being added to it, and those params are cast to MarginLayoutParams so
                // the margins can be set.
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.component_recents_removed, parent, false)
                (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin =
                        dimenPixels(R.dimen.spacing_list_horizontal, view.context)
                    // The right margin copies the left margin just set, which gives equal list
                    // spacing on both sides.
                    rightMargin = leftMargin
                }
                return EmptyRecentsViewHolder(view)
            }

            1 -> {
                val hostKey = ComposeHosts.create(parent.context, parent)
                // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card takes the
                // full width and a height that fits its content.
                val layoutParams =
                    RecyclerView.LayoutParams(-1, -2)
                return CardViewWrapper(
                    hostKey.contextOf(),
                    null, 14
                ).apply {
                    // The error card zeroes topMargin, while the no-results card below does not
                    // set it.
                    topMargin = 0
                    this.layoutParams = layoutParams
                    hostKey.addTo(this)
                }.let { ErrorViewHolder(it) }
            }

            2 -> {
                val hostKey = ComposeHosts.create(parent.context, parent)
                val layoutParams =
                    RecyclerView.LayoutParams(-1, -2)
                return CardViewWrapper(hostKey.contextOf(), null, 14).apply {
                    this.layoutParams = layoutParams
                    // The no-results card gets a fixed header here, and bindViewHolder sets only
                    // its info text.
                    header = this.context.getString(R.string.search_price_no_results)
                    hostKey.addTo(this)
                }.let { NoResultsViewHolder(it) }
            }

            3 -> {
                val composeHost = ComposeHosts.create(parent.context, parent)
                return TextView(composeHost.contextOf()).apply {
                    horizontalPadding = dimenPixels(
                        R.dimen.spacing_screen,
                        context
                    )

                    // Vertical padding is 8dp converted to pixels for the current density, while
                    // the other sizes come from dimension resources.
                    verticalPadding = dpToPx(8, context)
                    minHeight = dimenPixels(R.dimen.ticket_entry_height, context)
                    setTextAppearance(R.style.RuterTextAppearance_Body1_Bold)
                    gravity = 0x800053
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                    composeHost.addTo(this)
                }.let { HeaderViewHolder(it) }
            }

            4 -> {
                return TextView(parent.context).apply {
                    text = context.getString(R.string.recents_header)
                    setTextAppearance(R.style.RuterTextAppearance_Medium_Bold)
                    // MarginLayoutParams holds section spacing above and below the header and
                    // screen spacing on each side.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin =
                            dimenPixels(R.dimen.spacing_section, context)
                        bottomMargin =
                            dimenPixels(R.dimen.spacing_section, context)
                        leftMargin =
                            dimenPixels(R.dimen.spacing_screen, context)
                        rightMargin =
                            dimenPixels(R.dimen.spacing_screen, context)

                    }
                }.let { PlaceViewHolder(it) }
            }

            else -> {
                // The inflater is taken from the system service and cast to LayoutInflater.
                // InfoViewHolder keeps parent.context, which bindViewHolder uses to load the
                // no-data message.
                val view = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    .let { (it as LayoutInflater).inflate(R.layout.component_no_connection, parent, false) }

                return InfoViewHolder(parent.context, view)
            }
        }
    }
}
