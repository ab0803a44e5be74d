/*
 * Lets the user pick a date and time inside a valid period that comes through the launching
 * activity's intent, and returns the pick as the activity's result. The pick lives in
 * currentPickedTime. onCreate seeds it from the setup arguments, and onViewCreated replaces it
 * from saved state when that state has one. After that, the date picker (onDatePicked) and the
 * time dialog (onPickStartTimeDialog) change it, and each redraws the header labels through
 * updateDateTimeViews. The button puts the pick under the TIME extra, sets RESULT_OK and finishes
 * the activity. The companion's forward functions repeat the header, time-label and button clicks
 * for callers outside the class.
 */
package no.calvadex.mobile.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.core.DateTimeDialogs.Companion.showDatePicker
import no.calvadex.mobile.activity.fragment.showLocalDatePicker as showDatePicker
import app.dialog.ButtonStyleDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import app.model.parcel.DateTimeUtils
import app.model.parcel.LimitMode
import app.model.parcel.PickDateArgs
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.PickDateFragmentBinding
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener as TimeSetListener
import timepicker.createTimeDialog
import app.context.FragmentBindingDelegate
import app.context.formatDate
import util.formatTimeOrRelative

class PickDateFragment : BaseScreenFragment(R.layout.pick_date_fragment) {

    companion object {
        /**
         * The time label's click, as the shared click dispatcher calls it: the time dialog for the picked
         * time within the valid period.
         */
        @JvmStatic
        fun forwardOpenTimePicker(fragment: PickDateFragment, view: View, clicked: View) =
            createTimeDialog(fragment.currentPickedTime, fragment.setup.validPeriod, view.context, fragment.onTimeSetListener)
                .show(fragment)

        /** The header's click, in the form the merged Java PickDateClickListener calls it: the date picker. */
        @JvmStatic
        fun forwardOpenDatePicker(fragment: PickDateFragment, view: View) =
            showDatePicker(fragment, fragment.currentPickedTime, fragment.setup.validPeriod, fragment::onDatePicked)

        /** The button's click: the activity finishes with the picked time (TIME extra). */
        @JvmStatic
        fun forwardFinishWithTime(fragment: PickDateFragment, view: View) {
            // When the fragment is detached, activity is null, so nothing is set and nothing
            // finishes.
            fragment.activity?.apply {
                setResult(Activity.RESULT_OK, Intent().putExtra(TIME, DateTimeUtils.toExtra(fragment.currentPickedTime)))
                finish()
            }
        }

        val TAG: String = PickDateFragment::class.java.name

        /**
         * Key of an optional string in the launching intent; onViewCreated shows it as the
         * subtitle.
         */
        private const val EXTRA_INFO = "ei"
        /**
         * Serves two uses. In the saved-state bundle it holds the LocalDateTime as a Serializable.
         * In the result intent it holds whatever DateTimeUtils.toExtra makes of it.
         */
        const val TIME = "time"
    }

    private val binding: PickDateFragmentBinding by FragmentBindingDelegate(this, PickDateFragmentBinding::bind)

    /**
     * Built on first use, which is onCreate. It throws IllegalStateException when the intent has
     * no bundle under this key, so the hosting activity must be launched with one.
     */
    private val setup: PickDateArgs by lazy {
        PickDateArgs(requireActivity().intent.extras?.getBundle("Q8.D") ?: throw IllegalStateException())
    }

    /**
     * Set in onCreate, before any view, click or dialog reads it.
     */
    private lateinit var currentPickedTime: LocalDateTime

    /**
     * Kept as a field so that onResume can hand this same instance to a time dialog restored after
     * recreation. The seconds argument is ignored.
     */
    private val onTimeSetListener = TimeSetListener { _, hourOfDay, minute, _ ->
        onPickStartTimeDialog(hourOfDay, minute)
    }

    fun onDatePicked(date: LocalDate) {
        // Keeps the time of day and swaps in the new date. For example, 10:30 on the old day
        // becomes 10:30 on the picked day before the validity check.
        currentPickedTime = LocalDateTime.of(date, currentPickedTime.toLocalTime())
        // The combined value goes through findValidStart with LimitMode.AFTER, and whatever that
        // returns is what is kept and shown.
        currentPickedTime = setup.validPeriod.findValidStart(LimitMode.AFTER, currentPickedTime)
        updateDateTimeViews()
    }

