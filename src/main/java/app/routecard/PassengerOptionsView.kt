/*
 * Shows one number picker per passenger profile for a ticket purchase, keeps the chosen counts in
 * the purchase's profiles, and saves them in shared preferences for each action sort order and
 * ticket type. onSelected rebuilds the pickers when the profile list changes. Each picker starts
 * from the purchase's count, else the count kept in memory, else 0, and saved counts then override
 * it. Every picker change runs one chain: store into the purchase, save, cap each picker, then
 * notify. The public refresh and bind methods each run one step of that chain, reading the pickers
 * through state.
 */
package app.routecard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.SimpleTimeZone

import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.view.module.ticketMachine.LabeledNumberPicker

import org.json.JSONArray
import org.json.JSONObject

import app.ticket5.ControllerAction
import app.ui3.FragmentController
import app.ui3.fragment
import app.ui3.PasswordErrorController
import app.binding.PlaceItemBinding
import app.concurrency.IconLoader
import app.pair.json.JsonPairParser
import app.ui2.AppLog
import app.profile.ProfileCounts
import ticketmachine.model.DistanceProfile
import app.ticket.NewPurchaseDetails
import app.ticket2.TicketProduct as ActionDef
import app.ticket2.TicketModel
import app.distance.RouteSearch
import app.order.OrderType as TicketType
import ui.ViewStyles
import app.context.mapJsonObjectsToMap
import util.saveString

class PassengerOptionsView(context: Activity, purchaseDetails: NewPurchaseDetails, dialogController: PasswordErrorController, changeTracker: ControllerAction) : LinearLayout(context), PurchaseClickListener {
    private val purchaseDetails: NewPurchaseDetails = purchaseDetails
    private val dialogController: PasswordErrorController = dialogController
    /**
     * Keyed by profile in the order the pickers were added, which is the order of the last profile
     * list shown; onSelected compares against this order to decide whether to redraw.
     */
    private val pickersByType: LinkedHashMap<DistanceProfile, LabeledNumberPicker> = LinkedHashMap()
    private val changeTracker: Function0<Unit> = changeTracker

    /**
     * Last count per profile id. In this file entries are only added or overwritten, never
     * removed, so it can hold ids of profiles no longer shown, and all of them are written to
     * preferences.
     */
    private val countsByProfile: HashMap<Int, Int> = HashMap()

    private val binding: PlaceItemBinding
    /**
     * The order matters: the purchase's profiles are rebuilt before saving and capping, and
     * changeTracker runs last, so it sees the new profiles and limits.
     */
    private val changeListener: NumberPickerListener by lazy {
        NumberPickerListener { _, _ ->
            storeSelectedCounts()
            savePassengerCounts()
            updateMaxValues()
            changeTracker.invoke()
        }
    }
    /**
     * Built once and then reused, so onDetachedFromWindow removes the same instance that
     * onAttachedToWindow added.
     */
    private val controller: FragmentController by lazy { ActivityResultHandler(dialogController.owner) }

