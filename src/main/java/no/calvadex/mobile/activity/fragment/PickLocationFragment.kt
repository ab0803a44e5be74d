/*
 * Lets the user pick a stop or a zone and returns the pick to the calling activity as an OK
 * result, or cancels through the up icon. onCreate reads the mode, product owner ids, submodes,
 * flags and filter request from the activity's intent, then registers the controllers and the view
 * model. onViewCreated registers the result observers and then sets up the list; on a fresh start
 * that setup issues the first stop or zone requests. Typing triggers new requests or a suggestion
 * search. Results arrive as a LiveData of LiveData, and a shared Ref tracks which inner one is
 * observed. A tap, or Enter on the first row, saves history and finishes with the result.
 */
package no.calvadex.mobile.activity.fragment

import app.ticket.list.SearchResultsAdapter as StopAdapter
import app.ticket.list.SearchEntryAdapter as ZoneAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActionCallback
import app.ui3.FragmentErrorStateHandler
import app.ui3.LocationController
import app.ui3.OfflineSnackbarController
import app.ui3.PasswordErrorController
import app.ui3.SearchMode
import launch.CoroutineLauncher
import app.context.ContextExtensions
import app.context.KeyboardUtils
import app.context.asLiveData
import extensions.buildZonePrefix
import extensions.viewBinding
import app.countrycode.ui.FragmentActionHandler
import app.ui.icons.LocationIcon as IconTag
import kotlin.jvm.internal.Ref
import app.location.model.AbstractPickedLocation
import app.location.model.AutoDetectedLocation
import app.location.model.AutoDetectedStopZone
import app.location.model.FilterLocationRequest
import app.location.model.StopItem
import app.location.model.StopRequest
import app.location.model.ZoneItem
import app.location.model.ZoneRequest
import app.location.model.zone
import app.ui2.AppLog
import app.model.parcel.AutoDetectedUserCoordinates
import model.ErrorContext
import app.model.parcel.FragmentSnackbar
import no.calvadex.mobile.R
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.databinding.PickLocationFragmentBinding
import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.ClearableEditText
import no.calvadex.mobile.view.CoordinatorLayoutExt
import no.calvadex.mobile.view.LocationNotFoundView
import no.calvadex.mobile.view.module.LocationRow
import app.account.FilteredFetchTask
import app.account.IdsFetchTask
import app.account.StopHistorySaver
import app.account.ZoneHistorySaver
import app.account.ZoneQueryHandler
import app.concurrency.IconLoader
import viewmodels.ListCallback
import viewmodels.MainViewModel
import viewmodels.ReadRequestCoroutine
import viewmodels.ReadZoneRequestCoroutine
import androidx.appcompat.widget.TooltipCompat as TooltipHelper
import db.query.StopDbQuery
import db.query.ZoneDbQuery

/**
 * Screen controller for the picker; every lateinit field below is filled in onCreate, so
 * onViewCreated and the listeners depend on onCreate having run with an activity attached.
 */
public class PickLocationFragment public constructor() : FragmentControllerBase(R.layout.pick_location) {
  public val binding: PickLocationFragmentBinding by viewBinding(PickLocationFragmentBinding::bind)

  /**
   * Kept so the scroll listener can hide the keyboard from this field without going through the
   * binding.
   */
  private var searchEdit: EditText? = null

  /**
   * Read by the Enter handler in STOP mode to take the first row; a null or empty adapter makes
   * Enter fall through to default handling.
   */
  internal var stopAdapter: StopAdapter? = null

  /**
   * The ZONE-mode counterpart of stopAdapter for the Enter handler.
   */
  internal var zoneAdapter: ZoneAdapter? = null

  /**
   * Set once in onCreate from the intent; it picks the observer, the hint, the text watcher and
   * the request type.
   */
  internal lateinit var mode: PickLocationMode

  /**
   * Query text reused when an auto-detected location triggers new requests in
   * onAutodetectZoneResult.
   */
  internal var searchString: String = ""

  /**
   * The intent's int submodes, converted to strings in onCreate; each StopDbQuery carries them.
   */
  private lateinit var transportSubModes: List<String>

  /**
   * Stop requests go out once per id; zone requests use only the first id, so an empty list makes
   * createZoneRequest throw NoSuchElementException.
   */
  internal lateinit var productOwnerIds: List<Int>

  /**
   * Names collected for suggestion search; while empty, runSuggestion loads them first, and stop
   * results add their searchable ids here.
   */
  internal var searchableContent: HashSet<String> = HashSet()

  /**
   * Fix time from the intent, 0 when the extra is absent; only the first-creation stop requests
   * use it.
   */
  internal var timeOfFixMs: Long = 0

