/*
 * Backs the saved-places list with three kinds of rows: place rows (view type 0), the add row (1)
 * and a header with a sorting switch (2), picked by the class of each entry in places. The screen
 * replaces places through setItemsAndRefresh, and ReorderCallback swaps entries in it while a row
 * is dragged. Place rows are bound from their MyPlaceItem, and the first bound row found in
 * selection mode starts the contextual bar, whose title counts the selected places. The header's
 * switch starts from the myPlacesSortingPref preference, and its binding is tied to sortingChanged
 * through a BindingObserver.
 */
package app.myplaces

import no.calvadex.mobile.R
import androidx.appcompat.view.ActionMode as ContextualBar
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData as S_2
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonRowBinding
import app.binding.ImageTextBinding
import app.bridge.DataStoreHolder
import app.dialog.CheckedChangeListener
import app.payment.ActionClickListener
import app.ui.UiCallbackHolder
import androidx.appcompat.app.AppCompatActivity as CompatActivity
import collections.CollectionsLastIndex
import model.AddPlaceItem
import myplace.adapter.MyPlaceItem
import ui.divider.ListItem as MyPlacesListItem
import no.calvadex.mobile.reise.settings.myplaces.myplaceslist.MyPlacesActivity
import no.calvadex.mobile.restful.TraceId
import observers.BindingObserver
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import recycler.ItemAdapter
import views.ViewLookup

