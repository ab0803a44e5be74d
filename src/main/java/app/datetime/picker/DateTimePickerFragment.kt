/*
 * Shows a bottom-sheet picker for a trip's date and time, and reports the choice to a parent
 * fragment or activity when the sheet is dismissed. selectedTime is the shared state. The day
 * buttons, the date dialog, the hour and minute wrap-arounds and the tab changes all rewrite it
 * and then call updateDateLabel, which relabels the date button and sets viewModel.updated so its
 * observer recolours the button. Tab 0 means now, tab 1 departure and tab 2 arrival. On dismiss,
 * the date comes from selectedTime while the hour and minute are read from the pickers.
 */
package app.datetime.picker

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BaseFragment
import app.context.FragmentStateChecker
import app.context.isToday
import app.context.isTomorrow
import app.context.isYesterday
import app.ui2.DateUtils as DateTimeUtils
import app.tabs.OnTabSelectedAdapter
import app.tips.showTipOnce
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.DateTimePickerBinding
import no.calvadex.mobile.reise.model.entur.TravelSearch

class DateTimePickerFragment : BaseFragment() {

	companion object {
		val TAG: String = DateTimePickerFragment::class.java.name

		/** A picker opened on [search]'s time and direction (read back in onViewCreated). */
		fun newInstance(search: TravelSearch): DateTimePickerFragment =
			DateTimePickerFragment().apply { arguments = Bundle().apply { putParcelable("travelSearch", search) } }
	}

	val binding by FragmentStateChecker.fragmentBinding(this, DateTimePickerBinding::bind)

	/**
	 * Starts as the current time and is replaced in onViewCreated when the arguments carry a
	 * search time.
	 */
	private var selectedTime: ZonedDateTime = ZonedDateTime.now()