  /**
   * Registered in onCreate for the offline page view.
   */
  internal lateinit var offlinePageController: FragmentErrorStateHandler

  /**
   * Shows server exceptions and is shared with the LocationController and every runSearch handler.
   */
  public lateinit var dialogController: PasswordErrorController

  /**
   * When true, the LocationController is built with SearchMode.ZONE, otherwise with
   * SearchMode.STOP.
   */
  private var isDisplayZoneTabInRouteCard: Boolean = false

  internal var displayZoneInformationForJourney: Boolean = false

  /**
   * Its filterType decides which request type is narrowed: FILTER_VALID narrows stop requests by
   * the picked stop, and FILTER_ADJACENT narrows zone requests by the picked zone.
   */
  internal lateinit var pickLocationFilterRequest: FilterRequest

  private lateinit var offlineSnackbarController: OfflineSnackbarController

  /**
   * Owns auto-detection and the location notification panel; its getValidSelection result travels
   * into the picked-location bundle and the first zone request.
   */
  private lateinit var locationController: LocationController

  /**
   * Scoped to this fragment through ViewModelProvider; it holds the request LiveData that both
   * observers read.
   */
  public lateinit var locationViewModel: MainViewModel

  private fun dismissLocationErrorCard() {
    locationController.hideNotificationPanel()
  }

  // Breaks the hint at the last space that still fits the field width.
  private fun addNewLineToHintTextIfLong() {
    // Hint width is measured against the inner width. Example: a 300 px field with 16 px padding
    // on each side leaves 268 px for text.
    val immutableMessageText: ClearableEditText = binding.locationEdit
    val maxTextWidth: Int =
        immutableMessageText.width - immutableMessageText.paddingLeft -
        immutableMessageText.paddingRight
    val maxTextSize: Rect = Rect()
    val paint: TextPaint = immutableMessageText.paint
    val text: String = immutableMessageText.hint.toString()
    val length: Int = text.length
    // Starts at the full length, so a hint that already fits leaves lastChar equal to length and
    // the range check below skips the change.
    var lastChar: Int = length

    // Each pass cuts back to the last space before the current end. For "Search for stop",
    // lastChar goes from 15 to 10, the text measured becomes "Search for", and the space at index
    // 10 turns into a newline.
    while (getTextWidth(paint, maxTextSize, text, lastChar) > maxTextWidth) {
      val substring: String = text.substring(0, lastChar)
      // With no space left, lastIndexOf gives -1. getTextWidth then catches the out-of-bounds
      // error and returns 0, which ends the loop, and -1 fails the range check.
      lastChar = substring.lastIndexOf(" ")
    }

    // Only a real space index replaces a single character, so the hint keeps its length apart from
    // that one newline.
    if (lastChar in 0 until length) {
            immutableMessageText.setHint(text.replaceRange(lastChar, lastChar + 1, "\n").toString())
    }
  }

  internal fun createStopRequest(
    ownerId: Int,
    query: String? = "",
    timeOfFixMs: Long?,
    autoDetecting: Boolean = false
  ): StopRequest {
    // One query per owner id; callers that need every owner call this in a loop.
    val miniStopDbQuery: StopDbQuery = StopDbQuery(ownerId)
        miniStopDbQuery.transportSubModes = transportSubModes

    // A null fix time keeps the query's own default; a null query likewise leaves its query text
    // alone.
    if (timeOfFixMs != null) {
            miniStopDbQuery.timeOfFix = timeOfFixMs
    }

    if (query != null) {
            miniStopDbQuery.query = query
    }

    // Narrows the request only for FILTER_VALID. The stop id comes from a picked StopItem or from
    // the stop inside an AutoDetectedStopZone; any other pick, or a missing id, sends no filter.
    val filterRequest: FilterLocationRequest? =
        if (pickLocationFilterRequest.filterType != FilterType.FILTER_VALID) {
      null
    } else {
      ((pickLocationFilterRequest.picked as? StopItem)?.stop?.stopId
          ?: (pickLocationFilterRequest.picked as? AutoDetectedStopZone)?.stop?.stop?.stopId)?.let {
          FilterLocationRequest(it)
        }
    }

    return StopRequest(miniStopDbQuery, filterRequest, autoDetecting)
  }

