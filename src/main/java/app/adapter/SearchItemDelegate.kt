/*
 * Creates and binds RecyclerView rows for one kind of list item per delegate instance, chosen by
 * viewType: 0 walk trips, 1 the my-location card, 2 defined and 3 undefined saved places, 4
 * places, 5 the my-places header, and any other value bike trips. isForViewType tests the item
 * class at a position, onCreateViewHolder builds the row either by inflating a layout or by
 * assembling views in code, and onBindViewHolder casts holder and item to that same kind and fills
 * the views. The three methods must agree on the kind, since a holder or item of another kind
 * fails the casts with ClassCastException. The delegate passes itself to the holders and click
 * objects it creates.
 */
package app.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlaceItemBinding
import app.card.CardViewWrapper
import app.ui.holder.IconBuilderFactory as IconLoader
import app.constraint.ConstraintLayoutBuilder
import app.delegate.AdapterDelegate
import dimens.DimenUtils
import bitmaps.MarkerBitmaps as BitmapDrawer
import app.ticket.list.SimpleViewHolder as PlaceTitleViewHolder
import org.jetbrains.anko.AnkoContext as ComposeHosts
import android.widget.LinearLayout as ContentLayout
import ui.divider.ListItem
import duration.Duration as Duration2
import app.items.MyLocationItem
import app.mylocation.MyLocationViewHolder
import myplace.MyPlaceDefinedItem
import app.myplace.defined.MyPlaceDefinedViewHolder
import app.myplace.adapter.MyPlaceUndefinedItem
import app.myplace.adapter.MyPlaceViewHolder
import app.payment.ClickDispatcher
import app.payment.ClickHandler
import app.place.PlaceItem
import app.place.PlaceViewHolder
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.RecyclerView.LayoutParams as CardLayoutParams
import app.ui2.AppLog
import app.ui2.LogFlags
import L2.ViewExtensions
import views.ViewFinder as ChildViews
import app.wear.DefaultRegistry
import valrafen.myplace.MyPlace
import bike.BikeItem
import bike.BikeViewHolder
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.ui.view.NullableTextView
import no.calvadex.mobile.reise.ui.view.RuterCardView

/**
 * Adapter delegate that creates and binds one kind of list item, chosen by [viewType].
 */