    init {
        LayoutInflater.from(context).inflate(R.layout.fragment_leafleaf, this)
        binding = PlaceItemBinding.bind(this)
        ViewStyles.applyStyle(binding.discountBadge, 0)

        orientation = VERTICAL
        visibility = GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted, so registration with the hosting fragment runs after the current attach pass
        // rather than inside it.
        post { (dialogController.fragment as FragmentControllerBase).addController(controller) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        post { (dialogController.fragment as FragmentControllerBase).removeController(controller) }
    }

    override fun onSelected(host: Activity, profiles: List<DistanceProfile>, country: RouteSearch?) {
        val hasProfiles = pickersByType.keys
        // The same profiles in the same order mean the pickers already match, so only the route
        // and price after this branch are refreshed.
        if (profiles.size == hasProfiles.size && profiles.toTypedArray().contentEquals( hasProfiles.toTypedArray() )) {
            AppLog.log(PassengerOptionsView::class.java.name, "No changes, not redrawing", true)
        }else {
            val timeAsMillis = System.currentTimeMillis()

            pickersByType.clear()
            binding.pickerContainer.removeAllViews()

            for (count in profiles) {
                val availableTicket = purchaseDetails.action
                // With a new associated ticket, the first product's ticketCount of the purchase
                // profile with the same id is copied onto this profile's products, so the picker
                // maximum below follows it.
                if (purchaseDetails.hasNewAssociatedTicket()) {
                    purchaseDetails.profiles?.profileToCount?.keys?.firstOrNull { it.profile.id == count.profile.id }
                        ?.products?.firstOrNull()?.ticketCount?.apply {
                            for (product in count.products){
                                for (prod in count.products){
                                    prod.ticketCount = this
                                }

                            }
                        }
                }

                // Start value: the purchase's count for an equal profile, else the count kept in
                // memory for its id, else 0.
                val selected = purchaseDetails.profiles?.profileToCount?.entries?.firstOrNull { it.key == count }?.value ?: countsByProfile[count.profile.id] ?: 0
                // A profile without products gets a maximum of 0.
                val maxPassengers = count.products.firstOrNull()?.ticketCount ?: 0

                val picker = LabeledNumberPicker(
                        context,
                        count.profileText.localizedText(0, true),
                        count.profile.getDescription(availableTicket.getSortOrder()),
                        selected,
                        maxPassengers
                )
                picker.setOnValueChangedListener(changeListener)
                pickersByType[count] = picker
                // Called after the picker is in pickersByType, because markHolidayLabel looks up
                // the picker's profile there.
                markHolidayLabel(availableTicket, picker, selected)
                binding.pickerContainer.addView(picker)
            }


            // Saved counts for this action and ticket type override the start values; saved ids
            // with no picker are ignored.
            val passengerCounts = getPassengerCounts(context, purchaseDetails.action.getSortOrder(), purchaseDetails.getTicketType())

            passengerCounts?.apply {
                for ((profileIndex, requestedCount) in this) {
                    (pickersByType.entries.firstOrNull { it.key.profile.id == profileIndex }?.value)?.apply {
                        setCurrentValue(requestedCount)
                    }
                }
            }

            // A lone profile never starts at zero; it is raised to 1.
            if (pickersByType.size == 1) {
                pickersByType.values.firstOrNull()?.apply {
                    if (getCurrentValue() == 0) {
                        pickersByType.values.firstOrNull()?.setCurrentValue(1)
                    }
                }
            }

            if (pickersByType.isNotEmpty()) {
                // The first picker's measured controls width sets the column's minimum width.
                binding.controlsColumn.minimumWidth = pickersByType.entries.first().value.measureControlsWidth(host)
            }

            binding.infoRow.visibility = if (purchaseDetails.action.getPrice().hasFlag(2)) View.VISIBLE else View.GONE

            // Same chain as the change listener, but changeTracker is not told.
            storeSelectedCounts()
            savePassengerCounts()
            updateMaxValues()

            // Hidden when there are no pickers or isAvailableFor(2) is false.
            visibility = if(pickersByType.isEmpty() || !purchaseDetails.isAvailableFor(2)) View.GONE else View.VISIBLE

            val calculationTime = System.currentTimeMillis() - timeAsMillis
            AppLog.log(PassengerOptionsView::class.java.name, "All options redrawn in $calculationTime ms", true)
        }
        // Runs whether or not the pickers were rebuilt.
        state.search = country
        updatePriceLabel(country)
    }

    /**
     * For ActionDef actions whose isSelectable is true, sets the meta label when today is a
     * weekend or a listed holiday, the profile id is 2 and the start count is above 0.
     */
    private fun markHolidayLabel(availableTicket: TicketModel, picker: LabeledNumberPicker, selected: Int) {
        if (availableTicket !is ActionDef) return
        var isSelectable = availableTicket.isSelectable
        if (isSelectable) {
            var isWeekend = false
            val today = Calendar.getInstance()
            val dow = today.get(Calendar.DAY_OF_WEEK)
            if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) {
                isWeekend = true
            }

            val toDay = Calendar.getInstance()
            val year = toDay.get(Calendar.YEAR)
            val holidays = ArrayList<Date>()
            // Fixed days at midnight GMT of the current year; Calendar months count from 0, so
            // month 0 day 1 is January 1 and month 11 day 25 is December 25.
            var rightNow = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            rightNow.clear()
            rightNow.set(Calendar.YEAR, year)
            rightNow.set(Calendar.MONTH, 0)
            rightNow.set(Calendar.DAY_OF_MONTH, 1)
            holidays.add(rightNow.time)

            rightNow = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            rightNow.clear()
            rightNow.set(Calendar.YEAR, year)
            rightNow.set(Calendar.MONTH, 4)
            rightNow.set(Calendar.DAY_OF_MONTH, 1)
            holidays.add(rightNow.time)

            rightNow = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            rightNow.clear()
            rightNow.set(Calendar.YEAR, year)
            rightNow.set(Calendar.MONTH, 4)
            rightNow.set(Calendar.DAY_OF_MONTH, 17)
            holidays.add(rightNow.time)

            rightNow = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            rightNow.clear()
            rightNow.set(Calendar.YEAR, year)
            rightNow.set(Calendar.MONTH, 11)
            rightNow.set(Calendar.DAY_OF_MONTH, 25)
            holidays.add(rightNow.time)

            rightNow = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            rightNow.clear()
            rightNow.set(Calendar.YEAR, year)
            rightNow.set(Calendar.MONTH, 11)
            rightNow.set(Calendar.DAY_OF_MONTH, 26)
            holidays.add(rightNow.time)

            // Easter Sunday (Gregorian computus)
            val a = year % 19
            // The month comes out counted from 1, hence month - 1 when it is set on Calendar; day
            // is already 1-based.
            val b = year / 100
            val c = year % 100
            val d = b / 4
            val e = b % 4
            val f = (b + 8) / 25
            val g = (((b - f) + 1) / 3)
            val h = ((((19 * a + b) - d) - g) + 15) % 30
            val i = c / 4
            val k = c % 4
            val l = (((((32 + 2 * e) + 2 * i) - h) - k) + 7) % 7
            val m = (((((11 * h + a) + 22 * l)) / 451))
            val month = ((h + l - 7 * m + 114) / 31)
            val day = (((h + l - 7 * m + 114) % 31) + 1)
            val easter = Calendar.getInstance(SimpleTimeZone(0, "GMT"))
            easter.clear()
            easter.set(Calendar.YEAR, year)
            easter.set(Calendar.MONTH, month - 1)
            easter.set(Calendar.DAY_OF_MONTH, day)

            // Movable days are set by offsets from Easter Sunday, from seven days before it to
            // fifty days after it.
            holidays.add(IconLoader.addDays(easter, -7))
            holidays.add(IconLoader.addDays(easter, -3))
            holidays.add(IconLoader.addDays(easter, -2))
            holidays.add(easter.time)
            holidays.add(IconLoader.addDays(easter, 1))
            holidays.add(IconLoader.addDays(easter, 39))
            holidays.add(IconLoader.addDays(easter, 49))
            holidays.add(IconLoader.addDays(easter, 50))
            holidays.sort()
            val holiday = Calendar.getInstance()
            // From here on isSelectable means that today matches one of the holidays.
            isSelectable = false
            val day_of_year = toDay.get(Calendar.DAY_OF_YEAR)
            for (item in holidays) {
                holiday.time = item
                // Matched by day of year only, read in the default time zone.
                if (day_of_year == holiday.get(Calendar.DAY_OF_YEAR)) {
                    isSelectable = true
                    break
                }
            }

            if (isWeekend || isSelectable) {
                pickersByType.entries.firstOrNull { it.value == picker }?.key?.apply {
                    if (profile.id == 2 && selected > 0) {
                        picker.setMetaLabelText(
                            picker.context.getString(R.string.strekkode_dot_calendar_sign))
                    }
                }
            }
        }
    }

