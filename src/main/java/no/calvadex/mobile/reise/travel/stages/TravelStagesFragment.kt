/*
 * Builds the stage list for one trip search. The search id comes from the host intent. The search
 * itself comes from memory, then saved state, then the shared holder, and is kept for saved state.
 * Each leg becomes rows appended in leg order to a fresh adapter, followed by map and ticket
 * buttons, the title and the overview text. If no search is found, the top back-stack entry is
 * popped.
 */
package no.calvadex.mobile.reise.travel.stages

import actionbar.setActionBarTitleText
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.app.AppCompatActivity as ActivityCallbacks
import colorutil.createLineColours
import no.calvadex.mobile.reise.travel.stages.StageItem
import extensions.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.context.AppHelpers
import ui.divider.DividerItemDecoration as ListDecoration
import screen.LargeScreenConfigurator as FragmentBindingDelegate
import duration.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.UUID
import app.ui2.AppLog
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ActivityTravelStagesBinding
import no.calvadex.mobile.reise.model.entur.BicycleLeg
import no.calvadex.mobile.reise.model.entur.FootLeg
import no.calvadex.mobile.reise.model.entur.Leg
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.TransportLeg
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.model.entur.TripPattern
import timeformat.formatRange

/**
 * This Fragment shows details about one travel search.
 */
@AndroidEntryPoint
class TravelStagesFragment : Hilt_TravelStagesFragment(R.layout.activity_travel_stages) {
    companion object {
        const val TAG = "TravelStagesFragment"
        /**
         * Key for both the intent extra holding the search id as a string and the saved-state
         * entry holding the search itself.
         */
        private const val CURRENT_SEARCH_ID = "currentSearch"
    }

    private val binding by viewBinding(ActivityTravelStagesBinding::bind)
    /**
     * Created anew in every onViewCreated, so a rebuilt view starts from an empty list.
     */
    private lateinit var travelStagesAdapter: TravelStagesAdapter
    private val travelStagesView = TravelStagesView(this)
    private val presenter = TravelStagesPresenter()

    // The search shown here. The holder hands it out only once, so it is kept in the saved state
    // for a recreated screen (rotation, a restored process).
    private var shownSearch: TravelSearch? = null

    /**
     * If the host is not an AppCompatActivity, the safe cast gives null and the title is left
     * unchanged.
     */
    private fun setActionBarTitle(place: String?) {
        (requireActivity() as? ActivityCallbacks)
            ?.setActionBarTitleText(
                getString(R.string.travel_stages_title, place),
                true,
            )
    }

    @SuppressLint("SetTextI18n")
    private fun setOverviewText(tripPattern: TripPattern) {
        val startTime = tripPattern.startTime
        val endTime = tripPattern.endTime

        val timespan = formatRange(startTime, endTime, requireActivity())

        val startDateTime = tripPattern.startTime
        val endDateTime = tripPattern.endTime

        // ChronoUnit.between truncates, and each smaller unit subtracts what the larger ones
        // already cover. Example: 10:15 to 12:40 the next day is 26 h 25 min, so days = 1, hours =
        // 26 - 24 = 2, and minutes = 1585 - (24 + 2) * 60 = 25.
        val days = ChronoUnit.DAYS.between(startDateTime, endDateTime).toInt()
        val hours = ChronoUnit.HOURS.between(startDateTime, endDateTime).toInt() - days * 24
        val minutes = ChronoUnit.MINUTES.between(startDateTime, endDateTime).toInt() - (days * 24 + hours) * 60

        val duration = Duration(days, hours, minutes)

        tripPattern.let {
            binding.title.setText(
                timespan + " (" + duration.formatDuration(requireActivity(), true) + ")",
            )
        }
    }

