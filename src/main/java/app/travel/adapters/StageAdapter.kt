/*
 * Builds and fills one kind of row in a list of travel stages: a bike leg, a foot leg, a departure
 * stop, a map button or a collapsible run of intermediate stops. Each StageAdapter instance
 * handles one row kind, fixed by viewType and source when it is constructed and never changed
 * afterwards. The list first asks isForViewType whether an item belongs to this instance.
 * onCreateViewHolder then inflates the matching layout and wraps it in a holder. onBindViewHolder
 * casts the item and holder back to the same kind and copies times, names, colours and click
 * listeners into the views.
 */
package app.travel.adapters

import app.delegates.ItemDelegate
import app.lambdas.StageAdapterDeps
import no.calvadex.mobile.reise.travel.stages.TravelStagesLambda
import extensions.colorOf
import dimens.DimenUtils.dimenPx
import images.setTint

import app.binding.ButtonBinding
import app.binding.ContentBinding
import app.binding.LocationPickerBinding
import app.binding.ShimmerCardBinding
import app.binding.TripDetailsBinding
import app.views.applyColor
import app.common.bindTimes
import app.common.loadDrawable
import app.format.getMinuteHour
import transport.toTransportationType as toTransportType
import duration.Duration as Duration2
import app.payment.ActionClickListener
import app.payment.ClickDispatcher
import app.purchase.ClickActionListener

import app.linestyle.RoundedBackgroundDrawable

import app.departures.situationText
import app.departures.updatePlatform

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

import no.calvadex.mobile.reise.R
import no.calvadex.mobile.restful.TraceId

import no.calvadex.mobile.reise.travel.stages.BikeLeg
import no.calvadex.mobile.reise.travel.stages.ExpandState
import no.calvadex.mobile.reise.travel.stages.Expandable
import no.calvadex.mobile.reise.travel.stages.FootLegStage
import no.calvadex.mobile.reise.travel.stages.FromStage
import no.calvadex.mobile.reise.travel.stages.RoutePlacesItem
import no.calvadex.mobile.reise.travel.stages.NoPlaceItem
import no.calvadex.mobile.reise.travel.stages.DestinationStage
import no.calvadex.mobile.reise.travel.stages.ShowInMapButton
import no.calvadex.mobile.reise.travel.stages.StageItem
import no.calvadex.mobile.reise.travel.stages.OriginPlaceItem

import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

// viewType picks the row kind: 0 bike leg, 1 foot leg, 2 departure stop, 3 map button, otherwise collapsible intermediate stops.
class StageAdapter : ItemDelegate {
    val viewType: Int
    /**
     * Holds a TraceId for view types 0 to 3 and the expand callback for the deps constructor. The
     * create branches cast it to the type their view type expects.
     */
    val source: Any

    /**
     * Used for intermediate-stop rows; fixing viewType at 4 sends every when in this class to its
     * else branch, where source is read as the expand callback.
     */
    constructor(deps: (Expandable, ExpandState) -> Unit) : super() { viewType = 4; source = deps }
    /**
     * Used for the TraceId-based rows; the caller picks the row kind through viewType, which is
     * stored unchanged.
     */
    constructor(traceId: TraceId, viewType: Int) : super() { this.viewType = viewType; source = traceId }