    /**
     * Copies every shown picker's value, zeros included, into countsByProfile, then writes the
     * whole map out.
     */
    private fun savePassengerCounts() {
        var profileIndex: Int
        var passengers: Int
        for ((key, value) in pickersByType.entries) {
            profileIndex = key.profile.id
            passengers = value.getCurrentValue()
            countsByProfile[profileIndex] = passengers
        }

        setPassengerCounts(context, purchaseDetails.action.getSortOrder(), purchaseDetails.getTicketType())
    }

    /**
     * Writes a JSON array such as [{"pi":1,"c":2}] under a key made of the sort order, a plus sign
     * and the ticket type's name; any failure is logged and dropped.
     */
    private fun setPassengerCounts(context: Context, sortOrder: Int, ticketType: TicketType) {
        try {
            val entries = JSONArray()
            for ((pi, c) in countsByProfile.entries) {
                val entry = JSONObject()
                entry.put("pi", pi)
                entry.put("c", c)
                entries.put(entry)
            }

            val prefs = context.getSharedPreferences("PassengersPref", Context.MODE_PRIVATE)
            prefs.saveString(sortOrder.toString() + "+" + ticketType.name, entries.toString())

        } catch (e: Exception) {
            AppLog.logErrorThrowable("PassengersPref", "Writing last used passengers failed.", e)
        }
    }

    /**
     * Builds a new ProfileCounts from the profiles whose count is above zero and puts it on the
     * purchase; if all counts are zero it stays empty.
     */
    private fun storeSelectedCounts() {
        val result = ProfileCounts()
        for ((key, value) in pickersByType.entries) {
            val passengers = value.getCurrentValue()
            if (passengers > 0) {
                result.addCount(key, passengers)
            }
        }
        purchaseDetails.profiles = result
    }