  internal fun createZoneRequest(
    query: String? = "",
    autoDetectedZone: AutoDetectedLocation?,
    autoDetecting: Boolean = false,
  ): ZoneRequest {
    // Zones are read for the first product owner only.
    val id: Int = productOwnerIds.first()
    val miniZoneDbQuery: ZoneDbQuery = ZoneDbQuery(id)

    if (query != null) {
            miniZoneDbQuery.query = query
    }

    if (autoDetectedZone != null) {
            // The auto-detected location's user context goes along with the query.
            miniZoneDbQuery.userContext = autoDetectedZone.userContext
    }

    // Narrows the request only for FILTER_ADJACENT, and only when the picked location yields a
    // zone id.
    val filterRequest: FilterLocationRequest? =
        if (pickLocationFilterRequest.filterType != FilterType.FILTER_ADJACENT) {
      null
    } else {
      pickLocationFilterRequest.picked?.zone?.zone?.zoneId?.let { FilterLocationRequest(it) }
    }

    return ZoneRequest(miniZoneDbQuery, filterRequest, autoDetecting)
  }

  internal fun handleSystemException(exception: ServerException) {
    dialogController.showException(exception, errorContext = ErrorContext.PICK_LOCATION)
  }

  internal fun hideLocationNotFoundViews() {
    // Only hides the view; nothing in this class shows it again.
    val locationNotFoundView: LocationNotFoundView = binding.locationNotFoundView
        locationNotFoundView.visibility = View.GONE
  }

  internal fun onAutodetectZoneResult(autoDetectedLocation: AutoDetectedLocation?) {
    // Both a null location and one without coordinates end silently, with no request sent.
    if (autoDetectedLocation == null) {
      return
    }

    val coordinates: AutoDetectedUserCoordinates = autoDetectedLocation.getCoordinates() ?: return

    when (mode) {
      // The autoDetecting flag is true here, unlike the first-creation requests in setupList,
      // which pass false by default and true as setRequest's second argument.
      PickLocationMode.STOP -> productOwnerIds.forEach {
        // Reuses the current search text so the auto-detected request matches what is typed.
        val stopRequest: StopRequest = createStopRequest(it, searchString, coordinates.timeOfFixMs, true)
        locationViewModel.setRequest(stopRequest, false)
      }
      PickLocationMode.ZONE -> {
        val zoneRequest: ZoneRequest = createZoneRequest(searchString, autoDetectedLocation, true)
        locationViewModel.setZoneRequest(zoneRequest, false)
      }
    }
  }

  public fun onClickLocation(location: AbstractPickedLocation, clickedView: LocationRow): Unit {
    // A click that arrives after the fragment is detached is ignored before any history is saved.
    if (!isAdded) {
      return
    }

    val context: Context = getContext() ?: return

    val dbCallback: ActionCallback = ActionCallback(context, this)

    val traceId: TraceId = locationViewModel.traceId
    // The pick is saved to history in the background; locations of other types are not saved but
    // are still returned.
    if (location is StopItem) {
      CoroutineLauncher.launch(
          locationViewModel.dataStoreManager,
          traceId,
          dbCallback,
          StopHistorySaver(location, null),
          )
    } else if (location is ZoneItem) {
      CoroutineLauncher.launch(
          locationViewModel.dataStoreManager,
          traceId,
          dbCallback,
          ZoneHistorySaver(location, null),
          )
    }

    // A row marked with the gray history icon loses that icon once clicked.
    if (IconTag.HISTORY_GRAY == (clickedView.binding.list as ImageView).tag) {
            (clickedView.binding.list as ImageView).visibility = View.GONE
    }

    val tooltipText: String = getString(R.string.stop_search_history_tooltip)

    TooltipHelper.setTooltipText(clickedView, tooltipText)

    val activity: FragmentActivity? = getActivity()

    if (activity != null) {
      // Bundle.getInt gives 0 for a missing key, so this exception fires only when the intent has
      // no extras at all.
      val requestCode: Int =
          activity.intent.extras?.getInt("plrc")
              ?: throw IllegalStateException("RequestCode not set")

      // The result carries the pick, the controller's current valid selection (possibly null) and
      // the request code.
      val immutableResult: Intent = Intent().putExtras(
          createPickedLocationBundle(
              location,
              locationController.getValidSelection(),
              requestCode,
          ))

            activity.setResult(Activity.RESULT_OK, immutableResult)

            // The result is set before finishing so that the caller receives it.
            activity.supportFinishAfterTransition()
    }
  }

