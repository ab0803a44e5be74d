/*
 * Binds the stops of a travel plan into a RecyclerView, with one delegate instance per viewType
 * fixed at construction. onCreateViewHolder inflates the layout for that type, isForViewType
 * decides which items the instance claims, and onBindViewHolder fills the matching holder with
 * times, stop names, line colors, platform and tariff zone. Type 0 handles intermediate stops,
 * type 1 the trip-again button, and any other value the final stop. Each branch resets the views
 * it may hide, because recycled holders keep earlier content.
 */
package app.travel.adapters

import no.calvadex.mobile.R
import android.content.Context
import android.content.res.ColorStateList
import com.google.android.material.color.MaterialColors
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonBinding
import app.binding.LocationPickerBinding
import app.binding.SummaryBinding
import app.context.AppHelpers
import app.delegates.ItemDelegate
import app.items.ensureItem
import app.misc.QuayUtils
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.context.AppHelpers.Companion.bindTimes
import app.views.applyColor
import no.calvadex.mobile.reise.model.entur.EstimatedCall
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.travel.stages.IntermediateStage
import no.calvadex.mobile.reise.travel.stages.StageItem
import no.calvadex.mobile.reise.travel.stages.ToStage
import java.time.ZonedDateTime

/**
 * viewType drives all three overrides: the same value picks the layout, the item test and the bind
 * branch, and any value other than 0 or 1 acts as the end-stop type.
 */
class TravelStageAdapter(val viewType: Int) : ItemDelegate() {
    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder {
        when (viewType) {
            0 -> return createStageViewHolder(parent)
            1 -> return createTripAgainButtonViewHolder(parent)
            else -> return createToStageViewHolder(parent)
        }
    }