    private fun onPickStartTimeDialog(hourOfDayNor: Int, minuteNor: Int) {
        // Keeps the date and takes hour and minute from the dialog, so seconds and nanos become
        // zero. The value is stored as the dialog gives it.
        currentPickedTime = LocalDateTime.of(currentPickedTime.toLocalDate(), LocalTime.of(hourOfDayNor, minuteNor))
        updateDateTimeViews()
    }

    private fun updateDateTimeViews() {
        // Without an attached activity there is no context to format with, so the labels stay as
        // they are.
        val ctx = activity ?: return
        binding.header.let {
            // The header's root shows the date and its text part shows the time, or a relative
            // form of it, as formatTimeOrRelative chooses.
            it.root.subLabel = formatDate(currentPickedTime.toLocalDate(), ctx)
            it.text.subLabel = formatTimeOrRelative(currentPickedTime, ctx)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPickedTime = setup.initialTime
    }

    override fun onResume() {
        super.onResume()

        // Reattach the listener to a time dialog that survived recreation
        val timeFragment = parentFragmentManager?.findFragmentByTag("C8.A") as? ButtonStyleDialog
        // With no dialog under that tag, or a fragment of another type, the safe cast gives null
        // and nothing is attached.
        timeFragment?.listener = onTimeSetListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that a recreated fragment keeps the user's pick instead of falling back to
        // setup.initialTime.
        outState.putSerializable(TIME, currentPickedTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.let { b ->
            b.header.let {
                it.root.label = setup.startLabel
                it.text.label = setup.endLabel
            }

            b.caption.text = setup.caption

            b.button.text = setup.buttonText

            // Runs before updateDateTimeViews so the restored value, not the one from onCreate, is
            // what gets drawn.
            if (savedInstanceState != null && savedInstanceState.containsKey(TIME)) {
                currentPickedTime = savedInstanceState.getSerializable(TIME) as LocalDateTime
            }

            updateDateTimeViews()

            // Optional info text passed in the launching intent
            val extras = activity?.intent?.extras
            // The subtitle becomes visible only when the key is present; otherwise its visibility
            // is left as the layout sets it.
            if (extras != null && extras.containsKey(EXTRA_INFO)) {
                val text = extras.getString(EXTRA_INFO)
                b.subtitle.let {
                    it.text = text
                    it.visibility = View.VISIBLE
                }
            }

            b.header.let {
                // Opens the date picker at the current pick, limited to the valid period; the
                // chosen day arrives in onDatePicked.
                it.root.setOnClickListener { _ ->
                    showDatePicker(
                        this@PickDateFragment, currentPickedTime, setup.validPeriod, ::onDatePicked)
                }

                // Opens the time dialog with the same listener field that onResume reattaches.
                it.text.setOnClickListener { _ ->
                    val time = createTimeDialog(
                        currentPickedTime,
                        setup.validPeriod,
                        view.context,
                        onTimeSetListener)
                    time.show(this@PickDateFragment)
                }
            }

            b.button.setOnClickListener {
                activity?.apply {
                    setResult(Activity.RESULT_OK, Intent().putExtra(TIME, DateTimeUtils.toExtra(currentPickedTime)))
                    finish()
                }
            }
        }
    }
}

/**
 * The date picker for a listener that takes the picked day as a [LocalDate]; the picker hands its
 * listener the day untyped.
 */
internal fun showLocalDatePicker(
    targetFragment: androidx.fragment.app.Fragment,
    selectedDateTime: LocalDateTime,
    validDateTimes: app.model.parcel.SpecifiedDateTimesForPurchase,
    listener: (LocalDate) -> Unit,
) {
    // Adapts the typed listener to the untyped callback. If the picker passes anything other than
    // a LocalDate, the cast throws ClassCastException.
    val onPicked: (Any?) -> Any? = { date -> listener(date as LocalDate) }
    app.core.DateTimeDialogs.showDatePicker(targetFragment, selectedDateTime, validDateTimes, onPicked)
}