    /**
     * Example: maxPassengers 5, total 3 and this picker at 1 leave 2 for the others and room for
     * 3; with ticketCount 4 the cap is 3, and with ticketCount 2 it is 2.
     */
    private fun updateMaxValues() {
        val action = purchaseDetails.action as ActionDef
        val max = action.maxPassengers
        val totalSelected = pickersByType.values.sumBy { it.getCurrentValue() }
        pickersByType.entries.forEach { entry ->
            val ticketCount = purchaseDetails.productTemplate?.let { template ->
                entry.key.findProduct(template)?.ticketCount ?: 0
            } ?: 0
            val overBooked = totalSelected - entry.value.getCurrentValue()
            val availableForRequested = max - overBooked
            val maxAllowed = if(availableForRequested > ticketCount) ticketCount else availableForRequested
            entry.value.setHighestValue(maxAllowed)
        }
    }

    /**
     * With no search result the price shows a dash and the discount badge is hidden; otherwise the
     * purchase works out the price.
     */
    private fun updatePriceLabel(country: RouteSearch?) {
        if (country?.searchResult == null) {
            binding.priceValue.text = "-"
            binding.discountBadge.visibility = View.GONE
            return
        }
        val price = purchaseDetails.calculatePrice()
        binding.priceValue.text = price.formatPrice(context)
        binding.discountBadge.visibility = if(price.isDiscounted) View.VISIBLE else View.GONE
    }

    /**
     * What the card shows now: the picker of each profile ([selected]) and the route search its
     * price was last worked out for ([search]).
     */
    inner class PickerState {
        /**
         * Returns the live map, so it follows every rebuild.
         */
        val selected: Map<DistanceProfile, LabeledNumberPicker>
            get() = pickersByType

        /**
         * In this file only onSelected and bindRouteSearch set it.
         */
        var search: Any? = null
            internal set
    }

    /** The card's pickers and route, as its picker listener ([PickerValueListener]) reads them. */
    val state = PickerState()

    /** The controller of the dialogs, whose fragment ([PasswordErrorController.owner]) hosts the card. */
    val host: PasswordErrorController
        get() = dialogController

    /** Told after every change of a count, so the purchase can follow. */
    val onChange: () -> Unit
        get() = changeTracker

    /**
     * Takes [value] as the count of [picker]'s profile (one of [selected]'s pickers): the count is
     * kept for its profile id and the purchase's profiles are made again from the pickers.
     */
    fun applyCount(selected: Map<DistanceProfile, LabeledNumberPicker>, picker: LabeledNumberPicker, value: Int) {
        // If the picker is not in selected, the kept counts stay as they were. The purchase is
        // rebuilt from the pickers' current values, not from value, and saving and capping are
        // left to refreshSummary and refreshLimits.
        selected.entries.firstOrNull { it.value == picker }?.let { countsByProfile[it.key.profile.id] = value }
        storeSelectedCounts()
    }

    /** Keeps the counts now shown as the last used ones of this action and ticket type. */
    fun refreshSummary() = savePassengerCounts()

    /** Caps each picker so that the total stays within the ticket's limit. */
    fun refreshLimits() = updateMaxValues()

    /** Shows the info row where the action asks for it, and the card only while it can be used. */
    fun refreshActions() {
        // The same two steps that end a rebuild in onSelected.
        binding.infoRow.visibility = if (purchaseDetails.action.getPrice().hasFlag(2)) View.VISIBLE else View.GONE
        visibility = if (pickersByType.isEmpty() || !purchaseDetails.isAvailableFor(2)) View.GONE else View.VISIBLE
    }

    /** Shows the price of the counts along [search] (a dash while there is none). */
    fun bindRouteSearch(search: RouteSearch?) {
        state.search = search
        updatePriceLabel(search)
    }

    companion object {
        /**
         * Reads what setPassengerCounts wrote under the same key. It returns null when nothing is
         * stored, or when reading fails, in which case the error is logged.
         */
        private fun getPassengerCounts(context: Context, sortOrder: Int, ticketType: TicketType): Map<Int, Int>? {
            var result: Map<Int, Int>? = null
            try {
                val prefs = context.getSharedPreferences("PassengersPref", Context.MODE_PRIVATE)
                val list = prefs.getString(sortOrder.toString() + "+" + ticketType.name, null)?.let {
                    JSONArray(
                            it
                    )
                }
                if (list != null) {
                    result = mapJsonObjectsToMap(list, JsonPairParser.instance)
                }
            } catch (e: Exception) {
                AppLog.logErrorThrowable("PassengersPref", "Reading last used passengers failed.", e)
            }
            return result
        }
    }
}