    /**
     * Saved only once a search was found; otherwise a recreated view repeats the lookup through
     * the intent id.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        shownSearch?.let { outState.putParcelable(CURRENT_SEARCH_ID, it) }
    }

    override fun onStop() {
        super.onStop()

        presenter.subscriptions.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize adapter which can bind various stages of a travel search
        travelStagesAdapter =
            TravelStagesAdapter(
                dataStoreManager,
                requireActivity(),
                parentFragmentManager,
                fragmentTraceId,
            )

        // Initialize view with the adapter
        binding.travelStagesRecyclerView.apply {
            i(
                ListDecoration(
                    requireActivity(),
                ),
            )
            adapter = travelStagesAdapter
            layoutManager = LinearLayoutManager(requireActivity())
        }

        presenter.attachView(travelStagesView)

        // Try to access and bind the TravelSearch
        checkNotNull(
            requireActivity().intent.getStringExtra(
                CURRENT_SEARCH_ID,
            ),
        ) { "TravelSearch UUID needed" }.let {
            // The search is removed from the holder as it is read, so a recreated screen takes it
            // from its saved state instead.
            val travelSearch =
                (shownSearch ?: savedInstanceState?.getParcelable<TravelSearch>(CURRENT_SEARCH_ID)
                    ?: AppHelpers.removeDataById(UUID.fromString(it)) as? TravelSearch)?.also { search -> shownSearch = search }

            // travelSearch is null only when all three sources gave nothing, and as? turns any
            // non-TravelSearch in the holder into null. The elvis chain stops at the first hit, so
            // UUID.fromString and the holder removal run only when memory and saved state are
            // empty; a malformed id then throws. checkNotNull throws IllegalStateException before
            // any lookup when the intent lacks the id, even if a saved search exists.
            if (travelSearch != null) {
                AppLog.logInfoWithTraceId(TAG, "Found search id $it", fragmentTraceId, true)

                // Bind specified travel search domain model
                with(travelSearch) {
                    // Rows, title and overview are produced only when the search has a trip
                    // pattern; without one the list stays empty and the title keeps what the
                    // activity set.
                    tripPattern?.let { pattern ->
                        var departureTime: ZonedDateTime? = null
                        // These collect ticket data during the loop: fromQuay and departureTime
                        // from the first transport leg, toQuay from the last, and transportLegs
                        // from all of them in order.
                        var fromQuay: Quay? = null
                        var toQuay: Quay? = null
                        var transportLegs: List<Leg> = ArrayList()

                        pattern.legs.forEachIndexed { i, leg ->
                            val isOriginPlace = i == 0
                            val isDestinationPlace = i == pattern.legs.size - 1
                            // True only for a one-leg trip; only the foot-leg branch reads it.
                            val shouldShortenRoute = i == 0 && pattern.legs.size == 1

                            // The checks run in order, so a one-leg trip gets OriginPlaceItem
                            // although it is also last; with three legs, index 0 gets the origin,
                            // index 2 the destination and index 1 NoPlaceItem.
                            var firstStop: StageItem =
                                if (isOriginPlace) {
                                    OriginPlaceItem(fromPlace)
                                } else if (isDestinationPlace) {
                                    DestinationStage(toPlace)
                                } else {
                                    NoPlaceItem
                                }

                            // Only the foot-leg branch passes firstStop on; the bicycle and
                            // transport branches do not use it.
                            when (leg) {
                                is FootLeg -> {
                                    // A one-leg walk shows a single item holding both ends; the
                                    // arguments follow the constructor's toPlace, fromPlace order.
                                    if (shouldShortenRoute) {
                                        firstStop =
                                            RoutePlacesItem(
                                                toPlace,
                                                fromPlace,
                                            )
                                    }

                                    // legPosition is 1-based, so the first leg gets 1.
                                    val walkLegStage =
                                        FootLegStage(
                                            leg,
                                            firstStop,
                                            travelSearch,
                                            legPosition = 1 + i,
                                        )

                                    travelStagesAdapter.addItem(
                                        walkLegStage,
                                        travelStagesAdapter.items.size,
                                    )
                                }

                                is BicycleLeg -> {
                                    val bikeLegItem =
                                        BikeLeg(
                                            leg,
                                            travelSearch,
                                        )

                                    travelStagesAdapter.addItem(
                                        bikeLegItem,
                                        travelStagesAdapter.items.size,
                                    )
                                }

                                is TransportLeg -> {
                                    // A new list is built for each transport leg, keeping the legs
                                    // in trip order for the ticket button.
                                    transportLegs = transportLegs + leg

                                    val serviceJourney = leg.serviceJourney

                                    // Made once per leg and shared by its from, intermediate and
                                    // to rows and the expandable, so all rows of one leg use the
                                    // same colours.
                                    val lineColors =
                                        createLineColours(
                                            serviceJourney.line.authority,
                                            requireActivity(),
                                            serviceJourney.line.getTextColour(requireContext()),
                                            serviceJourney.line.getColour(requireContext()),
                                        )

                                    // The three nullable notice lists count as empty, so a missing
                                    // one adds nothing instead of failing.
                                    val notices =
                                        serviceJourney.notices +
                                            (serviceJourney.line.notices ?: emptyList()) +
                                            (leg.fromEstimatedCall.notices ?: emptyList()) +
                                            (leg.toEstimatedCall.notices ?: emptyList())

                                    // Each transport leg yields a from row, an optional group of
                                    // intermediate stops, then a to row; situations join those of
                                    // the leg and the journey.
                                    travelStagesAdapter.addItem(
                                        FromStage(
                                            leg.fromEstimatedCall,
                                            serviceJourney,
                                            leg.situations + serviceJourney.situations,
                                            lineColors,
                                            notices,
                                        ),
                                        travelStagesAdapter.items.size,
                                    )

                                    // The group starts COLLAPSED, so addItem inserts only the
                                    // group row, and the stops appear when it is expanded.
                                    if (!leg.intermediateEstimatedCalls.isEmpty()) {
                                        travelStagesAdapter.addItem(
                                            Expandable(
                                                leg.intermediateEstimatedCalls.map { estimatedCall ->
                                                    IntermediateStage(
                                                        estimatedCall,
                                                        lineColors,
                                                    )
                                                },
                                                lineColors,
                                                ExpandState.COLLAPSED,
                                            ),
                                            travelStagesAdapter.items.size,
                                        )
                                    }

                                    val toStageItem =
                                        ToStage(
                                            leg.toEstimatedCall,
                                            lineColors,
                                        )

                                    travelStagesAdapter.addItem(
                                        toStageItem,
                                        travelStagesAdapter.items.size,
                                    )

                                    // fromQuay doubles as a first-transport-leg flag, so later
                                    // legs leave it and departureTime unchanged; the expected
                                    // departure time wins over the aimed one.
                                    if (fromQuay == null) {
                                        fromQuay = leg.fromEstimatedCall.quay
                                        departureTime =
                                            leg.fromEstimatedCall.expectedDepartureTime
                                                ?: leg.fromEstimatedCall.aimedDepartureTime
                                    }

                                    // Overwritten on every transport leg. Example: walk, bus,
                                    // train gives the bus's departure quay and the train's arrival
                                    // quay.
                                    toQuay = leg.toEstimatedCall.quay
                                }
                            }
                        }

                        travelStagesAdapter.addItem(
                            ShowInMapButton(travelSearch),
                            travelStagesAdapter.items.size,
                        )

                        // With no transport legs, the button gets an empty list and null places
                        // and time.
                        travelStagesAdapter.addItem(
                            BuyTicketButton(
                                transportLegs,
                                fromQuay,
                                toQuay,
                                departureTime,
                            ),
                            travelStagesAdapter.items.size,
                        )

                        setActionBarTitle(travelSearch.toPlace.name)

                        tripPattern?.run {
                            setOverviewText(this)
                        }
                    }
                }
            } else {
                AppLog.logWarnWithTraceId(TAG, "TravelSearch with id $it not found", fragmentTraceId, true)
                // With a null name and flags 0, popBackStack removes only the top back-stack
                // entry, asynchronously; nothing happens when activity is null.
                activity?.supportFragmentManager?.popBackStack(
                    null,
                    0,
                )
            }
        }

        if (resources.getBoolean(R.bool.use_dynamic_binding)) {
            FragmentBindingDelegate(requireActivity())
        }
    }
}