    private fun createStageViewHolder(parent: RecyclerView): IntermediateStageViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to RecyclerView.
        val binding =
            SummaryBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.summary,
                    parent,
                    false,
                ),
            )
        return IntermediateStageViewHolder(binding)
    }

    private fun createToStageViewHolder(parent: RecyclerView): StageEndViewHolder {
        val binding =
            LocationPickerBinding.bindCompact(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.location_picker_compact,
                    parent,
                    false,
                ),
            )

        return StageEndViewHolder(binding)
    }

    private fun createTripAgainButtonViewHolder(parent: RecyclerView): ButtonViewHolder {
        val binding =
            ButtonBinding.bind(
                LayoutInflater.from(
                    parent.context,
                ).inflate(R.layout.trip_again_button, parent, false),
            )

        return ButtonViewHolder(binding)
    }

    /**
     * Every branch casts item to StageItem, so any other item type in the list throws
     * ClassCastException here. With viewType 1 the result is always false, so that instance claims
     * no item through this test.
     */
    override fun isForViewType(
        item: Any,
        items: List<Any>,
    ): Boolean =
        when (viewType) {
            0 -> (item as StageItem) is IntermediateStage
            1 -> {
                item as StageItem
                false
            }
            else -> (item as StageItem) is ToStage
        }

    @Suppress("NAME_SHADOWING", "CyclomaticComplexMethod")
    override fun onBindViewHolder(
        item: Any,
        holder: BaseViewHolder,
        payloads: List<Any>,
    ) {
        // The holder cast relies on onCreateViewHolder having used the same viewType, so a holder
        // and its bind branch always match.
        when (viewType) {
            0 -> {
                item as IntermediateStage
                val holder: IntermediateStageViewHolder = holder as IntermediateStageViewHolder
                val call: EstimatedCall = item.call
                val quay: Quay? = call.quay
                val stageEndsAt = quay?.name ?: ""
                val context: Context = holder.context
                val time = AppHelpers.getMinuteHour(context, call.aimedArrivalTime)
                // The boarding flags pick the hint: alighting only gives the get-off text,
                // boarding only gives the board text, and both or neither give null, which hides
                // details below. For forAlighting=true and forBoarding=false the row shows
                // all_get_off.
                val interaction =
                    when {
                        call.forAlighting && !call.forBoarding -> {
                            R.string.all_get_off
                        }

                        call.forBoarding && !call.forAlighting -> {
                            R.string.all_board
                        }

                        else -> {
                            null
                        }
                    }?.let(context::getString)
                val tariffZone = call.quay?.ruterTariffZone

                // Gets the current time, formatted the same way as the stop time, rather than a
                // value from the stop.
                holder.hiddenMeasureText.text = AppHelpers.getMinuteHour(context, ZonedDateTime.now())
                holder.fromTime.text = time
                // Colors the time with the theme's primary text color; if the attribute cannot be
                // resolved, the fallback is color 0.
                holder.fromTime.setTextColor(
                    MaterialColors.getColorStateList(holder.itemView.context, android.R.attr.textColorPrimary, ColorStateList.valueOf(0)),
                )

                val lineColor = item.lineColors.border
                holder.topLine.applyColor(lineColor)
                holder.legIndicator.applyColor(lineColor)
                holder.bottomLine.applyColor(lineColor)
                holder.stageIndicator.applyColor(lineColor)
                holder.stageStartsAt.text = stageEndsAt

                holder.tariffZone.apply {
                    if (tariffZone != null) {
                        val renderedTariff = context.getString(R.string.reiseplan_modus_table_tariff_zone, tariffZone)
                        text = renderedTariff
                        isVisible = true
                        // The content description joins time, stop name and tariff text so that
                        // accessibility services announce the row as one unit.
                        holder.itemView.contentDescription = "$time  $stageEndsAt $renderedTariff"
                    } else {
                        // Clearing and hiding matter because a recycled holder would otherwise
                        // still show the previous stop's zone.
                        text = null
                        isVisible = false
                        holder.itemView.contentDescription = "$time $stageEndsAt"
                    }
                }

                holder.details.apply {
                    text = interaction
                    isVisible = interaction != null
                }
            }

            1 -> {
                item.ensureItem()

                val holder: ButtonViewHolder = holder as ButtonViewHolder
                // A new listener is set on each bind, replacing the one from the holder's earlier
                // use and forwarding clicks to the holder's clickHandler.
                holder.button.setOnClickListener {
                    holder.clickHandler.onClick()
                }
            }

            else -> {
                item as ToStage
                val holder: StageEndViewHolder = holder as StageEndViewHolder
                val call: EstimatedCall = item.call
                val quay: Quay? = call.quay
                val context: Context = holder.context
                val now: ZonedDateTime = ZonedDateTime.now()

                holder.hiddenMeasureText.text =
                    holder.context.let {
                        AppHelpers.getMinuteHour(it, now)
                    }

                // bindTimes receives both the aimed and the expected arrival times, together with
                // the two text views that show them.
                bindTimes(
                    context,
                    holder.fromTime,
                    holder.expectedTime,
                    call.aimedArrivalTime,
                    call.expectedArrivalTime,
                )

                holder.line.applyColor(item.lineColors.border)
                holder.stageEndIndicator.applyColor(item.lineColors.border)
                holder.stageEndsAt.text = quay?.name
                holder.stageEndsAtSub.apply {
                    val sub = quay?.description ?: ""
                    // An empty or missing description only hides the view and leaves its old text
                    // in place, unseen while hidden.
                    if (sub.isNotEmpty()) {
                        text = sub
                        isVisible = true
                    } else {
                        isVisible = false
                    }
                }

                holder.platformOrTrackText.apply {
                    // Visibility takes the Boolean returned by QuayUtils.bindTariffZone, which is
                    // given this view and the circle view; with no quay, the platform text is
                    // hidden without calling it.
                    isVisible =
                        if (quay != null) {
                            QuayUtils.bindTariffZone(
                                quay,
                                excludeTariffZone = false,
                                platformText = this,
                                platformCircleText = holder.platformCircleText,
                            )
                        } else {
                            false
                        }
                }

                val tariffZone = quay?.ruterTariffZone
                holder.tariffZoneText.apply {
                    if (tariffZone != null) {
                        text =
                            holder.context.getString(R.string.reiseplan_modus_table_tariff_zone, tariffZone)
                        isVisible = true
                    } else {
                        text = ""
                        isVisible = false
                    }
                }
            }
        }
    }
}
