/*
 * Shows the user's saved places as a list, fed by a presenter that talks back through the
 * MyPlacesView methods implemented here. The presenter is attached in onCreate and detached in
 * onDestroy. Each onResume makes a fresh trace id and asks the presenter to update its state.
 * Items the presenter delivers to drawMyPlaces are wrapped with a header row in front and an
 * add-place row at the end before reaching the adapter. The edit menu action switches the
 * saved-place rows into selectable mode in place, and touch gestures on the list go through a
 * callback built around the same adapter.
 */
package no.calvadex.mobile.reise.settings.myplaces.myplaceslist

import E6.displayBackEnabled
import ui.divider.DividerItemDecoration as DelegateItemDecoration
import util.StringUtils
import androidx.appcompat.app.AppCompatActivity as ComponentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.myplaces.ReorderCallback as AdapterTouchCallback
import app.myplaces.MyPlacesAdapter
import app.myplaces.MyPlacesPresenter
import app.myplaces.MyPlacesView
import model.AddPlaceItem
import model.HeaderItem
import myplace.adapter.MyPlaceItem
import ui.divider.ListItem as MyPlacesListItem
import javax.inject.Inject
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.R
import no.calvadex.mobile.restful.TraceId
import app.binding.MyPlacesBinding as ListBinding
import myplaces.EditMyPlaceIntents

@AndroidEntryPoint
class MyPlacesActivity : Hilt_MyPlacesActivity(), MyPlacesView {
    /**
     * Created on first access, which is the list setup in onCreate, and bound to this activity.
     */
    private val adapter: MyPlacesAdapter by
            lazy {MyPlacesAdapter(this)}
    @Inject lateinit var db : AppDatabase
    // Built on first use (onCreate), once Hilt has injected db.
    val presenter : MyPlacesPresenter by lazy { MyPlacesPresenter(db) }
    private var optionsMenu: Menu? = null
    /**
     * Built once when the activity is constructed, then replaced on every onResume.
     */
    var traceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))

    /**
     * Forwards an add-place tap to the presenter; the activity does nothing else with it.
     */
    fun addPlaceClickListener(){
        presenter.addPlaceClicked()
    }

    /**
     * Copies into a new list, so the caller's list is left unchanged; for items [A, B] the adapter
     * gets [Header, A, B, AddPlace], and for an empty list it gets just [Header, AddPlace].
     */
    override fun drawMyPlaces(items: List<MyPlacesListItem>) {
        val listWithHeaders = mutableListOf<MyPlacesListItem>()
        listWithHeaders.addAll(items)
        val headerItem = HeaderItem()
        listWithHeaders.add(0, headerItem)
        val addPlaceItem = AddPlaceItem()
        listWithHeaders.add(addPlaceItem)
        adapter.setItemsAndRefresh(listWithHeaders)
    }

    override fun getContext(): MyPlacesActivity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with detach in onDestroy, so the presenter holds this view only while the
        // activity exists.
        presenter.attach(this)

        displayBackEnabled(getString(R.string.my_places), true)

        binding.list.adapter = adapter
        binding.list.addItemDecoration(DelegateItemDecoration(this))

        // The callback wraps the adapter, so swipe and drag gestures on the list act on the
        // adapter's own items.
        val itemTouchHelper = ItemTouchHelper(AdapterTouchCallback(adapter))
        itemTouchHelper.attachToRecyclerView(binding.list)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        optionsMenu = menu
        // Clearing first means a repeated call to this method does not inflate the edit menu items
        // a second time.
        optionsMenu!!.clear()
        menuInflater.inflate(R.menu.edit_mode_menu, optionsMenu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the edit action is handled here; every item, edit included, still goes to the
        // superclass, whose result is returned.
        if (id == R.id.action_edit) {
            // map is used only for its side effects. The safe casts skip the header and add-place
            // rows, so only MyPlaceItem rows are made selectable and unselected.
            adapter.items.map {
                (it as? MyPlaceItem)?.selectable = true
                (it as? MyPlaceItem)?.isSelected = false
            }
            // The flags were changed on the existing items, so the adapter must be told to redraw
            // them.
            adapter.refresh()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        traceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))
        // The trace id is replaced before the presenter is asked to update its state.
        presenter.updateState()
    }

    override fun showTooManyMyPlacesAlert() {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(this.resources.getString(R.string.too_many_places))
        builder.setMessage(this.resources.getString(R.string.too_many_places_desc))
        builder.setPositiveButton(this.resources.getString(R.string.ok)) { _, _ ->
        }
        val dialog = builder.create()
        // The OK button's listener is empty; the dialog closes on that press or on a touch outside
        // it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    override fun startEditMyPlaceActivity() {
        // Opens the edit screen with null as the second argument.
        startActivity(EditMyPlaceIntents.createIntent(this, null))
    }

    companion object {
        /**
         * The OK button of the too-many-places alert ([showTooManyMyPlacesAlert]): nothing beyond
         * the dialog closing itself.
         */
        @JvmStatic
        fun onTooManyPlacesConfirmed(dialog: android.content.DialogInterface, which: Int) {
        }
    }
}
