/*
 * Shows a dialog for filtering a travel search by transport type, extra change time, walk speed,
 * walk reluctance and two switches. The search arrives in the fragment arguments and is read in
 * onCreate. onViewCreated uses it to pre-check the mode toggles and set the change-time seek bar,
 * and fills the other controls from shared preferences. Toggling a mode re-runs
 * updateDescriptions, which refreshes the counts, the accessibility texts and whether the dialog
 * can be cancelled. On dismiss, the toggles, change time, walk speed and both switches are written
 * to shared preferences, an analytics event is logged when the extra time changed, and the
 * selection goes to the dismiss listener.
 */
package app.travel.filter

import analytics.Analytics as EventLogger
import app.concurrency.IconLoader
import app.context.FragmentBindingDelegate
import app.context.FragmentStateChecker
import app.products.Region as ProductItem
import androidx.fragment.app.DialogFragment
import kotlin.reflect.KProperty
import no.calvadex.mobile.R
import app.binding.FilterBinding
import no.calvadex.mobile.reise.model.entur.TransportationType
import no.calvadex.mobile.reise.model.entur.TravelSearch
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import no.calvadex.mobile.restful.TraceId
import java.util.UUID

class TravelFilterFragment : DialogFragment() {
    /**
     * The binding is resolved by passing this delegate the property reference held in
     * propertyRefs, as requireBinding does.
     */
    private val bindingDelegate = FragmentBindingDelegate(this, TravelFilterBindingFactory.binder)
    /**
     * Set only when the arguments hold a travelSearch; onViewCreated and onDismiss read it, so
     * without that argument they throw UninitializedPropertyAccessException.
     */
    private lateinit var search: TravelSearch
    /**
     * Both lazies use the same initializer class and are told apart by the index; their untyped
     * values are cast at the point of use, to the mode map and to FilterDismissListener.
     */
    private val modeViewsLazy = lazy(TravelFilterLazyInitializer(this, 1))
    private val listener = lazy(TravelFilterLazyInitializer(this, 0))

    /** The trace id the filter's analytics events are logged under. */
    private val analytics = TraceId("kkdroid-" + UUID.randomUUID())

    /** The dialog's views; only while its view exists. */
    internal val binding: FilterBinding
        get() = requireBinding()

    private fun requireBinding(): FilterBinding {
        return bindingDelegate.getBinding(this, propertyRefs[0])
    }

    /**
     * Recomputed on every read from the toggles' current checked state, so it is empty when no
     * toggle is checked.
     */
    val selectedTypes: Set<TransportationType>
        get() = modeViews
            .filterValues { it.isChecked }
            .keys

    internal val modeViews: Map<TransportationType, TransportModeCheckableView>
        get() = modeViewsLazy.value as Map<TransportationType, TransportModeCheckableView>

    /** The transport mode toggles by their type ([modeViews]). */
    fun transportModeViews(): Map<TransportationType, TransportModeCheckableView> = modeViews