class SearchItemDelegate constructor(
    @JvmField val clickListener: (item: ListItem) -> Unit,
    @JvmField val viewType: Int,
) : AdapterDelegate() {

    /**
     * Makes a header delegate (viewType 5) from a listener typed on MyPlace; the cast is
     * unchecked, so the argument type is not checked when the listener is stored.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(manageClickAction: (MyPlace) -> Unit) : this(manageClickAction as (item: ListItem) -> Unit, 5)

    /** [clickListener] as the rows' click dispatchers call it, with the row's item. */
    @Suppress("UNCHECKED_CAST")
    val onItemClick: (Any?) -> Unit
        get() = clickListener as (Any?) -> Unit

    /** [onItemClick], as the header's add button calls it (with no item). */
    val viewGestureEventFlow: (Any?) -> Unit
        get() = onItemClick

    /**
     * Each branch returns the holder class that the matching onBindViewHolder branch casts to, so
     * a change to one branch's holder type must be made in both methods.
     */
    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder {
        return when (viewType) {
            0 -> {
                val context = parent.context
                // Passing false for attachToRoot lets the parent supply layout params while
                // leaving it to RecyclerView to add the view.
                val view = (context.getSystemService("layout_inflater") as LayoutInflater)
                    .inflate(2131558547, parent, false)
                WalkViewHolder(this, view)
            }
            1 -> {
                LogFlags.enabled
                AppLog.log("LocationAdapterDelegate", "onCreateViewHolder", true)
                val context = parent.context
                val composeView = ComposeHosts.create(context, parent)
                val composeContext = ViewExtensions.getManagerContext(composeView)
                // The card is built first, then filled: the inner layout's children are added to
                // it, it is added to the card, and the card is added to the host.
                val cardView: RuterCardView = CardViewWrapper(composeContext, null, 14)
                cardView.setTopMargin(0)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the card spans the list's width and
                // is as tall as its content.
                cardView.layoutParams = CardLayoutParams(-1, -2)
                val cardNestedContext = ViewExtensions.getManagerContext(cardView)
                val nestedContentLayout = ContentLayout(cardNestedContext)
                nestedContentLayout.setBackgroundResource(2131231762)
                // 16 is Gravity.CENTER_VERTICAL, so the text and icon sit centred on the row's
                // minimum height.
                nestedContentLayout.setGravity(16)
                nestedContentLayout.minimumHeight =
                    DimenUtils.dimenPixelSize(2131165429, nestedContentLayout.context)
                ViewExtensions.setStartPadding(
                    nestedContentLayout,
                    DimenUtils.dimenPixelSize(2131165287, nestedContentLayout.context),
                )
                val textView = TextView(ViewExtensions.getManagerContext(nestedContentLayout))
                textView.setTextAppearance(2132017639)
                textView.gravity = 16
                textView.setText(2131952535)
                ViewExtensions.addViewToManager(nestedContentLayout, textView)
                // Zero width with weight 1 gives the text all the width the wrapped icon leaves,
                // pushing the icon to the end.
                textView.layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                    weight = 1.0f
                }
                val imageView = ImageView(ViewExtensions.getManagerContext(nestedContentLayout))
                // The icon reuses the label's string as its content description.
                imageView.contentDescription = imageView.context.getString(2131952535)
                imageView.setImageResource(2131231274)
                ViewExtensions.addViewToManager(nestedContentLayout, imageView)
                imageView.layoutParams = LinearLayout.LayoutParams(-2, -2)
                ViewExtensions.addViewToManager(cardView, nestedContentLayout)
                ViewExtensions.addViewToManager(composeView, cardView)
                // The holder wraps the card, not the inner layout, yet the click listener below
                // goes on the inner layout.
                val viewHolder = MyLocationViewHolder(cardView)
                // The dispatcher receives both this delegate and the holder, so the holder has to
                // exist before the listener is set.
                nestedContentLayout.setOnClickListener(ClickDispatcher(8, this, viewHolder))
                viewHolder
            }
            2 -> {
                val context = parent.context
                // Cases 2 and 4 inflate the same layout resource; case 4 wraps it in
                // PlaceItemBinding here, while case 2 hands the raw view to its holder.
                val view = LayoutInflater.from(context).inflate(2131558694, parent, false)
                MyPlaceDefinedViewHolder(this, view)
            }
            3 -> {
                val context = parent.context
                val constraintLayout: ConstraintLayout =
                    ConstraintLayoutBuilder().build(ComposeHosts.create(context, parent))
                MyPlaceViewHolder(this, constraintLayout)
            }
            4 -> {
                val binding =
                    PlaceItemBinding.bind(LayoutInflater.from(parent.context).inflate(2131558694, parent, false))
                PlaceViewHolder(this, binding)
            }

            5 -> {
                LogFlags.enabled
                AppLog.log("MyPlacesHeaderAdapterDelegate", "onCreateViewHolder", true)
                val context = parent.context
                val composeView = ComposeHosts.create(context, parent)
                val nestedContentLayout = ContentLayout(ViewExtensions.getManagerContext(composeView))
                // Each setPaddingRelative call rereads the current paddings, so this one changes
                // only the start and the next keeps that start while replacing the end.
                nestedContentLayout.setPaddingRelative(
                    DimenUtils.dimenPixelSize(2131165266, nestedContentLayout.context),
                    nestedContentLayout.paddingTop,
                    nestedContentLayout.paddingEnd,
                    nestedContentLayout.paddingBottom,
                )
                val endPadding = DimenUtils.dip(8, nestedContentLayout.context)
                nestedContentLayout.setPaddingRelative(
                    nestedContentLayout.paddingStart,
                    nestedContentLayout.paddingTop,
                    endPadding,
                    nestedContentLayout.paddingBottom,
                )
                // Top and bottom get the same DimenUtils.dip(8, …) value as the end padding.
                ViewExtensions.setVerticalPadding(nestedContentLayout, DimenUtils.dip(8, nestedContentLayout.context))
                nestedContentLayout.minimumHeight =
                    DimenUtils.dimenPixelSize(2131165429, nestedContentLayout.context)
                // This layout is the row's root handed to PlaceTitleViewHolder below, so it gets
                // RecyclerView's params: full width, wrapped height.
                nestedContentLayout.layoutParams = CardLayoutParams(-1, -2)

                val textViewHeader = TextView(ViewExtensions.getManagerContext(nestedContentLayout))
                textViewHeader.setTextAppearance(2132018443)
                ViewExtensions.setHorizontalPadding(textViewHeader, DimenUtils.dip(8, textViewHeader.context))
                textViewHeader.setText(2131952540)
                ViewExtensions.addViewToManager(nestedContentLayout, textViewHeader)
                // Weight 1 lets the header fill the width left by the add button; 80 is
                // Gravity.BOTTOM, so both texts line up along their bottom edges.
                textViewHeader.layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                    weight = 1.0f
                    gravity = 80
                }

                val textViewAdd = TextView(ViewExtensions.getManagerContext(nestedContentLayout))
                textViewAdd.setTextAppearance(2132017468)
                textViewAdd.setBackgroundResource(2131230853)
                val buttonPadding = DimenUtils.dip(8, textViewAdd.context)
                textViewAdd.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
                // The add button's click is the only interactive part of the header; the header
                // has no item bound to it.
                textViewAdd.setOnClickListener(ClickHandler(this, 29))
                textViewAdd.setText(2131951652)
                ViewExtensions.addViewToManager(nestedContentLayout, textViewAdd)
                textViewAdd.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    gravity = 80
                }

                ViewExtensions.addViewToManager(composeView, nestedContentLayout)
                PlaceTitleViewHolder(nestedContentLayout)
            }

            else -> {
                // Every viewType outside 0 to 5, negative values included, ends up here as a bike
                // row.
                val context = parent.context
                val view = (context.getSystemService("layout_inflater") as LayoutInflater)
                    .inflate(2131558543, parent, false)
                BikeViewHolder(this, view)
            }
        }
    }

    /**
     * payloads is not read, so partial updates rebind the whole row; position indexes straight
     * into listItems, which must hold the item kind this delegate's viewType stands for.
     */
    override fun onBindViewHolder(
        listItems: List<Any?>,
        position: Int,
        viewHolder: BaseViewHolder,
        payloads: MutableList<Any>,
    ) {
        when (viewType) {
            0 -> {
                val holder = viewHolder as WalkViewHolder
                val item = listItems[position] as WalkItem
                val itemView = holder.itemView
                // Like a generated view binding: fail with the id of the first missing child view
                var missingId = 2131362112
                val durationText = ChildViews.find(itemView, 2131362112) as TextView?
                if (durationText != null) {
                    missingId = 2131362259
                    if (ChildViews.find(itemView, 2131362259) as ImageView? != null) {
                        // The root must be a ConstraintLayout; any other root throws
                        // ClassCastException here.
                        itemView as ConstraintLayout
                        // Elevation is set again on every bind.
                        itemView.elevation = ViewExtensions.defaultElevation(itemView)
                        // The duration is split into whole days, leftover hours and leftover
                        // minutes, measured from the current time. Example: 90061 seconds gives 1
                        // day, 25 − 24 = 1 hour, 1501 − 1500 = 1 minute.
                        val duration = item.tripPattern.duration
                        // The start is the current time at bind, so rows bound at different
                        // moments measure from different instants; ChronoUnit.between truncates,
                        // so in the 90061-second example the leftover second is dropped.
                        val now = ZonedDateTime.now()
                        // plusSeconds treats the trip pattern's duration as a number of seconds.
                        val end = now.plusSeconds(duration)
                        val days = ChronoUnit.DAYS.between(now, end).toInt()
                        val hours = ChronoUnit.HOURS.between(now, end).toInt() - days * 24
                        // The minutes subtract the total hours (days and leftover hours) times 60.
                        val minutes = ChronoUnit.MINUTES.between(now, end).toInt() - (days * 24 + hours) * 60
                        // Reading lazyContext.value creates the holder's lazy value on first bind
                        // if it is not yet set.
                        val durationString = Duration2(days, hours, minutes).format(holder.lazyContext.value, true)
                        // The accessibility text puts the formatted duration into a string
                        // resource that differs from the bike row's.
                        itemView.contentDescription = itemView.context.getString(2131953095, durationString)
                        durationText.text = durationString
                        // Returning here is the only way out without an exception; every failed
                        // lookup falls through to the throw.
                        return
                    }
                }
                val resourceName = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".concat(resourceName))
            }
            1 -> {
                (viewHolder as MyLocationViewHolder).item = listItems[position] as MyLocationItem
            }
            2 -> {
                val item = listItems[position] as MyPlaceDefinedItem
                val holder = viewHolder as MyPlaceDefinedViewHolder
                holder.item = item
                val binding = holder.binding
                // The subtitle comes from the saved place's optional place; if that is null,
                // nullableText receives null.
                binding.nameText.text = item.myPlace.myName
                (binding.subtitleText as NullableTextView).nullableText = item.myPlace.place?.name
                (binding.iconImage as ImageView).setImageResource(item.myPlace.type.icon)
            }
            3 -> {
                val item = listItems[position] as MyPlaceUndefinedItem
                val holder = viewHolder as MyPlaceViewHolder
                // Undefined saved places show only a name and icon; this branch does not touch the
                // subtitle.
                holder.place = item.myPlace
                val views = holder.views
                views.nameText.text = item.myPlace.myName
                views.iconImage.setImageResource(item.myPlace.type.icon)
            }
            4 -> {
                val viewHolderItem = listItems[position] as PlaceItem
                val holder = viewHolder as PlaceViewHolder
                holder.item = viewHolderItem
                val itemView = holder.itemView
                val context = itemView.context
                val binding = holder.binding

                val name = viewHolderItem.name
                binding.nameText.text = name

                val place = viewHolderItem.place
                val locality = place.locality
                val county = place.county
                // Example: locality "A" and county "B" give "A, B"; when both are "A" the text is
                // just "A".
                val localityCounty = if (locality != county) {
                    "$locality, $county"
                } else {
                    locality
                }
                (binding.subtitleText as NullableTextView).nullableText = localityCounty

                val clickInstructions = "0" + context.getString(2131952450)

                val stopPlace = place as? StopPlace
                // Non-stop places, and stop places with no extra icon, pass 0 for the second to
                // fourth icons; all four go to the builder, which is drawn into one bitmap.
                val iconLoader = IconLoader(2, context)
                (iconLoader.builder as IconLoader).setIcons(
                    place.icon,
                    stopPlace?.secondaryIcon ?: 0,
                    stopPlace?.thirdIcon ?: 0,
                    stopPlace?.fourthIcon ?: 0,
                )
                val bitmap = BitmapDrawer.draw(iconLoader)
                (binding.iconImage as ImageView).setImageBitmap(bitmap)

                // Stop places join their four type names with no separator between them; other
                // places use only their single type name.
                val subtitle = (place as? StopPlace)?.let { stopPlace ->
                    "${place.getTypeName(context)}${stopPlace.getSecondaryTypeName(context)}${stopPlace.getThirdTypeName(context)}${stopPlace.getFourthTypeName(context)}"
                } ?: place.getTypeName(context)

                val currentLocality = place.locality
                val currentCounty = place.county
                val currentLocalityCounty = if (currentLocality != currentCounty) {
                    "$currentLocality, $currentCounty"
                } else {
                    currentLocality
                }
                // The spoken description joins name, locality text, the click-instruction string
                // and the type names, separated by spaces.
                itemView.contentDescription = "$name $currentLocalityCounty $clickInstructions $subtitle"
            }
            // The header's text and button are fixed at creation, so there is nothing to bind.
            5 -> Unit
            else -> {
                // The bike branch also stores the item in its holder, which the walk branch does
                // not.
                val holder = viewHolder as BikeViewHolder
                val item = listItems[position] as BikeItem
                holder.item = item
                val itemView = holder.itemView
                // Like a generated view binding: fail with the id of the first missing child view
                var missingId = 2131362112
                // Same lookup order as the walk branch: the text view is checked first, then the
                // image view, with missingId naming the one that failed.
                val durationText = ChildViews.find(itemView, 2131362112) as TextView?
                if (durationText != null) {
                    missingId = 2131362259
                    if (ChildViews.find(itemView, 2131362259) as ImageView? != null) {
                        itemView as ConstraintLayout
                        itemView.elevation = ViewExtensions.defaultElevation(itemView)
                        // The same day, hour and minute split as the walk case: days in whole
                        // days, hours left after the days, and minutes left after the total hours.
                        val duration = item.tripPattern.duration
                        val now = ZonedDateTime.now()
                        val end = now.plusSeconds(duration)
                        val days = ChronoUnit.DAYS.between(now, end).toInt()
                        val hours = ChronoUnit.HOURS.between(now, end).toInt() - days * 24
                        val minutes = ChronoUnit.MINUTES.between(now, end).toInt() - (days * 24 + hours) * 60
                        val durationString = Duration2(days, hours, minutes).format(holder.lazyContext.value, true)
                        // Same duration text as the walk row, placed in the bike row's own string
                        // resource.
                        itemView.contentDescription = itemView.context.getString(2131951913, durationString)
                        durationText.text = durationString
                        return
                    }
                }
                val resourceName = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".concat(resourceName))
            }
        }
    }

    /**
     * items must be a List, and position a valid index in it; otherwise the cast or the index
     * access throws.
     */
    override fun isForViewType(position: Int, items: Any): Boolean {
        val list = items as List<*>
        return when (viewType) {
            0 -> list[position] is WalkItem
            1 -> list[position] is MyLocationItem
            2 -> list[position] is MyPlaceDefinedItem
            3 -> list[position] is MyPlaceUndefinedItem
            4 -> list[position] is PlaceItem
            // Header rows are matched by DefaultRegistry instances rather than by a ListItem
            // class.
            5 -> list[position] is DefaultRegistry
            else -> list[position] is BikeItem
        }
    }
}

/** Java's String.concat, which the binding checks above call and Kotlin's String does not have. */
private fun String.concat(other: String): String = this + other

/** The card's top margin, set in the call form the row builder uses. */
private fun RuterCardView.setTopMargin(margin: Int) {
    topMargin = margin
}
