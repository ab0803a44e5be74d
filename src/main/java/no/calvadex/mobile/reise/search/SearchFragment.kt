/*
 * Lets the user search for a place and hands the chosen one back, either as an activity result or
 * through the stop list. The launch flags written by createIntent are read in onViewCreated and
 * configure the presenter. Text edits and location fixes go to presenter.onQueryChanged, and the
 * results come back through the JourneyView callbacks, such as updateList, into the adapter. Taps
 * lead to onSearchPlaceClicked, which the stop-list result and saved-place clicks also reuse.
 * Controllers are registered in onCreate before the superclass call, and the presenter's
 * subscriptions are cleared on pause, with a fresh query issued on resume.
 */
package no.calvadex.mobile.reise.search

import analytics.Analytics as DimenUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.transition.TransitionInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import app.ui3.LocationController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.SearchMode
import dagger.hilt.android.AndroidEntryPoint
import dagger.Lazy as DatabaseAccess
import ui.divider.ListItem
import ui.divider.OptionListAdapter
import javax.inject.Inject
import labels.PurchaseActionHandler
import app.items.MyLocationItem
import myplace.MyPlaceDefinedItem
import no.calvadex.mobile.R
import no.calvadex.mobile.databinding.ActivitySearchBinding
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.Address
import no.calvadex.mobile.reise.model.entur.Area
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Poi
import no.calvadex.mobile.reise.model.entur.StopPlace
import no.calvadex.mobile.reise.model.entur.Street
import no.calvadex.mobile.reise.search.stoplist.StopListActivity
import no.calvadex.mobile.reise.util.adapter.PlaceAdapter.PlacesType
import app.place.PlaceItem
import app.place.mapping.DatabaseHolder
import transition.PreDrawListener
import travel.adapter.PreviousTravelItem as TravelSearchItem
import app.bridge.DataStoreHolder
import app.context.FragmentStateChecker
import myplaces.EditMyPlaceIntents

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(R.layout.activity_search), JourneyView {

    @Inject
    lateinit var enturApi: EnturApi
    /**
     * This is a Dagger Lazy, so the database is resolved only at the first db.get(), which happens
     * only when a place is handled in the stops flow.
     */
    @Inject
    lateinit var db: DatabaseAccess<AppDatabase>
    /**
     * Records picked places as recent entries through addRecentPlace.
     */
    @Inject
    lateinit var recentPlaces: DatabaseHolder

    private val TAG = SearchActivity::class.java.simpleName
    /**
     * This is read from the launch intent. When true, picks go to the stop list or to the place's
     * own onClick instead of being returned as a result.
     */
    private var fromStopsFragment = false
    /**
     * Remembers the last street tapped, so a second tap on the same street is treated as a final
     * pick instead of asking again for a house number.
     */
    private var previouslyClickedStreet: Street? = null

    /**
     * This also decides whether a saved place is returned as myPlace.toPlace() or as its stored
     * place, and whether the presenter uses tab positions.
     */
    internal var fromTravelPlannerFragment = false
    internal lateinit var locationController: LocationController

    private lateinit var dialogController: PasswordErrorController
    private lateinit var offlineSnackbarController: OfflineSnackbarController

    /**
     * Created on first access and cast; the cast throws if the factory yields another type.
     */
    internal val presenter: SearchPresenter by lazy { NavTab(this, 1)() as SearchPresenter }
    internal val binding: ActivitySearchBinding by FragmentStateChecker.viewBinding(this, ActivitySearchBinding::bind)
    private val adapter by lazy { NavTab(this, 0)() as OptionListAdapter }

    @VisibleForTesting
    internal var hasShownKeyboard = false
    /**
     * Only chooses the search field's hint, and only in the travel planner case.
     */
    private var isFromPlace = false

    companion object {
        /**
         * These are the result-intent keys for a picked place (SEARCH_RESULT_NAME) and for a
         * previous journey (PREVIOUS_TRAVEL_SEARCH).
         */
        const val PREVIOUS_TRAVEL_SEARCH = "previousTravelSearch"
        const val SEARCH_RESULT_NAME = "searchResult"

        /**
         * These launch-intent keys are written by createIntent and read back in onViewCreated.
         */
        private const val FROM_TRAVEL_PLANNER_KEY = "fromTravelPlanner"
        private const val IS_FROM_PLACE_KEY = "isFromPlace"
        private const val FROM_STOPS_KEY = "fromStopsFragment"

        private const val FROM_EDIT_MY_PLACE_KEY = "fromEditMyPlace"

        /**
         * The posted step of opening from the travel planner (kind 26 of app.purchase.TaskRunner):
         * the keyboard is asked for once the search field is laid out.
         */
        @JvmStatic
        fun handlePostedTask(fragment: SearchFragment) {
            DataStoreHolder.showKeyboard(fragment.context, fragment.binding.searchInput)
        }

        /** The back (leading) icon's click handler, as [SearchClickListener] calls it. */
        @JvmStatic
        fun onBackClicked(fragment: SearchFragment, clicked: View?) = fragment.onBackButtonClicked(clicked)

        /** The clear (trailing) icon's click handler, as [SearchClickListener] calls it. */
        @JvmStatic
        fun onClearClicked(fragment: SearchFragment, clicked: View?) = fragment.onClearButtonClicked(clicked)

        /**
         * Creates an search intent for getting a place result
         *
         * @param context the current context
         * @param isFromTravelPlannerStartOrDestination true if the search is opened from the travel planner
         * @param isFromPlace selects the hint of the search field
         * @param fromEditMyPlace true if the search is opened from editing a saved place
         * **/
        fun createIntent(
            context: Context,
            isFromTravelPlannerStartOrDestination: Boolean = false,
            isFromPlace: Boolean = false,
            fromEditMyPlace: Boolean = false
        ) = Intent(context, SearchActivity::class.java).apply {
            putExtra(FROM_TRAVEL_PLANNER_KEY, isFromTravelPlannerStartOrDestination)
            putExtra(IS_FROM_PLACE_KEY, isFromPlace)
            // Both factories write false here, so intents built by them never enable the stops
            // flow.
            putExtra(FROM_STOPS_KEY, false)
            putExtra(FROM_EDIT_MY_PLACE_KEY, fromEditMyPlace)
        }

        /**
         * The search as the find-journey screen opens it, to pick the start ([from]) or the
         * destination of a journey, with the journey planner's tabs of places ([fromTravelPlanner]).
         */
        fun createIntent(context: Context, fromTravelPlanner: Boolean, from: Boolean) =
            createIntent(context, isFromTravelPlannerStartOrDestination = fromTravelPlanner, isFromPlace = from)
    }

    /**
     * Clears the query, drops the stops-mode divider and restores a text keyboard before finishing
     * with the reverse shared-element transition.
     */
    private fun onBackButtonClicked(@Suppress("UNUSED_PARAMETER") view: View?) {
        resetSearchField()
        removeDecoration()
        binding.searchInput.setInputType(InputType.TYPE_CLASS_TEXT)

        // context is the overridden getContext, so this finishes the hosting activity.
        this.context.supportFinishAfterTransition()
    }

    /**
     * Empties the field and reruns the query with an empty string and no location, which rebuilds
     * the list for an empty query.
     */
    private fun onClearButtonClicked(@Suppress("UNUSED_PARAMETER") view: View?) {
        binding.searchInput.setText("")
        // Undoes the number keyboard that a street tap may have switched on.
        binding.searchInput.setInputType(InputType.TYPE_CLASS_TEXT)
        presenter.onQueryChanged("", null)
    }

    /**
     * Handles a tap in stages. A first tap on a searched street only fills the field. Otherwise
     * the pick is logged and then delivered: a place from a PlaceItem or MyLocationItem is
     * returned or sent to the stop list and saved as recent, a previous journey is returned as it
     * is, and a saved place is delivered by the trailing block.
     */
    internal fun onSearchPlaceClicked(item: ListItem) {
        val clickedPlace = (item as? PlaceItem)?.place
        // Example: tapping search result street X once puts "X " in the field and returns; tapping
        // X again skips this branch because previouslyClickedStreet equals X. Addresses, recent
        // entries and journey items never take this branch.
        if (item !is TravelSearchItem && clickedPlace is Street && clickedPlace !is Address &&
            (item as? PlaceItem)?.placesType != PlacesType.RECENT && clickedPlace != previouslyClickedStreet
        ) {
            // Keep the street name in the field and switch to a numeric keyboard
            val text = "${clickedPlace.name} "
            binding.searchInput.setText(text)
            binding.searchInput.setSelection(text.length)
            binding.searchInput.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A number keyboard, so the house number can be typed after the street name.
            binding.searchInput.setInputType(InputType.TYPE_CLASS_NUMBER)
            imm.showSoftInput(binding.searchInput, 0)
            previouslyClickedStreet = clickedPlace
            return
        }
        // One PlaceItem can log two events: the generic recent or search label here and the
        // place-specific label below.
        if ((item as? PlaceItem)?.placesType === PlacesType.RECENT) {
            DimenUtils.logEvent(context, context.getString(R.string.LABEL_RECENT), fragmentTraceId)
        } else if ((item as? PlaceItem)?.placesType === PlacesType.SEARCH) {
            DimenUtils.logEvent(context, context.getString(R.string.LABEL_SEARCH_RESULT), fragmentTraceId)
        }
        if (item is MyLocationItem) {
            // My location is always labelled as a recent place type.
            DimenUtils.logEvent(context, PurchaseActionHandler.getLabel(item.place, context, PlacesType.RECENT), fragmentTraceId)
        } else if (item is PlaceItem) {
            val placesType = item.placesType
            // An untyped PlaceItem, as built from stop-list results and saved places, logs no
            // place-specific label.
            if (placesType != null) {
                val label = PurchaseActionHandler.getLabel(item.place, context, placesType)
                DimenUtils.logEvent(context, label, fragmentTraceId)
            }
        } else if (item is MyPlaceDefinedItem) {
            DimenUtils.logEvent(context, context.getString(R.string.LABEL_SEARCH_RESULT), fragmentTraceId)
        }

        binding.searchInput.clearFocus()

        // This is null when the item is neither a PlaceItem nor a MyLocationItem; a journey or
        // saved-place item then goes to the later branches.
        val locationResult = (item as? PlaceItem)?.place ?: (item as? MyLocationItem)?.place
        if (locationResult != null) {
            if (fromStopsFragment) {
                // These kinds are handed to StopListActivity. Its answer returns through
                // onActivityResult under request code 99 and re-enters this method.
                if (locationResult is Area || locationResult is Street || locationResult is Address || locationResult is Poi) {
                    val intent = Intent(context, StopListActivity::class.java)
                        .putExtra("place", locationResult)
                    startActivityForResult(intent, 99)
                } else {
                    // Any other place kind, such as a stop, acts on itself with the database.
                    locationResult.onClick(context, db.get())
                }
            } else {
                context.setResult(Activity.RESULT_OK, Intent().putExtra(SEARCH_RESULT_NAME, locationResult))
                context.finish()
            }
            // The place is recorded as recent in both branches, after the result or navigation has
            // started.
            recentPlaces.addRecentPlace(locationResult)
        } else {
            (item as? TravelSearchItem)?.let {
                // A previous journey is returned under its own key; other item kinds fall through
                // to the saved-place block.
                context.setResult(Activity.RESULT_OK, Intent().putExtra(PREVIOUS_TRAVEL_SEARCH, it))
                context.finish()
            }
        }

        (item as? MyPlaceDefinedItem)?.let { myPlaceItem ->
            myPlaceItem.myPlace?.let { myPlace ->
                if (fromStopsFragment) {
                    // In the stops flow a saved place reacts only when it holds a StopPlace; other
                    // kinds are ignored.
                    myPlace.place?.let {
                        it as? StopPlace
                    }?.let { stopPlace ->
                        stopPlace.onClick(context, db.get())
                    }
                } else {
                    myPlace.place?.let { recentPlace ->
                        recentPlaces.addRecentPlace(recentPlace)
                    }

                    // The travel planner gets myPlace.toPlace(); other callers get the stored
                    // place, and the result is set even when that place is null.
                    context.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(SEARCH_RESULT_NAME, if (fromTravelPlannerFragment) myPlace.toPlace() else myPlace.place)
                    )
                    context.finish()
                }
            }
        }
    }

    /**
     * A tab of the list's tab row was picked: its position is kept for the next visit and the
     * list is built again for it. Binding selects the kept tab, which lands here with the kept
     * position and so changes nothing.
     */
    internal fun onTabSelected(position: Int) {
        if (position == presenter.getTabPosition()) return
        TabPositionSaver(presenter, position).run()
        // Reruns the query with the current text and last valid location, so the list is rebuilt
        // for the new tab.
        presenter.onQueryChanged(binding.searchInput.text.toString(), locationController.validSelection)
    }

        /**
         * A saved place that has a place behaves like an untyped PlaceItem tap; one without a
         * place opens its editor instead.
         */
        internal fun onMyPlaceItemClicked(myPlace: MyPlace) {
        DimenUtils.logEvent(context, context.getString(R.string.TITLE_SUGGESTED_PLACE), fragmentTraceId)
        myPlace.place?.let { onSearchPlaceClicked(PlaceItem(it, null)) }
            ?: startActivity(EditMyPlaceIntents.createIntent(requireActivity(), myPlace))
    }

    private fun removeDecoration() {
        // The count check guards removeItemDecorationAt, which throws on an index out of range.
        if (fromStopsFragment && binding.list.itemDecorationCount > 0) {
            binding.list.removeItemDecorationAt(0)
        }
    }

    private fun resetSearchField() {
        binding.leadingIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.magnifying_glass))
        binding.searchInput.setText("")
        // GONE frees the icon's space, unlike hideClearButton, which keeps it with INVISIBLE.
        binding.trailingIcon.setVisibility(View.GONE)
    }

    override fun showClearButton() {
        binding.trailingIcon.setVisibility(View.VISIBLE)
    }

    override fun hideClearButton() {
        binding.trailingIcon.setVisibility(View.INVISIBLE)
    }

    override fun updateList(items: List<ListItem>) {
        adapter.submitItems(items)
    }

    /**
     * Returns the host activity as non-null; every context use in this class resolves here, and it
     * throws when the fragment is not attached.
     */
    override fun getContext(): FragmentActivity {
        return requireActivity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 99 is the request code used when StopListActivity is opened. The chosen place comes
            // back as "placeResultName" and is fed through onSearchPlaceClicked as an untyped
            // PlaceItem.
            if (requestCode == 99 && null != data) {
                val result = data.getParcelableExtra<Place?>("placeResultName")
                if (result != null) {
                    onSearchPlaceClicked(PlaceItem(result, null))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Controllers are created before super.onCreate. The location callback reruns the query
        // with the field's text whenever a non-null location arrives.
        dialogController = addController(PasswordErrorController(this, dataStoreManager, fragmentTraceId))
        offlineSnackbarController = addController(OfflineSnackbarController(this))
        locationController = addController(
            LocationController(
                dataStoreManager,
                this,
                dialogController,
                offlineSnackbarController,
                fragmentSnackbar,
                listOf(102),
                emptyList(),
                SearchMode.RAW_LOCATION
            ) { location ->
                location?.let { presenter.onQueryChanged(binding.searchInput.text.toString(), it) }
            }
        )

        super.onCreate(savedInstanceState)

        locationController.requestLocation(true)
    }

    override fun onPause() {
        super.onPause()
        binding.searchInput.clearFocus()
        // Disposes pending query subscriptions so that no results are delivered while paused;
        // onResume issues a fresh query.
        presenter.disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        locationController.requestLocation(true)
        // Requeries with the current text so the list is up to date after returning, for example
        // from the stop list.
        presenter.onQueryChanged(binding.searchInput.text.toString(), locationController.validSelection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before the intent flags are applied and before onResume issues its
        // query.
        presenter.view = this

        val intent = context.intent
        fromTravelPlannerFragment = intent.getBooleanExtra(FROM_TRAVEL_PLANNER_KEY, false)
        isFromPlace = intent.getBooleanExtra(IS_FROM_PLACE_KEY, false)
        fromStopsFragment = intent.getBooleanExtra(FROM_STOPS_KEY, false)
        // Editing a saved place sets localDisabled on the presenter, and only travel planner
        // searches use the tab position.
        presenter.localDisabled = intent.getBooleanExtra(FROM_EDIT_MY_PLACE_KEY, false)
        presenter.useTabPosition = fromTravelPlannerFragment

        // The enter transition waits until startPostponedEnterTransition; the pre-draw listener
        // registered next gets the decor view and this fragment.
        postponeEnterTransition()
        val decorView = context.window.decorView
        decorView.viewTreeObserver.addOnPreDrawListener(PreDrawListener(decorView, this))

        context.window.enterTransition = TransitionInflater.from(context).inflateTransition(R.transition.search_transition)
        context.window.sharedElementEnterTransition.apply { // Shared element enter transition (opening of this activity)
            // The opening shared-element transition takes 200 ms, and SearchTransitionListener is
            // notified of its progress.
            setDuration(200L)
            addListener(SearchTransitionListener(this@SearchFragment))
        }

        binding.leadingIcon.setOnClickListener(this::onBackButtonClicked)
        binding.trailingIcon.setOnClickListener(this::onClearButtonClicked)

        binding.searchInput.addTextChangedListener(SearchTextWatcher(this))

        if (fromTravelPlannerFragment) {
            binding.searchInput.setHint(if (isFromPlace) R.string.LABEL_FROM_PLACE else R.string.LABEL_PLACE_TITLE)
            presenter.showHistory = true

            // Posted to the field's message queue, so the keyboard request runs after the current
            // layout pass.
            binding.searchInput.post {
                DataStoreHolder.showKeyboard(context, binding.searchInput)
            }
        }

        val recyclerView = binding.list
        val listAnimator = DefaultItemAnimator()
        listAnimator.moveDuration = 100
        recyclerView.setItemAnimator(listAnimator)
        binding.list.setAdapter(adapter)
        binding.list.setItemAnimator(null)
    }
}