class MyPlacesAdapter(
    activity: MyPlacesActivity,
    val traceId: TraceId,
    onAddClick: PlacesSetup,
    onItemsChanged: PlacesSaver,
    onSortingSaved: PlacesSaver
) : ItemAdapter() {

    /**
     * Set by the first bound row that is in selection mode, so the contextual bar is started once
     * rather than on every bind.
     */
    var selectionMode = false
    /**
     * lateinit: updateActionTitle reads it, and reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionMode: ContextualBar
    val activity: CompatActivity = activity
    val onAddClick: Function0<Any?> = onAddClick
    val onItemsChanged: Function1<Any?, Any?> = onItemsChanged
    val onSortingSaved: Function1<Any?, Any?> = onSortingSaved
    /**
     * Carries the sorting flag to the header row; ReorderCallback gives it false once a drag ends.
     */
    val sortingChanged = S_2<Boolean>()
    /**
     * Every adapter position indexes into this list; it starts empty, so no rows show until
     * setItemsAndRefresh or ReorderCallback replaces it.
     */
    var places: List<MyPlacesListItem> = emptyList()
    /**
     * Read once when the adapter is built; shown for a saved place whose place is null.
     */
    val unnamedPlaceLabel: String = activity.getString(R.string.place_dialog_unnamed)

    /**
     * The screen's adapter: the add row runs the screen's add action, a changed list and a saved
     * order are stored by [PlacesSaver] (kinds 0 and 1).
     */
    constructor(activity: MyPlacesActivity) : this(
        activity,
        activity.traceId,
        PlacesSetup(activity, 0),
        PlacesSaver(activity, 0),
        PlacesSaver(activity, 1)
    )

    /** The names of the groups of places folded away by a tap on their header. */
    val collapsedGroups: MutableSet<String> = HashSet()

    /** The screen the list is on, which the rows open their edit screens from. */
    val context: android.content.Context
        get() = activity

    /** The rows shown, header and add row included. */
    val items: List<MyPlacesListItem>
        get() = places

    /** Shows [items] in place of the current rows. */
    fun setItemsAndRefresh(items: List<MyPlacesListItem>) {
        places = items
        refresh()
    }

    /** Redraws every row, as after the rows' selection state changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return places.size
    }

    /**
     * The row kind comes from the entry's class: 0 for MyPlaceItem, 1 for AddPlaceItem, 2 for
     * anything else, which gets the header row. onCreateViewHolder, onBindViewHolder and
     * ReorderCallback all branch on these numbers.
     */
    override fun getItemViewType(position: Int): Int {
        val item = places[position]
        return if (item is AddPlaceItem) {
            1
        } else if (item is MyPlaceItem) {
            0
        } else {
            2
        }
    }

    /**
     * Only place rows are bound here; the add row and the header keep what onCreateViewHolder gave
     * them.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val placeHolder = holder as PlaceViewHolder
            val item = places[position] as MyPlaceItem
            val binding = placeHolder.binding
            val title = binding.actionButton as TextView
            val myPlace = item.myPlace
            title.text = myPlace.myName
            val place = myPlace.place
            val adapter = placeHolder.adapter
            // Example: a place saved as "Home" with no place row shows "Home" as its title and
            // unnamedPlaceLabel below it.
            val name = place?.name ?: adapter.unnamedPlaceLabel
            (binding.model as TextView).text = name
            // The flag is set before the bar starts, so later selected rows bound in the same pass
            // skip this block; the bar's title then counts the selected places through
            // updateActionTitle.
            if (item.inSelectionMode && !adapter.selectionMode) {
                adapter.selectionMode = true
                val owner = placeHolder.activeAdapter
                owner.activity.startSupportActionMode(UiCallbackHolder(owner, 8))
                val context = owner.activity
                val string = context.getString(R.string.my_places_select_title)
                DataStoreHolder.announce(context, string)
                owner.updateActionTitle()
            }
            // Three looks: outside selection mode the row gets errorBackground and its type's
            // icon; a selected row goes through showError and an unselected one through
            // showWarning, both of which also announce a message.
            val selected = item.inSelectionMode
            val view = placeHolder.itemView
            if (!selected) {
                view.background = placeHolder.errorBackground
                val icon = binding.footer as ImageView
                icon.setImageResource(myPlace.type.getIcon())
            } else if (item.isSelected) {
                placeHolder.showError(myPlace.myName)
            } else {
                placeHolder.showWarning(myPlace.myName)
            }
            // A new listener is set on each bind, so a recycled view acts on the item now bound to
            // it.
            view.setOnClickListener(ActionClickListener(item, placeHolder, adapter, 5))
        }
    }

    /**
     * Builds the holder for a number from getItemViewType; any number other than 0, 1 or 2 throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType != 0) {
            val holder: BaseViewHolder
            if (viewType != 1) {
                if (viewType != 2) {
                    throw IllegalStateException("Unsupported view type")
                } else {
                    val context = inflater.context
                    val systemService = context.getSystemService("layout_inflater")
                    val inflater = systemService as LayoutInflater
                    val view = inflater.inflate(R.layout.header_row, parent, false)
                    // The header needs its switch_toggle child; without it the method throws
                    // NullPointerException naming that id.
                    val toggle = ViewLookup.findChildViewById<Switch>(view, R.id.switch_toggle)
                    if (toggle == null) {
                        val missingId = view.resources.getResourceName(R.id.switch_toggle)
                        val message = "Missing required view with ID: $missingId"
                        throw NullPointerException(message)
                    }
                    val layout = view as ConstraintLayout
                    val binding = ImageTextBinding(layout, toggle)
                    val root = binding.root as ConstraintLayout
                    holder = app.ticket.list.SimpleViewHolder(root)
                    val preferences = PreferenceManager.getDefaultSharedPreferences(root.context)
                    // The switch starts from myPlacesSortingPref, true when never written, which
                    // matches PresenterAction sorting the list by default.
                    val isChecked = preferences.getBoolean("myPlacesSortingPref", true)
                    val sortingSwitch = binding.text as Switch
                    sortingSwitch.setChecked(isChecked)
                    sortingSwitch.setOnCheckedChangeListener(CheckedChangeListener(binding, 2))
                    val liveData = sortingChanged
                    val observer = BindingObserver(binding, 1)
                    liveData.f(activity, observer)
                }
            } else {
                val context = inflater.context
                val service = context.getSystemService("layout_inflater")
                val binding = ImageTextBinding.inflateList(service as LayoutInflater, parent)
                holder = ActionViewHolder(this, binding)
            }
            return holder
        } else {
            val context = inflater.context
            val systemService = context.getSystemService("layout_inflater")
            val view = (systemService as LayoutInflater).inflate(R.layout.button_row, parent, false)
            // missingViewId moves to the next id before each lookup, so a failed lookup names that
            // id: with icon and icon_placeholder present but message absent, the exception names
            // message.
            var missingViewId = R.id.icon
            val icon = ViewLookup.findChildViewById<ImageView>(view, R.id.icon)
            if (icon != null) {
                missingViewId = R.id.icon_placeholder
                val imageView = ViewLookup.findChildViewById<ImageView>(view, R.id.icon_placeholder)
                if (imageView != null) {
                    missingViewId = R.id.message
                    val message = ViewLookup.findChildViewById<TextView>(view, R.id.message)
                    if (message != null) {
                        missingViewId = R.id.text
                        val textView = ViewLookup.findChildViewById<TextView>(view, R.id.text)
                        if (textView != null) {
                            val layout = view as ConstraintLayout
                            val binding = ButtonRowBinding(layout, imageView, message, textView)
                            return PlaceViewHolder(this, binding)
                        }
                    }
                }
            }
            val missingId = view.resources.getResourceName(missingViewId)
            val string = "Missing required view with ID: $missingId"
            throw NullPointerException(string)
        }
    }

    // Shows the number of selected places as the action mode label.
    fun updateActionTitle() {
        // actionMode is lateinit, so this throws if called before it is assigned.
        val mode = actionMode
        var count = 0
        for (item in places) {
            // The header and the add row fail the safe cast and are not counted; with five rows
            // and two selected places the title becomes "2".
            val selectedItem = item as? MyPlaceItem
            if (selectedItem?.isSelected ?: false) {
                // An Int that wraps past Int.MAX_VALUE turns negative, which this check turns into
                // an exception.
                if (++count < 0) {
                    CollectionsLastIndex.throwCountOverflow()
                }
            }
        }
        mode.title = count.toString()
    }
}