	/** The picked date and time, under the name the selection handlers read and set it by. */
	var selectedDateTime: ZonedDateTime
		get() = selectedTime
		set(value) {
			selectedTime = value
		}
	val viewModel by lazy { DateTimeViewModel(this) }
	/**
	 * Resolved on first use, in onDismiss: the parent fragment wins over the activity, and a no-op
	 * listener is used when neither implements TimePickerListener.
	 */
	private val listener: TimePickerListener by lazy {
		val parentFragment = parentFragment
		if (parentFragment is TimePickerListener) {
			parentFragment
		} else if (activity is TimePickerListener) {
			activity as TimePickerListener
		} else {
			object : TimePickerListener {
				override fun onTimePickerDismissed(isAfter: Boolean, searchTime: ZonedDateTime?) {}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return DateTimePickerBinding.bind(inflater.inflate(R.layout.date_time_picker, container, false)).root
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)

		// Tab 2 means "arrive by"; every other tab searches by departure
		val isAfter = binding.tabLayout.selectedTabPosition != 2
		var chosenSearchTime: ZonedDateTime? = null

		// A time is reported only when a fixed tab is chosen and the date falls between one day
		// ago and 120 days ahead. Tab 0, or a date three days back on tab 1, sends null.
		if (binding.tabLayout.selectedTabPosition != 0 && selectedTime.isAfter(ZonedDateTime.now().minusDays(1)) && selectedTime.isBefore(ZonedDateTime.now().plusDays(120))) {
			val hour = binding.hourPicker.value
			// Keeps selectedTime's date but takes the hour and minute from the pickers, with zero
			// seconds, in the system zone.
			chosenSearchTime =
				ZonedDateTime.of(selectedTime.year, selectedTime.monthValue, selectedTime.dayOfMonth, hour, binding.minutePicker.value, 0, 0, ZoneId.systemDefault())
		}
		listener.onTimePickerDismissed(isAfter, chosenSearchTime)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val context = view.context
		val travelSearch: TravelSearch? = arguments?.getParcelable("travelSearch")
		travelSearch?.searchTime?.let {
			selectedTime = it
			updateDateLabel(context)
			// The tab listener is only added further down, so this selection does not rebuild
			// selectedTime.
			binding.tabLayout.getTabAt(if (travelSearch.isAfter) 1 else 2)?.select()
		}

		binding.hourPicker.minValue = 0
		binding.hourPicker.maxValue = 23
		binding.hourPicker.setValue(selectedTime.hour)
		binding.hourPicker.setFormatter { hour -> String.format(Locale.getDefault(), "%02d", hour) }
		// Touching the hour wheel selects tab 1 whenever any other tab is selected.
		binding.hourPicker.setOnScrollListener { _, _ ->
			if (!binding.tabLayout.getTabAt(1)!!.isSelected) binding.tabLayout.getTabAt(1)!!.select()
		}
		// Wrapping past midnight moves the day. Going from 00 to 23 on the 5th gives the 4th, and
		// 23 to 00 gives the 6th. selectedTime's own hour is left as it was.
		binding.hourPicker.setOnValueChangedListener { picker, oldVal, newVal ->
			if (oldVal == 0 && newVal == 23) {
				selectedTime = selectedTime.minusDays(1)
				updateDateLabel(context)
			} else if (oldVal == 23 && newVal == 0) {
				selectedTime = selectedTime.plusDays(1)
				updateDateLabel(context)
			}
		}

		binding.minutePicker.minValue = 0
		binding.minutePicker.maxValue = 59
		binding.minutePicker.setFormatter { minute -> String.format(Locale.getDefault(), "%02d", minute) }
		binding.minutePicker.setValue(selectedTime.minute)
		binding.minutePicker.setOnScrollListener { _, _ ->
			if (!binding.tabLayout.getTabAt(1)!!.isSelected) binding.tabLayout.getTabAt(1)!!.select()
		}
		// A minute wrap carries into the hour. With the hour picker at 00, going from minute 00 to
		// 59 takes the picker's hour minus one hour, giving 23 on the previous day, and writes 23
		// back to the hour picker.
		binding.minutePicker.setOnValueChangedListener { picker, oldVal, newVal ->
			if (oldVal == 0 && newVal == 59) {
				selectedTime = selectedTime.withHour(binding.hourPicker.value).minusHours(1)
				binding.hourPicker.setValue(selectedTime.hour)
				updateDateLabel(context)
			} else if (oldVal == 59 && newVal == 0) {
				selectedTime = selectedTime.withHour(binding.hourPicker.value).plusHours(1)
				binding.hourPicker.setValue(selectedTime.hour)
				updateDateLabel(context)
			}
		}

		binding.button.setOnClickListener { button ->
			binding.tabLayout.getTabAt(1)?.select()
			// DatePickerDialog counts months from 0, hence the -1 here and the +1 in the callback.
			DatePickerDialog(button.context, { _, year, month, dayOfMonth ->
				selectedTime = selectedTime.with(LocalDate.of(year, month + 1, dayOfMonth))
				updateDateLabel(context)
			}, selectedTime.year, selectedTime.monthValue - 1, selectedTime.dayOfMonth).show()
		}
		viewModel.updated.observe(this) { selected ->
			val context = binding.button.context
			// Today, yesterday and tomorrow get fixed labels; any other day is formatted with the
			// pattern from buildDatePattern.
			binding.button.text = if (selectedTime.isToday) context.getString(R.string.app_misc_dateCurrentTime) else if (selectedTime.isYesterday) context.getString(R.string.app_misc_dateYesterday)
			else if (selectedTime.isTomorrow) context.getString(R.string.app_misc_dateTomorrow) else selectedTime.format(
					DateTimeFormatter.ofPattern(DateTimeUtils.buildDatePattern(context, false, true, false)))
			// Saturdays and Sundays are shown in red, other days in the primary colour.
			binding.button.setTextColor(context.getColor(if (selectedTime.dayOfWeek == DayOfWeek.SATURDAY || selectedTime.dayOfWeek == DayOfWeek.SUNDAY) R.color.red else R.color.colorPrimary))
		}
		binding.prevButton.setOnClickListener { button ->
			selectedTime = selectedTime.minusDays(1)
			updateDateLabel(context)
		}
		binding.nextButton.setOnClickListener { button ->
			selectedTime = selectedTime.plusDays(1)
			updateDateLabel(context)
		}

		binding.tabLayout.addOnTabSelectedListener(OnTabSelectedAdapter { tab ->
			binding.hourPicker.requestFocus()
			// Tab 0 snaps to the current moment. The other tabs rebuild the same date and minute
			// in the system zone with seconds and nanos zeroed.
			selectedTime = when (tab.position) {
				0 -> ZonedDateTime.now()
				else -> ZonedDateTime.of(selectedTime.year, selectedTime.monthValue, selectedTime.dayOfMonth, selectedTime.hour, selectedTime.minute, 0, 0, ZoneId.systemDefault())
			}
			updateDateLabel(context)
		})

		showTipOnce(context, context.getString(R.string.app_labels_swipeToChoose))

	}

	/** Refreshes the date button after a day step or a picked date; same as [updateDateLabel]. */
	fun updateSelection(context: Context) = updateDateLabel(context)

	fun updateDateLabel(context: Context) {
		// Moving off today while in "now" mode switches to tab 1. That fires the tab listener,
		// which calls back here, but the tab is no longer 0, so the call does not repeat.
		if (selectedTime.toLocalDate() != LocalDate.now() && binding.tabLayout.selectedTabPosition == 0) binding.tabLayout.getTabAt(1)?.select()
		binding.button.text =
			if (selectedTime.isToday) context.getString(R.string.app_misc_dateCurrentTime)
			else if (selectedTime.isYesterday) context.getString(R.string.app_misc_dateYesterday)
			else if (selectedTime.isTomorrow) context.getString(R.string.app_misc_dateTomorrow)
			else selectedTime.format(DateTimeFormatter.ofPattern(DateTimeUtils.buildDatePattern(context, false, true, false)))
		// Triggers the observer set up in onViewCreated, which redoes the label and sets the
		// weekend colour.
		viewModel.updated.value = true
	}
}