    /**
     * Every branch inflates with attachToRoot set to false, so the RecyclerView attaches the row
     * itself. The cast of source must match the constructor that was used for this viewType.
     */
    override fun onCreateViewHolder(parent: RecyclerView): BaseViewHolder = when (viewType) {
        0 -> { val binding = ShimmerCardBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.travel_stage_bike_item, parent, false)
        ); TravelStageBikeViewHolder(binding, source as TraceId) }
        1 -> { val binding = LocationPickerBinding.bindFull(
            LayoutInflater.from(parent.context).inflate(R.layout.travel_stage_foot_item, parent, false)
        ); FootStageViewHolder(binding, source as TraceId) }
        2 -> { val binding = TripDetailsBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.travel_stage_from_item, parent, false)
        ); FromStageViewHolder(binding, source as TraceId) }
        3 -> { val binding = ButtonBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.view_in_map_button_item, parent, false)
        ); TraceButtonViewHolder(binding, source as TraceId) }
        else -> { val binding = ContentBinding.bindRow(
            LayoutInflater.from(parent.context).inflate(R.layout.travel_stage_collapsed_item, parent, false)
        ); ExpandableStageViewHolder(source as (Expandable, ExpandState) -> Unit, binding) }
    }

    /**
     * Each item passed here must be a StageItem, because the cast runs before the type test and
     * throws for any other class.
     */
    override fun isForViewType(item: Any, items: List<Any>): Boolean = when (viewType) {
        0 -> item as StageItem is BikeLeg
        1 -> item as StageItem is FootLegStage
        2 -> item as StageItem is FromStage
        3 -> item as StageItem is ShowInMapButton
        else -> item as StageItem is Expandable
    }

    /**
     * Payloads are ignored, so every bind rewrites the whole row from the item.
     */
    override fun onBindViewHolder(item: Any, holder: BaseViewHolder, payloads: List<Any?>) {
        when (viewType) {
            0 -> {
                val stageItem = item as BikeLeg; val vh = holder as TravelStageBikeViewHolder; val leg = stageItem.leg; val search = stageItem.travelSearch
                // The hidden measure text holds the formatted current clock time, not one of the
                // leg's times.
                vh.bikeHiddenMeasureText.text = vh.context.getMinuteHour(ZonedDateTime.now())
                // The span is split into whole days, leftover hours and leftover minutes. For
                // example, 26 h 10 min gives days 1, hours 26 - 24 = 2 and minutes 1570 - 26*60 =
                // 10. A 95-minute leg on the same day gives 0, 1 and 35.
                val days = ChronoUnit.DAYS.between(leg.aimedStartTime, leg.aimedEndTime).toInt(); val hours = ChronoUnit.HOURS.between(leg.aimedStartTime, leg.aimedEndTime).toInt() - days * 24; val mins = ChronoUnit.MINUTES.between(leg.aimedStartTime, leg.aimedEndTime).toInt() - (days * 24 + hours) * 60
                // toInt truncates the distance, so 1234.9 is shown as 1234.
                vh.bikeTime.text = vh.context.getString(R.string.walking_bicycling_t, Duration2(days, hours, mins).formatDuration(vh.context, false), leg.distance.toInt())
                // The start and end names come from the travel search, not from the leg.
                vh.bikeStageStartsAt.text = search.fromPlace.name; vh.bikeStageEndsAt.text = search.toPlace.name
                vh.bikeFromTime.text = vh.context.getMinuteHour(leg.aimedStartTime); vh.bikeToTime.text = vh.context.getMinuteHour(leg.aimedEndTime)
                vh.bikeViewInMap.setOnClickListener(ActionClickListener(vh, search, leg, 2))
            }
            1 -> {
                // The foot row follows the same steps as the bike row, with the extra
                // position-driven name groups and a font-dependent map button.
                val stageItem = item as FootLegStage; val vh = holder as FootStageViewHolder; val pos = stageItem.position; val leg = stageItem.leg
                vh.hiddenMeasureText.text = vh.context.getMinuteHour(ZonedDateTime.now())
                val start = vh.stageStartsAt; val startGrp = vh.startGroup; val end = vh.stageEndsAt; val endGrp = vh.fromGroup
                // The leg's position decides which of the start and end name groups show.
                // NoPlaceItem hides both.
                when (pos) {
                    is OriginPlaceItem -> { endGrp.visibility = View.GONE; startGrp.visibility = View.VISIBLE; start.text = pos.fromPlace.name }
                    is NoPlaceItem -> { endGrp.visibility = View.GONE; startGrp.visibility = View.GONE }
                    is DestinationStage -> { startGrp.visibility = View.GONE; endGrp.visibility = View.VISIBLE; end.text = pos.toPlace.name }
                    is RoutePlacesItem -> { startGrp.visibility = View.VISIBLE; endGrp.visibility = View.VISIBLE; start.text = pos.fromPlace.name; end.text = pos.toPlace.name }
                }
                vh.fromTime.text = vh.context.getMinuteHour(leg.aimedStartTime); vh.toTime.text = vh.context.getMinuteHour(leg.aimedEndTime)
                // This is the same days, hours and minutes split as in the bike branch. For
                // example, a 45-minute walk gives 0, 0 and 45.
                val d = ChronoUnit.DAYS.between(leg.aimedStartTime, leg.aimedEndTime).toInt(); val hrs = ChronoUnit.HOURS.between(leg.aimedStartTime, leg.aimedEndTime).toInt() - d * 24; val m = ChronoUnit.MINUTES.between(leg.aimedStartTime, leg.aimedEndTime).toInt() - (d * 24 + hrs) * 60
                vh.walkTime.text = vh.context.getString(R.string.walking_t, Duration2(d, hrs, m).formatDuration(vh.context, false), leg.distance.toInt())
                val scale = vh.context.resources.configuration.fontScale.toDouble(); val btn = vh.viewInMap; val search = stageItem.travelSearch
                // Large font sizes swap in a separate map button.
                if (scale > 1.3) {
                    btn.visibility = View.GONE; vh.viewInMapLargeFont.visibility = View.VISIBLE
                    vh.viewInMapLargeFont.setOnClickListener(FootLegClickListener(vh, search, leg, 0))
                }
                // The regular button gets its listener even when it has just been hidden, and it
                // passes a different last argument than the large-font button.
                btn.setOnClickListener(FootLegClickListener(vh, search, leg, 1))
            }
            2 -> {
                // quay can be null; every read of it below is null-checked, so a missing quay
                // leaves blank or hidden fields.
                val stageItem = item as FromStage; val vh = holder as FromStageViewHolder; val call = stageItem.call; val quay = call.quay
                vh.hiddenMeasureText.text = vh.context.getMinuteHour(ZonedDateTime.now())
                val colors = stageItem.lineColors; val accent = colors.lineColor
                vh.stageStartIndicator.applyColor(accent); vh.line.applyColor(accent); vh.bottomLine.applyColor(accent)
                val aimed = call.aimedDepartureTime; val expected = call.expectedDepartureTime
                // bindTimes receives both the aimed and the expected departure and fills the two
                // time views from them.
                val ctx2 = vh.context; ctx2.bindTimes(vh.fromTimeAimed, vh.fromTimeExpected, aimed, expected)
                vh.stageStartsAt.text = quay?.name
                val desc = quay?.description.orEmpty()
                // The extra description line is only made visible when the text is non-empty. It
                // is hidden again in the empty case.
                if (desc.isNotEmpty()) { vh.stageStartsAtCopy.apply { text = desc; visibility = View.VISIBLE } } else vh.stageStartsAtCopy.visibility = View.GONE
                val platform = vh.platformOrTrackText
                // Visibility follows the boolean that updatePlatform returns. The first argument
                // tells it whether the quay has a non-blank public code.
                if (quay != null) platform.visibility = if (quay.updatePlatform(!quay.publicCode.isNullOrBlank(), platform, vh.platformCircleText)) View.VISIBLE else View.GONE
                else platform.visibility = View.GONE
                // The zone text is set when the quay has a tariff zone and cleared otherwise.
                vh.tariffZone.text = quay?.ruterTariffZone?.let { vh.tariffZone.context.getString(R.string.zone_letter_space_x, it) }
                // The transport mode is mapped once and supplies both the white icon and the
                // spoken name for the line icon.
                val journey = stageItem.serviceJourney; val tt = journey.line.transportMode.toTransportType()
                vh.lineIcon.apply { setImageResource(tt.whiteIconResource); setBackgroundColor(accent); setTint(colors.iconColor); contentDescription = context.getString(tt.transportName) }
                // The headsign combines the line's public code with the call's front text.
                vh.headSign.text = vh.context.getString(R.string.headsign, journey.line.publicCode, call.frontText)
                val situations = stageItem.situations; val notices = stageItem.notices
                if (situations.isNotEmpty()) {
                    vh.situationGroup.visibility = View.VISIBLE
                    vh.situationHeader.apply {
                        // One situation shows situationText, or an empty string when that is null.
                        // More than one shows the count together with that text. The else case
                        // cannot occur here, because the list is non-empty inside this branch.
                        text = when { situations.size == 1 -> situations.situationText() ?: ""; situations.size > 1 -> context.getString(R.string.many_with_one, situations.size, situations.situationText()); else -> "" }
                        val bg = RoundedBackgroundDrawable().apply {
                            topWidth = dimenPx(R.dimen.tiny, context); topColor = colorOf(R.color.indigo_lighten_60)
                            leftWidth = dimenPx(R.dimen.tiny, context); leftColor = colorOf(R.color.indigo_lighten_60)
                            // A bottom edge is drawn only when no notice box follows, since the
                            // notice box draws its own top edge below this one.
                            if (notices.isEmpty()) { bottomWidth = dimenPx(R.dimen.tiny, context); bottomColor = colorOf(R.color.indigo_lighten_60) }
                        }
                        background = bg
                    }
                    // This listener receives the whole situations list, not only the one shown in
                    // the header.
                    vh.situationArea.setOnClickListener(ClickDispatcher(5, vh, situations))
                } else vh.situationGroup.visibility = View.GONE
                if (notices.isNotEmpty()) {
                    vh.noticeGroup.visibility = View.VISIBLE
                    vh.noticeIcon.apply { setImageResource(R.drawable.map_filter_icon_info_warning); setBackgroundResource(R.color.turquoise) }
                    vh.noticeHeader.apply {
                        // With several notices, the header shows the count plus the first notice's
                        // text.
                        text = when { notices.size == 1 -> notices.first().text; notices.size > 1 -> context.getString(R.string.many_with_one, notices.size, notices[0].text); else -> "" }
                        val bg = RoundedBackgroundDrawable().apply {
                            topWidth = dimenPx(R.dimen.tiny, context); topColor = colorOf(R.color.indigo_lighten_60)
                            leftWidth = dimenPx(R.dimen.tiny, context); leftColor = colorOf(R.color.indigo_lighten_60)
                            // The notice box always draws all three edges, top, left and bottom,
                            // because it is the last box in the row.
                            bottomWidth = dimenPx(R.dimen.tiny, context); bottomColor = colorOf(R.color.indigo_lighten_60)
                        }
                        background = bg
                    }
                    // This listener gets the notices along with the journey and the call, so it
                    // has the context it needs when the area is tapped.
                    vh.noticeArea.setOnClickListener(ClickActionListener(vh, notices, journey, call, 2))
                } else vh.noticeGroup.visibility = View.GONE
            }
            3 -> {
                val stageItem = item as ShowInMapButton; val vh = holder as TraceButtonViewHolder
                // The button only needs a listener that carries the travel search; nothing else in
                // this row depends on the item.
                vh.button.setOnClickListener(ClickDispatcher(6, vh, stageItem.travelSearch))
            }
            else -> {
                val stageItem = item as Expandable; val vh = holder as ExpandableStageViewHolder
                val stops = stageItem.intermediates; val colors = stageItem.lineColors
                // The context and resources are read through lazy holders here, unlike the other
                // rows, which read a plain context.
                vh.hiddenMeasureText.text = vh.contextLazy.value.getMinuteHour(ZonedDateTime.now())
                vh.topLine.applyColor(colors.lineColor); vh.zigzag.imageTintList = ColorStateList.valueOf(colors.lineColor)
                vh.middleLine.applyColor(colors.lineColor); vh.bottomLine.applyColor(colors.lineColor)
                // The stop count is passed both as the plural quantity and as the format argument.
                // For example, 3 stops picks the plural form and inserts 3.
                val stopWord = vh.resourcesLazy.value.getQuantityString(R.plurals.plurals_number_of_stops_short, stops.size, stops.size)
                val btn = vh.expandButton; btn.text = stopWord
                // String.format uses the default locale to put the stop count into the
                // accessibility text.
                btn.contentDescription = String.format(vh.contextLazy.value.getString(R.string.view_number_stops_expanded), *arrayOf(stops.size))
                // The state picks the connector graphic, the button icon and the listener's last
                // argument. COLLAPSED shows the zigzag with 0, and EXPANDED shows the straight
                // middle line with 1.
                when (stageItem.state) {
                    ExpandState.COLLAPSED -> {
                        // INVISIBLE rather than GONE keeps the hidden line's space, so the row
                        // height does not change when the state toggles.
                        vh.zigzag.visibility = View.VISIBLE; vh.middleLine.visibility = View.INVISIBLE
                        // If loadDrawable returns null, the button keeps whatever icon it already
                        // had.
                        vh.contextLazy.value.loadDrawable(R.drawable.ic_expand)?.let { vh.setButtonIcon(it) }
                        btn.setOnClickListener(StageExpandClickListener(vh, stageItem, 0))
                    }
                    ExpandState.EXPANDED -> {
                        vh.zigzag.visibility = View.INVISIBLE; vh.middleLine.visibility = View.VISIBLE
                        vh.contextLazy.value.loadDrawable(R.drawable.ic_collapse)?.let { vh.setButtonIcon(it) }
                        btn.setOnClickListener(StageExpandClickListener(vh, stageItem, 1))
                    }
                }
            }
        }
    }
}