    /**
     * Only stores the search; a missing arguments bundle or key leaves search unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val travelSearch = arguments?.getParcelable<TravelSearch>("travelSearch")
        if (travelSearch != null) {
            this.search = travelSearch
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_travel_filter, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        val distance: Int
        // super runs first; the early return then skips all saving when the view is gone, because
        // the binding cannot be read without it.
        super.onDismiss(dialog)
        if (getView() == null) {
            return
        }
        val selectedTypes = this.selectedTypes
        // The change-time bar's progress counts as the extra time in minutes; it is compared with
        // the search's extraTime and handed to the listener.
        distance = requireBinding().durationSeek.progress

        val prefs = requireContext().getSharedPreferences("transportTypes", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // One boolean is written per known type, keyed by apiName, so deselected types are stored
        // as false rather than keeping an older true.
        TransportationType.values().associateWith { it in selectedTypes }.forEach { (type, value) ->
            editor.putBoolean(type.apiName, value)
        }
        editor.apply()

        requireContext().getSharedPreferences("timePreference", Context.MODE_PRIVATE)
            .edit()
            .putInt("minChangeTime", distance)
            .apply()

        // resetButton's switch is stored under walkSwitchState and primaryButton's under
        // bikeSwitchState, the same keys onViewCreated reads them back from.
        val switchState = requireBinding().resetButton.isSwitchChecked

        requireContext().getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("walkSwitchState", switchState)
            .apply()


        val prefOn = requireBinding().primaryButton.isSwitchChecked

        requireContext().getSharedPreferences("bikePreferences", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("bikeSwitchState", prefOn)
            .apply()

        // The raw progress from 0 to 40 is stored, not the speed shown in the label.
        val walkSpeed = requireBinding().timeSeek.progress

        requireContext().getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("walkSpeed", walkSpeed)
            .apply()


        val originalExtraTime = search.extraTime
        // Logged when the search had no extra time or the value differs: extraTime 5 with progress
        // 5 logs nothing, but a null extraTime logs even at 0. The listener is told in every case.
        if (originalExtraTime == null || distance != originalExtraTime) {
            val actionLabel = getString(R.string.extra_time_filter)
            val stateLabel = getString(R.string.integer_minutes, distance)

            val extras = mapOf(
                "extraTime" to stateLabel)
            EventLogger.logEvent(
                requireContext(),
                analytics,
                actionLabel,
                extras
            )
        }
        (this.listener.value as FilterDismissListener).onFilterDismiss(
            selectedTypes,
            distance
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchToPreSelect = this.search

        // Types in the search that have no toggle are skipped by the safe call.
        for (type in searchToPreSelect.transportTypes) {
            val transportModeView = modeViews[type]

            transportModeView?.setChecked(true)

        }

        // Runs once before the listeners are attached, so the labels match the pre-checked state.
        this.updateDescriptions()

        for ((index, value) in modeViews.values.withIndex()) {
            // Each toggle change recomputes the counts, descriptions and cancelability.
            value.setOnCheckedChanged { _, _, _ ->
                updateDescriptions()
            }
        }

        // The listener is attached before progress is assigned, so the assignment below may
        // already reach it.
        requireBinding().durationSeek
            .setOnSeekBarChangeListener(SeekBarChangeListener(this, 2))

        // A null extraTime becomes 0, and the duration is read back from the bar because the bar
        // clamps values outside its range.
        requireBinding().durationSeek.progress = searchToPreSelect.extraTime ?: 0
        val duration = requireBinding().durationSeek.progress

        requireBinding().durationLabel.text = getString(R.string.integer_minutes, duration)

        mapOf(0 to TransportationType.BUS)

        // Both switches default to on when nothing has been stored yet.
        requireBinding().primaryButton.setSwitch(
            requireContext().getSharedPreferences("bikePreferences", Context.MODE_PRIVATE)
                .getBoolean("bikeSwitchState", true))

        requireBinding().resetButton.setSwitch(
            requireContext().getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
                .getBoolean("walkSwitchState", true))

        requireBinding().timeSeek.incrementProgressBy(1)
        // A range of 0 to 40 maps to walking speeds from 3.0 to 7.0 in updateWalkSpeedLabel.
        requireBinding().timeSeek.max = 40

        val walkSpeedSeek = requireBinding().timeSeek
        val prefs = context?.getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
        // The default 17 shows as 4.7; a null context also falls back to 17.
        val value = prefs?.getInt("walkSpeed", 17) ?: 17
        walkSpeedSeek.progress = value
        updateWalkSpeedLabel(walkSpeedSeek.progress)

        requireBinding().timeSeek
            .setOnSeekBarChangeListener(SeekBarChangeListener(this, 1))

        val prefs2 = requireContext().getSharedPreferences("walkPreferences", Context.MODE_PRIVATE)
        // The default 1 selects the normal label; this value is read here but is not written in
        // onDismiss.
        val value2 = prefs2.getInt("walkReluctance", 1)
        requireBinding().statusSeek.progress = value2
        updateReluctanceLabel(value2)

        requireBinding().statusSeek.setOnSeekBarChangeListener(SeekBarChangeListener(this, 0))


        // Dismissing triggers onDismiss, which saves the settings and notifies the listener.
        requireBinding().confirmButton.setOnClickListener {
            dismiss()
        }


        val viewContext = view.context


        // When no ProductItem has code 102, the icon is left as inflated.
        val item = ProductItem.entries.firstOrNull { it.code == 102 }
        item?.iconRes?.let { resId ->
            (requireBinding().clickHandler.icon as ImageView).setImageDrawable(IconLoader.loadDrawable(resId, viewContext))
        }

        (requireBinding().clickHandler.title as TextView).text = viewContext.getString(R.string.accessibility_transportation_companies_popup_heading)
    }

    companion object {
        /**
         * Holds the KProperty passed to the binding delegate in requireBinding.
         */
        private val propertyRefs = arrayOf<KProperty<*>>(TravelFilterFragment::binding)