  internal fun runSuggestion(searchTerm: String): Unit {
    val context: Context = getContext() ?: return

    // The first search loads the searchable names. Later searches reuse them and call runSearch
    // directly.
    if (searchableContent.isEmpty()) {
      when (mode) {
        PickLocationMode.STOP -> {
          // One load per owner id, and every load that completes runs the search again with the
          // merged names.
          for (stop: Int in productOwnerIds) {
            val stopDbQuery: StopDbQuery = StopDbQuery(stop)
            stopDbQuery.transportSubModes = transportSubModes

            // Merges the names before searching, so the search sees everything loaded so far.
            val handleLegsRead: (List<String>) -> Unit = { content ->
              searchableContent.addAll(content)
              runSearch(searchTerm, this, context)
            }
            val legs = locationViewModel.legs

            // Names already held by the view model are used right away, with no query launched;
            // non-string entries are dropped.
            if (legs == null) {
              val handleReadResponse: ListCallback = ListCallback(
                  locationViewModel,
                  handleLegsRead,
                  context,
                  0,
              )
              CoroutineLauncher.launch(
                  locationViewModel.dataStoreManager,
                  locationViewModel.traceId,
                  handleReadResponse,
                  ZoneQueryHandler(locationViewModel.dataStoreManager, locationViewModel.traceId, stopDbQuery, null),
                  )
            } else {
              handleLegsRead(legs.filterIsInstance<String>())
            }
          }
        }
        PickLocationMode.ZONE -> {
          // Same flow as the stop branch, but it reads the view model's zones and launches
          // FilteredFetchTask instead of ZoneQueryHandler.
          for (zone: Int in productOwnerIds) {
            val zoneDbQuery: ZoneDbQuery = ZoneDbQuery(zone)
            val handleLegsRead: (List<String>) -> Unit = { content ->
              searchableContent.addAll(content)
              runSearch(searchTerm, this, context)
            }
            val zones = locationViewModel.zones

            if (zones == null) {
              val callback: ListCallback =
                  ListCallback(locationViewModel, handleLegsRead, context, 1)
              CoroutineLauncher.launch(
                  locationViewModel.dataStoreManager,
                  locationViewModel.traceId,
                  callback,
                  FilteredFetchTask(
                      locationViewModel.dataStoreManager,
                      locationViewModel.traceId,
                      zoneDbQuery,
                      null,
                      ),
                  )
            } else {
              handleLegsRead(zones.filterIsInstance<String>())
            }
          }
        }
      }
    } else {
      runSearch(searchTerm, this, context)
    }
  }

  private fun setupList(firstCreation: Boolean) {
    val context: Context = getContext() ?: return

    val recyclerView: RecyclerView = binding.recyclerView

    val searchEditText: ClearableEditText = binding.locationEdit

    // Built from scratch on each call, so the rebuild after a picker result gets a fresh layout
    // manager.
    recyclerView.layoutManager = LinearLayoutManager(context)

    searchEditText.setOnEditorActionListener { _, actionId, _ ->
      if (!IconLoader.isEnterAction(actionId) || ContextExtensions.isTouchExplorationOn(context)) {
        return@setOnEditorActionListener false
      }

      val firstAdapterItem: AbstractPickedLocation? = when (mode) {
        PickLocationMode.STOP -> if ((stopAdapter?.itemCount ?: 0) > 0) {
          stopAdapter?.getItem(0) as AbstractPickedLocation?
        } else {
          // If no items, we need to null.
          null
        }

        PickLocationMode.ZONE -> if ((zoneAdapter?.itemCount ?: 0) > 0) {
          zoneAdapter?.getItem(0) as AbstractPickedLocation?
        } else {
          null
        }
      }

      if (firstAdapterItem == null) {
        return@setOnEditorActionListener false
      }

      // Also needs the first row to be laid out; with no view at position 0, Enter is not
      // consumed.
      val findViewByPosition: View = recyclerView.layoutManager?.findViewByPosition(0) ?: return@setOnEditorActionListener false

      val firstElement: View? = findViewByPosition.findViewById(R.id.location_list_element)

      // A row without a LocationRow element at that id fails this cast.
      onClickLocation(firstAdapterItem, firstElement as LocationRow)

      return@setOnEditorActionListener true
    }

    searchEditText.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        val immutableText: Editable? = searchEditText.text

        if (immutableText == null || immutableText.isEmpty()) {
          val mutableLocationPrefix: TextView = binding.zonePrefixTxt
          mutableLocationPrefix.visibility = View.GONE
        }

        return@setOnFocusChangeListener
      }

      dismissLocationErrorCard()

