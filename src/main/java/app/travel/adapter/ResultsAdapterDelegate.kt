/*
 * A RecyclerView adapter delegate that serves one of three row kinds, chosen by viewType: 0 is a
 * progress row, 1 is a tappable time-picker text row, and any other value is a walk-and-bike
 * duration row. isForViewType picks items by their class for that kind. onCreateViewHolder builds
 * the matching holder, and onBindViewHolder casts both holder and item to that same kind, so all
 * three methods must agree on how viewType maps to a kind. Each holder and the time-picker click
 * handler receive the delegate itself.
 */
package app.travel.adapter

import combined.CombinedProposal as WalkAndBikeItem
import walkandbike.WalkAndBikeViewHolder
import L2.ViewExtensions
import dimens.DimenUtils
import org.jetbrains.anko.AnkoContext
import app.payment.ClickHandler
import delegates.AdapterDelegate
import duration.Duration as DurationText
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import no.calvadex.mobile.reise.R
import time.picker.TimePickerItem
import time.picker.TimePickerViewHolder

/**
 * Each instance handles exactly one viewType, fixed when it is built, and keeps one stored
 * function that the accessors below expose.
 */
internal class ResultsAdapterDelegate(
  val context: Function<*>,
  val viewType: Int,
) : AdapterDelegate() {
  /** The row's action ([context]), under the name the row click dispatcher reads it by. */
  val onClick: Function<*>
    get() = context

  /** The row's action ([context]) as a call: the time picker row opens the picker with it. */
  @Suppress("UNCHECKED_CAST")
  val environment: () -> Any?
    get() = context as () -> Any?

  override fun isForViewType(position: Int, items: List<Any>): Boolean = when (viewType) {
    // Type 0 accepts a TravelItem but binds a ProgressViewHolder. The item's contents are never
    // read, and only the progress bar is shown.
    0 -> items[position] is TravelItem
    1 -> items[position] is TimePickerItem
    else -> items[position] is WalkAndBikeItem
  }

  override fun onBindViewHolder(
    items: List<Any>,
    position: Int,
    holder: RecyclerView.ViewHolder,
    payloads: List<Any>,
  ) {
    // The casts assume the holder came from onCreateViewHolder with the same viewType. A holder of
    // another kind throws ClassCastException.
    when (viewType) {
      0 -> {
        (holder as ProgressViewHolder).binding.progressBar.visibility = View.VISIBLE
      }

      1 -> {
        (holder as TimePickerViewHolder).textView.text = (items[position] as TimePickerItem).text
      }

      else -> {
        val walkAndBikeHolder = holder as WalkAndBikeViewHolder
        val item = items[position] as WalkAndBikeItem
        val itemView = walkAndBikeHolder.itemView
        itemView.elevation = ViewExtensions.defaultElevation(itemView)

        // Split each trip duration into days, hours and minutes for display.
        val bikeStart = ZonedDateTime.now()
        // The duration is in seconds. Days, hours and minutes are each counted from the same
        // start, then reduced by the larger units. For 90060 s this gives 1 day, 25 − 24 = 1 hour
        // and 1501 − 1500 = 1 minute, and leftover seconds are dropped.
        val bikeEnd = bikeStart.plusSeconds(item.bike.trip.duration)
        val bikeDays = ChronoUnit.DAYS.between(bikeStart, bikeEnd).toInt()
        val bikeHours = ChronoUnit.HOURS.between(bikeStart, bikeEnd).toInt() - bikeDays * 24
        val bikeMinutes = ChronoUnit.MINUTES.between(bikeStart, bikeEnd).toInt() - (bikeDays * 24 + bikeHours) * 60
        val bikeText = DurationText(bikeDays, bikeHours, bikeMinutes).format(walkAndBikeHolder.context, true)

        // The walking trip gets the same split, using its own start time.
        val walkStart = ZonedDateTime.now()
        val walkEnd = walkStart.plusSeconds(item.walk.trip.duration)
        val walkDays = ChronoUnit.DAYS.between(walkStart, walkEnd).toInt()
        val walkHours = ChronoUnit.HOURS.between(walkStart, walkEnd).toInt() - walkDays * 24
        val walkMinutes = ChronoUnit.MINUTES.between(walkStart, walkEnd).toInt() - (walkDays * 24 + walkHours) * 60
        val walkText = DurationText(walkDays, walkHours, walkMinutes).format(walkAndBikeHolder.context, true)

        val binding = walkAndBikeHolder.binding
        // The accessibility descriptions put the formatted duration into string resources that are
        // looked up by numeric id.
        binding.bikeRow.contentDescription = itemView.context.getString(2131951913, bikeText)
        binding.walkRow.contentDescription = itemView.context.getString(2131953095, walkText)
        (binding.bikeDurationText as TextView).text = bikeText
        (binding.walkDurationText as TextView).text = walkText
      }
    }
  }

  override fun onCreateViewHolder(parent: RecyclerView): RecyclerView.ViewHolder = when (viewType) {
    // The layout is inflated without attaching it to the parent, because the RecyclerView attaches
    // the row itself.
    0 -> ProgressViewHolder(
      this,
      (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_result_progress, parent, false),
    )
    1 -> {
      // The TextView is built in code and attached to an AnkoContext instead of being inflated
      // from a layout.
      val ui = AnkoContext.create(parent.context, parent)
      val textView = TextView(ViewExtensions.getManagerContext(ui)).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextAppearance(R.style.TextAppearance_Line_SmallBold)
        ViewExtensions.setPaddingLeft(this, DimenUtils.pixelSize(R.dimen.space_base, context))
        ViewExtensions.setPaddingRight(this, DimenUtils.pixelSize(2131165267, context))
        val drawable = context.getDrawable(R.drawable.ic_chevron_right)
        // Only the start drawable is replaced, and the other three slots keep what the view
        // already had. If the drawable is missing, all slots are left unchanged.
        if (drawable != null) {
          setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable,
            compoundDrawablesRelative[1],
            compoundDrawablesRelative[2],
            compoundDrawablesRelative[3],
          )
        }
        compoundDrawablePadding = DimenUtils.pixelSize(R.dimen.space_base, context)
        setBackgroundResource(R.drawable.card_bad)
        elevation = ViewExtensions.defaultElevation(this)
        // Taps go to a ClickHandler that is given this delegate and the code 2.
        setOnClickListener(ClickHandler(this@ResultsAdapterDelegate, 2))
      }
      // The view is added to the AnkoContext before its holder is returned.
      ViewExtensions.addViewToManager(ui, textView)
      // The holder is stored in the view's tag and read back from it, so the view keeps a
      // reference to its own holder.
      textView.tag = TimePickerViewHolder(textView)
      textView.tag as TimePickerViewHolder
    }
    else -> WalkAndBikeViewHolder(
      this,
      (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.item_planner_walkandbike, parent, false),
    )
  }
}