        /** A filter dialog for [search] (read back in onCreate). */
        fun newInstance(search: TravelSearch): TravelFilterFragment =
            TravelFilterFragment().apply { arguments = Bundle().apply { putParcelable("travelSearch", search) } }
    }

    internal fun updateDescriptions() {
        // The label shows checked toggles against the number of types flagged isTransportMode; for
        // example, 3 checked of 7 such types gives 3 and 7.
        val totalCount = selectedTypes.size

        val enabledCount = TransportationType.values().count { it.isTransportMode }

        requireBinding().noteLabel.setContentDescription(requireContext().getString(
            R.string.transportation_types_filter_selected_count,
            totalCount.toString(),
            enabledCount.toString()
        ))

        requireBinding().noteLabel.text =
            getString(R.string.travel_filter_label, totalCount, enabledCount)


        val views = modeViews

        // The two strings are joined with no separator.
        requireBinding().durationSeek.setContentDescription(
            StringBuilder().append(getString(R.string.desired_time_to_change))
                .append(getString(R.string.minutes))
        )

        views.forEach { entry ->
            val (type, view) = entry

            val content: String? =
                if (view.isChecked) getContext()?.getString(R.string.checked_filter_label) else getContext()?.getString(R.string.not_checked_filter_label)

            // Each toggle reads as its type name followed by the checked or not-checked label.
            view.setContentDescription(StringBuilder().append(getContext()?.getString(type.transportName))
                .append(content)
                .toString())


            // A new delegate is attached on every call, bound to the current map entry.
            view.accessibilityDelegate = TransportModeAccessibilityDelegate(entry, this)
        }


        // With no type selected, the hint is shown and back or outside taps no longer cancel the
        // dialog; the confirm button still dismisses it.
        if (totalCount == 0) {
            requireBinding().distanceLabel.visibility = View.VISIBLE
            setCancelable(false)
        } else {
            requireBinding().distanceLabel.visibility = View.GONE
            setCancelable(true)
        }
    }

    internal fun updateReluctanceLabel(progress: Int) {
        // Progress 0 maps to prefer, 1 to normal, and any other value to avoid.
        requireBinding().statusLabel.text = when (progress) {
            0 -> context?.getString(R.string.prefer)
            1 -> context?.getString(R.string.normal)
            else -> context?.getString(R.string.avoid)
        }
    }

    fun updateWalkSpeedLabel(progress: Int) {
        // The speed is (progress + 30) / 10; for example, progress 17 gives 47 / 10 = "4.7", and
        // progress 40 gives "7.0".
        requireBinding().timeLabel.text = this.getContext()?.getString(
            R.string.walking_speed,
            ((progress + 30).toFloat() / 10.0f).toString()
        )
    }
}