      // Only ZONE mode shows a prefix, and only when buildZonePrefix returns non-empty text.
      if (mode == PickLocationMode.ZONE) {
        val locationPrefix: String = context.buildZonePrefix(
            showPrefix = true,
            showBullet = true,
            isTurnOnLocation = false,
            isSuggestion = false,
        )

        val mutableLocationPrefix: TextView = binding.zonePrefixTxt

        if (locationPrefix.isNotEmpty()) {
                    mutableLocationPrefix.text = locationPrefix

                    mutableLocationPrefix.visibility = View.VISIBLE
        }
      }
    }

    when (mode) {
      PickLocationMode.STOP -> {
        searchEditText.setHint(R.string.hint_stop)

        searchEditText.addTextChangedListener(
            EmailTextWatcher(getLifecycle()) { _ ->
              PickLocationResultHandler(this, 1).invoke(searchEditText.text?.toString() ?: "")

            },
            )
        // Initial requests go out only on a fresh start or a forced rebuild; otherwise the view
        // model already holds them.
        if (firstCreation) {
          for (id: Int in productOwnerIds) {
            val stopRequest: StopRequest = createStopRequest(id, "", timeOfFixMs)
            locationViewModel.setRequest(stopRequest, true)
          }
        }
      }
      PickLocationMode.ZONE -> {

        // Read before the watcher is added so the first zone request can carry the detected
        // location's user context.
        val currentLocation: AutoDetectedLocation? =
            locationController.getValidSelection()

        searchEditText.setHint(R.string.hint_zone)

        val searchTextWatcher: EmailTextWatcher =
            EmailTextWatcher(getLifecycle()) { _ ->
          runSuggestion(searchEditText.text?.toString() ?: "")

        }

        searchEditText.addTextChangedListener(searchTextWatcher)

        if (firstCreation) {
          val zoneRequest: ZoneRequest =
              createZoneRequest("", currentLocation)
          locationViewModel.setZoneRequest(zoneRequest, true)
        }
      }
    }

    // Posted so the hint is measured after the field has a width; at 0 width every hint would look
    // too long.
    searchEditText.post {
      addNewLineToHintTextIfLong()
    }
  }

  private fun setupObserver() {
    when (mode) {
      // Both observers are built once per view; the Ref inside each one survives across requests.
      PickLocationMode.STOP -> setupStopObserver(this@PickLocationFragment)
      PickLocationMode.ZONE -> setupZoneObserver(this@PickLocationFragment)
    }
  }

  private fun setupUpIcon() {
        binding.upIcon.setOnClickListener { _: View? ->
      val activity: FragmentActivity? = getActivity()

      if (activity == null) {
        return@setOnClickListener
      }

      // Cancelled with no result data, the same as onUpIconClicked.
      activity.setResult(Activity.RESULT_CANCELED)
      activity.supportFinishAfterTransition()
    }
  }

  public override val screenName: String get() {
    val context: Context? = getActivity()
    // With no activity attached, mode may not have been set yet, so "choose_stop" is returned
    // without reading it.
    val screenName: String =
        if (context == null) {
      "choose_stop"
    } else if (mode == PickLocationMode.STOP) "choose_stop" else "choose_zones"

    return screenName
  }

  public override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    AppLog.logInfo(
        TAG,
        "Got request code $requestCode. Result code: $resultCode",
    )
    // These two codes rebuild the list as on first creation, re-issuing the initial requests.
    // Posting to the view waits until the view exists, and a null view skips the rebuild. All
    // other codes go to the base class.
    if (requestCode == 4083 || requestCode == 4084) {
      val view: View? = getView()

      if (view != null) {
                view.post {
                  setupList(true)
                }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    // All extras are read before super.onCreate, and before anything reads productOwnerIds or the
    // filter request.
    val mActivity: Activity? = activity

    if (mActivity != null) {
            // A missing mode extra makes this cast fail, just as each required extra below throws
            // IllegalStateException when missing.
            mode = mActivity.intent.getSerializableExtra(
                MODE,
        ) as PickLocationMode

      val intExtra: List<Int> =
          mActivity.intent.getIntArrayExtra(PRODUCT_OWNER_IDS)?.toList()
              ?: throw IllegalStateException()

            productOwnerIds = intExtra

            // Written as an int array (PickLocationIntents), as the owner ids are.
            transportSubModes = mActivity.intent.getIntArrayExtra(
                TRANSPORT_SUBMODES,
            )?.map { it.toString() } ?: throw IllegalStateException()

            displayZoneInformationForJourney = mActivity.intent.extras?.getBoolean(
                DISPLAY_ZONE_INFORMATION_FOR_JOURNEY,
            ) ?: throw IllegalStateException()

            isDisplayZoneTabInRouteCard = mActivity.intent.extras?.getBoolean(
                IS_DISPLAY_ZONE_TAB_IN_ROUTE_CARD,
            ) ?: throw IllegalStateException()

      val intent: Intent = mActivity.intent
      // API 33 and later use the typed getParcelableExtra. Earlier versions use the untyped call
      // followed by a safe cast.
      val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
        intent.getParcelableExtra("no.calvadex.mobile.activity.fragment.d1", FilterRequest::class.java)
      } else {
        intent.getParcelableExtra<Parcelable>("no.calvadex.mobile.activity.fragment.d1") as? FilterRequest
      }

            pickLocationFilterRequest = parcelable as? FilterRequest ?: throw IllegalStateException()

            // Defaults to 0 when the caller gave no fix time.
            timeOfFixMs = mActivity.intent.getLongExtra(TIME_OF_FIX, 0)
    }

    val provider: PasswordErrorController =
        PasswordErrorController(this, dataStoreManager, fragmentTraceId)
    // addController returns the controller it was given, so the fields hold the registered
    // instances.
    this.dialogController = addController(provider)
        offlinePageController = addController(FragmentErrorStateHandler(
        this,
            R.id.offline_page,
    ))
    this.offlineSnackbarController = addController(OfflineSnackbarController(this))

    val fragmentSnackbar: FragmentSnackbar = FragmentSnackbar()
    // Needs productOwnerIds and transportSubModes, which exist only if the intent block above ran;
    // its auto-detect callback sends new requests through onAutodetectZoneResult.
    val loc: LocationController = LocationController(
        dataStoreManager,
        this,
        dialogController,
        addController(OfflineSnackbarController(this)),
        fragmentSnackbar,
        productOwnerIds,
        transportSubModes,
        if (isDisplayZoneTabInRouteCard) SearchMode.ZONE else SearchMode.STOP,
        { autoDetectedLocation ->
            this@PickLocationFragment.onAutodetectZoneResult(autoDetectedLocation)
        },
    )

    val controller: LocationController = addController(loc)
    this.locationController = controller

    // A valid pick from the caller means no search is left pending; onResume also skips the
    // location request in this case when a selection is present.
    if (pickLocationFilterRequest.filterType == FilterType.FILTER_VALID && pickLocationFilterRequest.picked != null) {
      locationController.searchPending = false
    }

    // Created here so setupObserver in onViewCreated can read its LiveData.
    locationViewModel = ViewModelProvider(this)[MainViewModel::class.java]

    super.onCreate(savedInstanceState)
  }

  public override fun onResume() {
    super.onResume()
    val validSelection: AutoDetectedLocation? =
        locationController.getValidSelection()

    if (validSelection != null) {
      // An incomplete selection stops here, and no new location request is sent.
      if (!validSelection.isComplete()) {
        return
      }

      if (pickLocationFilterRequest.filterType == FilterType.FILTER_VALID && pickLocationFilterRequest.picked != null) {
        return
      }
    }

        // Reached when there is no selection, or when there is a complete one without a valid
        // preset pick. Example: no selection and FILTER_VALID with a pick still requests a
        // location.
        locationController.requestLocation(true)
  }

  public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // False after recreation, so the initial requests are not sent again into the retained view
    // model.
    val startedOver: Boolean = savedInstanceState == null
    // The controller needs the panel before any result updates or dismisses it.
    locationController.notificationPanel = binding.locationCardPnl
    binding.locationNotFoundView.setup(pickLocationFilterRequest.searchEnd)

    searchEdit = binding.locationEdit

    (view as CoordinatorLayoutExt).setOnScrollListener { _, _, _ ->
      val searchEdit: EditText? = searchEdit
      if (searchEdit != null) {
        KeyboardUtils.hideKeyboard(searchEdit)
      }
    }

    // Observers are registered before setupList sends the first requests.
    setupObserver()
    setupList(startedOver)
    setupUpIcon()
  }

  public companion object {
    /** The up icon's click, as the shared click handler calls it: the screen closes without a pick. */
    @JvmStatic
    fun onUpIconClicked(fragment: PickLocationFragment, view: View) {
      // A detached fragment does nothing.
      val activity = fragment.activity ?: return
      activity.setResult(Activity.RESULT_CANCELED)
      activity.supportFinishAfterTransition()
    }

    /** The posted hint step (see onViewCreated), in the form the merged Java PickLocationRunnable runs it. */
    @JvmStatic
    fun addNewLineToHintText(fragment: PickLocationFragment) = fragment.addNewLineToHintTextIfLong()

    /** The posted list rebuild after a picker result (request codes 4083 and 4084). */
    @JvmStatic
    fun refreshListAfterResult(fragment: PickLocationFragment) = fragment.setupList(true)

    /**
     * Log tag for this class, used by onActivityResult and getTextWidth.
     */
    @JvmField
    public val TAG: String = PickLocationFragment::class.java.name

    /**
     * Intent extra keys read in onCreate; the same keys must be used by whoever builds the intent.
     */
    private const val IS_DISPLAY_ZONE_TAB_IN_ROUTE_CARD: String = "idztirc"

    private const val DISPLAY_ZONE_INFORMATION_FOR_JOURNEY: String = "dzifj"

    private const val MODE: String = "m"

    private const val PRODUCT_OWNER_IDS: String = "poi"

    private const val TIME_OF_FIX: String = "tof"

    private const val TRANSPORT_SUBMODES: String = "ts"

    /**
     * Runs the search of [query] as the typed text's suggestions (see [runSearch]); a missing
     * query searches with empty text. The search callbacks hand over the context they were made
     * with, which they always have.
     */
    @JvmStatic
    public fun runSuggestionSearch(query: String?, pickLocationFragment: PickLocationFragment, context: Context?): Unit =
        runSearch(query.orEmpty(), pickLocationFragment, context!!)

    /**
     * The intent that opens the location picker in [type] mode, for the stops of the product
     * owners [stopSummaries] (see [PickLocationIntents.createPickLocationIntent]).
     */
    @JvmStatic
    public fun createPickLocationIntent(
        context: Context,
        type: PickLocationMode,
        stopSummaries: List<Int>,
        excludedTransportModes: List<Int>,
        needsResult: Boolean,
        bringToFront: Boolean,
        filterRequest: FilterRequest,
        timeOfFix: Long?,
        requestCode: Int,
    ): Intent = PickLocationIntents.createPickLocationIntent(
        context, type, stopSummaries, excludedTransportModes, needsResult, bringToFront, filterRequest, timeOfFix, requestCode,
    )

    /**
     * The same intent in the zone map's terms: the action's valid hours, its product fare types
     * (the transport submodes), whether it is transferable and whether it is a follow-up.
     */
    @JvmStatic
    @JvmName("createPickLocationIntentForAction")
    public fun createPickLocationIntent(
        context: Context,
        pickLocationMode: PickLocationMode,
        minimumValidHours: List<Int>,
        productFareTypes: List<*>,
        transferType: Boolean,
        isFollowUp: Boolean,
        filterRequest: FilterRequest,
        timeOfFix: Long?,
        requestCode: Int,
    ): Intent = PickLocationIntents.createPickLocationIntent(
        context, pickLocationMode, minimumValidHours, productFareTypes.filterIsInstance<Int>(), transferType, isFollowUp,
        filterRequest, timeOfFix, requestCode,
    )

    /** The picker's result (see [PickLocationIntents.createPickedLocationBundle]). */
    @JvmStatic
    public fun createPickedLocationBundle(
        derivedZone: AbstractPickedLocation,
        enteredLocation: AutoDetectedLocation?,
        requestCode: Int,
    ): Bundle = PickLocationIntents.createPickedLocationBundle(derivedZone, enteredLocation, requestCode)

    private fun runSearch(query: String, pickLocationFragment: PickLocationFragment, context: Context): Unit {
      // Searches the given query against the fragment's searchableContent. The handler gets the
      // fragment's dialog and offline snackbar controllers, and every call launches a new task.
      CoroutineLauncher.launch(
          pickLocationFragment.dataStoreManager,
          pickLocationFragment.fragmentTraceId,
          FragmentActionHandler(
              context,
              pickLocationFragment,
              pickLocationFragment.dialogController,
              pickLocationFragment.offlineSnackbarController,
              2,
          ),
          IdsFetchTask(query, pickLocationFragment.searchableContent, pickLocationFragment.fragmentTraceId, null),
          )
    }

    /**
     * The stop list's hand-over to newly delivered results ([onStopLocationChanged]), as the
     * picker's state handler calls it by its compiled name.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    internal fun `setupObserver$setupStopObserver$setupObserver`(
      pickLocationFragment: PickLocationFragment,
      observerRef: Ref.ObjectRef<Any?>,
      results: LiveData<*>,
    ) {
      // A detached fragment drops the delivery.
      val context: Context = pickLocationFragment.context ?: return
      onStopLocationChanged(
          pickLocationFragment, context, observerRef as Ref.ObjectRef<LiveData<StopResult>?>, results as LiveData<StopResult>)
    }

    /** The zone list's hand-over ([onZoneLocationChanged]), under its compiled name. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    internal fun `setupObserver$setupZoneObserver$setupObserver$5`(
      pickLocationFragment: PickLocationFragment,
      observerRef: Ref.ObjectRef<Any?>,
      results: LiveData<*>,
    ) {
      val context: Context = pickLocationFragment.context ?: return
      onZoneLocationChanged(
          pickLocationFragment, context, observerRef as Ref.ObjectRef<LiveData<ZoneResult>?>, results as LiveData<ZoneResult>)
    }

    private fun setupStopObserver(pickLocationFragment: PickLocationFragment): Unit {
      // Shared by every emission of the outer LiveData, so each new inner results LiveData can
      // replace the previous one.
      val stopDbObserver: Ref.ObjectRef<LiveData<StopResult>?> = Ref.ObjectRef()

      val locationViewModel: MainViewModel = pickLocationFragment.locationViewModel
      val liveData = locationViewModel.results

      // Turns the view model's stop request stream into a LiveData of inner results, observed for
      // the view's lifetime.
      locationViewModel.coroutineScope.asLiveData(liveData, ReadRequestCoroutine(locationViewModel, null)).observe(
          pickLocationFragment.viewLifecycleOwner,
      ) { stopResults ->
        val context: Context = pickLocationFragment.getContext() ?: return@observe

        onStopLocationChanged(pickLocationFragment, context, stopDbObserver, stopResults)
      }
    }

    // Moves the observation over to the latest results, dropping the previous ones.
    private fun onStopLocationChanged(
      pickLocationFragment: PickLocationFragment,
      context: Context,
      stopDbObserver: Ref.ObjectRef<LiveData<StopResult>?>,
      stopResults: LiveData<StopResult>
    ): Unit {
      // Removing the old observers first means only the latest request's results update the list.
      val requiredMinimumZoneDbObserver: LiveData<StopResult>? = stopDbObserver.element
      if (requiredMinimumZoneDbObserver != null) {
                requiredMinimumZoneDbObserver.removeObservers(pickLocationFragment.viewLifecycleOwner)
      }
      stopDbObserver.element = stopResults
      stopResults.observe(pickLocationFragment.viewLifecycleOwner) { stopResult: StopResult ->
        if (stopResult.fromCache) {
                    pickLocationFragment.dismissLocationErrorCard()
        } else {
          pickLocationFragment.locationController.updateNotificationPanel()
        }

        // Searchable ids from each result are added to the names that suggestion search uses.
        stopResult.searchableDbId?.let {
                    pickLocationFragment.searchableContent.addAll(it)
        }
        // Hands the page to the shared initializer, with 0 for stops where the zone observer
        // passes 1.
        PickLocationInitializer(pickLocationFragment, context, 0).invoke(stopResult.page)

        if (pickLocationFragment.mode === PickLocationMode.STOP) {
                    pickLocationFragment.hideLocationNotFoundViews()
        }
      }
    }

    private fun setupZoneObserver(pickLocationFragment: PickLocationFragment): Unit {
      // Zone counterpart of stopDbObserver; it holds the inner zone LiveData currently observed.
      val zoneDbObserver: Ref.ObjectRef<LiveData<ZoneResult>?> = Ref.ObjectRef()

      val locationViewModel: MainViewModel = pickLocationFragment.locationViewModel
      val stopResult = locationViewModel.zoneResults

      // The same wiring as setupStopObserver, over zoneResults and ReadZoneRequestCoroutine.
      locationViewModel.coroutineScope.asLiveData(stopResult, ReadZoneRequestCoroutine(locationViewModel, null)).observe(
          pickLocationFragment.viewLifecycleOwner,
      ) { zoneResults ->
        val context: Context = pickLocationFragment.context ?: return@observe

        onZoneLocationChanged(pickLocationFragment, context, zoneDbObserver, zoneResults)
      }
    }

    private fun onZoneLocationChanged(
      pickLocationFragment: PickLocationFragment,
      context: Context,
      zoneDbObserver: Ref.ObjectRef<LiveData<ZoneResult>?>,
      zoneResults: LiveData<ZoneResult>
    ): Unit {
      val minimumZoneDbObserver: LiveData<ZoneResult>? = zoneDbObserver.element
      if (minimumZoneDbObserver != null) {
        minimumZoneDbObserver.removeObservers(pickLocationFragment.viewLifecycleOwner)
      }
      zoneDbObserver.element = zoneResults
      zoneResults.observe(pickLocationFragment.viewLifecycleOwner) { zoneResult: ZoneResult? ->
        val isFromCache: Boolean = zoneResult?.isFromCache ?: false
        if (isFromCache) {
                    pickLocationFragment.dismissLocationErrorCard()
        } else {
          pickLocationFragment.locationController.updateNotificationPanel()
        }
        zoneResult?.let { PickLocationInitializer(pickLocationFragment, context, 1).invoke(it.page) }

        if (pickLocationFragment.mode === PickLocationMode.ZONE) {
                    pickLocationFragment.hideLocationNotFoundViews()
        }
      }
    }

    private fun getTextWidth(textPaint: TextPaint, rect: Rect, text: String, length: Int): Int {
      // An end index outside the text throws; the 0 returned here is what ends the hint loop when
      // no space is left.
      try {
        textPaint.getTextBounds(text, 0, length, rect)

        return rect.width()
      } catch (e: IndexOutOfBoundsException) {
        AppLog.logInfo(TAG, "addNewLineToHintTextIfLong failed with " + e.message)

        return 0
      }
    }
  }
}

/**
 * The fragment's lifecycle in the getter form the screen's text watchers are built with (Kotlin
 * reads [androidx.fragment.app.Fragment.getLifecycle] as the property only).
 */
private fun androidx.fragment.app.Fragment.getLifecycle(): androidx.lifecycle.Lifecycle = lifecycle
