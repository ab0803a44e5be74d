/*
 * Lets the user name a saved place and pick its address, then store it, with the presenter doing
 * the database work. onCreate builds the view binding, loads all stored names into the presenter,
 * and restores the place from saved state or from the intent. Tapping the top row opens a name
 * dialog, and tapping the bottom row opens search, whose result comes back through
 * onActivityResult. setName, onActivityResult and onCreateOptionsMenu all change the state that
 * decides whether Save is enabled. Save is enabled only once a name is set and a place is chosen.
 * The save and the names load are both tied to presenter.disposables, which onDestroy clears.
 */
package no.calvadex.mobile.reise.settings.myplaces.editmyplace

import no.calvadex.mobile.R
import app.binding.LinearTextBinding
import app.bridge.DataStoreHolder
import app.context.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import alert.AlertDialogBuilder
import analytics.Analytics as DimenUtils
import app.stops.LambdaConsumer
import app.stops.MappingFunction
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Completable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import myplaces.EditMyPlaceView
import myplaces.MyPlaceNameWatcher
import myplaces.MyPlacePresenter
import myplaces.ResultHandler
import myplaces.SaveMyPlaceAction
import myplaces.ViewCallbackAction
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.search.SearchFragment
import no.calvadex.mobile.restful.TraceId
import rx.CoroutineLauncher
import util.StringUtils
import views.ViewFinder

@AndroidEntryPoint
class EditMyPlaceActivity : Hilt_EditMyPlaceActivity(), EditMyPlaceView {

	@Inject
	lateinit var db: AppDatabase

	private lateinit var binding: LinearTextBinding
	private lateinit var myPlace: MyPlace
	private lateinit var presenter: MyPlacePresenter
	/**
	 * True once the user has given a name or an address has supplied one. A stored place always
	 * starts true. Save stays disabled while this is false.
	 */
	private var nameSet: Boolean = false
	override var existingNames: List<String> = emptyList()
	/**
	 * Null until onCreateOptionsMenu runs, so updateSaveButtonState does nothing before then.
	 */
	private var saveButton: MenuItem? = null
	/**
	 * Last name passed to setName. It prefills the dialog for a place that has no dbId.
	 */
	var cache: String = ""
	/**
	 * Passed to the presenter and to every analytics event here, so all of them share one trace
	 * id.
	 */
	private val traceId = TraceId(StringUtils.buildTraceId(StringBuilder("kkdroid-")))

	companion object {
		// Sent to startActivityForResult and checked again in onActivityResult.
		private const val SELECT_LOCATION_REQUEST = 0

		private const val MY_PLACE_KEY = "myPlace"

		private const val SAVED_MY_PLACE_KEY = "savedMyPlace"

		private const val SAVED_NAME_SET_KEY = "savedNameSet"

		/**
		 * Shows the keyboard for [editText] with the cursor after any prefilled text, as the name
		 * dialog does once it is shown.
		 */
		@JvmStatic
		fun focusInput(activity: EditMyPlaceActivity, editText: android.widget.EditText) {
			DataStoreHolder.showKeyboard(activity, editText)
			editText.setSelection(editText.text.length)
		}

		/**
		 * The name dialog's accept button ([which] of [dialog]): the place takes the name typed in
		 * [editText].
		 */
		@JvmStatic
		fun addPlaceAfterDialog(activity: EditMyPlaceActivity, editText: android.widget.EditText,
								dialog: android.content.DialogInterface, which: Int) {
			activity.setName(editText.text.toString())
		}
	}


	private fun openSearchToGetAddress() {
		startActivityForResult(
            SearchFragment.createIntent(this, false, false, true),
            SELECT_LOCATION_REQUEST
        )
	}

	/**
	 * Changes the name through copy because myPlace is replaced rather than mutated. It then
	 * refreshes the title and re-checks whether Save can be enabled.
	 */
	private fun setName(newName: String) {
		this.myPlace = myPlace.copy(myName = newName)
		this.nameSet = true
		this.cache = newName
		updateNameTextView()
		updateSaveButtonState()
	}

	private fun showEditNameDialog() {
		val inputLayout = LayoutInflater.from(this).inflate(R.layout.text_input, null) as TextInputLayout
		val editText = inputLayout.editText ?: return

		// A stored place gets its saved name as the prefill. For a new place the title is never
		// empty here, but cache stays "" until setName runs, so the field starts blank.
		if (myPlace.dbId != null) {
			editText.setText(SpannableStringBuilder(myPlace.myName))
		} else {
			if (binding.title.text.isNotEmpty()) {
				editText.setText(SpannableStringBuilder(cache))
			}
		}

		val alertDialog = AlertDialogBuilder(this)
			.setTitle(R.string.my_place)
			.setView(inputLayout)
			.setPositiveButton(R.string.dialog_accept) { _, _ ->
				val newName = editText.text.toString()
				setName(newName)
			}
			.setNegativeButton(R.string.dialog_cancel, null)
			.create()

		// The watcher gets every existing name except this place's current name, so that name is
		// not counted as taken by another place.
		val filteredNames = mutableListOf<String>()
		for (existing in existingNames) {
			if (existing != myPlace.myName) {
				filteredNames.add(existing)
			}
		}
		editText.addTextChangedListener(MyPlaceNameWatcher(inputLayout, this, alertDialog, filteredNames))

		alertDialog.show()

		// Posting defers the keyboard and cursor move until the dialog just shown has been laid
		// out.
		editText.post {
			DataStoreHolder.showKeyboard(this, editText)
			editText.setSelection(editText.text.length)
		}
	}

	private fun updateNameTextView() {
		binding.title.setText(myPlace.myName)
	}

	private fun updatePlaceTextView() {
        val placeName = myPlace.place?.name ?: getString(R.string.pick_address)
        binding.title1.setText(placeName)
	}

	/**
	 * Example: with a name set but no place picked, myPlace.place is null, so Save stays disabled.
	 */
	private fun updateSaveButtonState() {
		val saveButtonItem = saveButton ?: return
        saveButtonItem.isEnabled = this.nameSet && myPlace.place != null
	}

	private fun updateTextViews() {
		updateNameTextView()
		updatePlaceTextView()
	}

	override fun finishActivity() {
		finish()
	}

	override fun getContext(): EditMyPlaceActivity {
		return this
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only handles a successful result (-1 is Activity.RESULT_OK) for the address search.
		// Other results leave the place unchanged.
		if (resultCode == -1 && requestCode == SELECT_LOCATION_REQUEST) {
			DimenUtils.logTravelPlannerEvent(this, getString(R.string.localized_analytics_search_clicked), this.traceId)
			val place: Place? = if (data != null) {
				// From API 33 the typed getParcelableExtra is used through AppUtils. Older
				// versions use the deprecated call and then a safe cast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					AppUtils.getParcelableExtraCompat(data, "searchResult", Place::class.java)
				} else {
					@Suppress("DEPRECATION")
					data.getParcelableExtra<Parcelable>("searchResult") as? Place
				}
			} else {
				null
			}

			// This runs before myPlace.place is replaced, so the check compares against the
			// previously chosen place. Example: with place "Oslo S" and name "Oslo S", picking
			// "Bergen" renames the place to "Bergen". If the name was changed to "Work", it stays
			// "Work".
			place?.name?.let { name ->
				if (nameSet) {
					// Only follow the new place while the name still mirrors the previously chosen place
					if (myPlace.place?.name == myPlace.myName) {
						setName(name)
					}
				} else {
					setName(name)
				}
			}
			// The place is stored even when it is null (no data came back), which then disables
			// Save.
			this.myPlace = myPlace.copy(place = place)
			updatePlaceTextView()
			updateSaveButtonState()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val rootView = layoutInflater.inflate(R.layout.linear_text_view, null, false)

		val bottom = ViewFinder.findChildViewById(rootView, R.id.bottom) as LinearLayout?
        val title1 = ViewFinder.findChildViewById(rootView, R.id.title1) as TextView?
		val top = ViewFinder.findChildViewById(rootView, R.id.top) as LinearLayout?
        val title = ViewFinder.findChildViewById(rootView, R.id.title) as TextView?
		if (bottom == null) {
			throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.bottom)}")
		}
		if (title1 == null) {
			throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.title1)}")
		}
		if (top == null) {
			throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.top)}")
		}
		if (title == null) {
			throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.title)}")
		}
		binding = LinearTextBinding(rootView as LinearLayout, bottom, title1, top, title)
		setContentView(rootView)

		// The view must be attached before any subscription, because the result handlers and
		// onOptionsItemSelected reach the activity through presenter.view.
		presenter = MyPlacePresenter(db, traceId).apply { view = this@EditMyPlaceActivity }
		val allNames = db.ticketDao.allNames.toObservable()
            .flatMapIterable { MappingFunction(2).apply(it) as List<Any> }
            .map(MappingFunction(3))
			.toList()
        val namesSingle = CoroutineLauncher.applySingleSchedulers(allNames)
		// Both handlers are built on the presenter, and the subscription is added to
		// presenter.disposables so onDestroy ends it.
		namesSingle.subscribe(
            LambdaConsumer(ResultHandler(presenter, 0), 3),
            LambdaConsumer(ResultHandler(presenter, 1), 4)
		).addTo(presenter.disposables)

        // Saved state takes precedence over the intent, so a recreated activity keeps unsaved
        // edits. Either source falls back to a new place named with the my_place string.
        this.myPlace = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<MyPlace>(SAVED_MY_PLACE_KEY) ?: MyPlace(null, getString(R.string.my_place), null)
        } else {
            val intent = getIntent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppUtils.getParcelableExtraCompat(intent, MY_PLACE_KEY, MyPlace::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(MY_PLACE_KEY) as? MyPlace
            } ?: MyPlace(null, getString(R.string.my_place), null)
        }

        // A stored place (non-null dbId) already has a name, so it counts as named. A new place
        // only gets the default my_place text, and nameSet stays false until a name is set, so the
        // first picked address can replace it.
        val barTitle = if (myPlace.dbId != null) {
            nameSet = true
            myPlace.myName
        } else {
            // For a new place the flag is restored from saved state. It defaults to false on a
            // first launch.
            nameSet = savedInstanceState?.getBoolean(SAVED_NAME_SET_KEY, false) == true
            getString(R.string.edit_my_place)
        }

		ViewFinder.setupActionBar(this, barTitle, true)

		updateTextViews()

        top.setOnClickListener { showEditNameDialog() }
        bottom.setOnClickListener { openSearchToGetAddress() }
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		val menuInflater = getMenuInflater()
		menuInflater.inflate(R.menu.my_place, menu)
		val saveItem = menu.findItem(R.id.save)
		this.saveButton = saveItem
		// Called here because any earlier change to the place could not reach the menu item before
		// it existed.
		updateSaveButtonState()
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clearing disposes the names load and any save still in progress, so they no longer call
		// back into this destroyed activity.
		presenter.disposables.clear()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.save) {
			// presenter.view is this activity, as set in onCreate.
			val context = presenter.view.getContext()
			DimenUtils.logTravelPlannerEvent(context, context.getString(R.string.localized_analytics_save_clicked), presenter.traceId)
			val saveAction = SaveMyPlaceAction(presenter, myPlace)
            // The save runs inside a Completable built from SaveMyPlaceAction. Its success and
            // error callbacks go to presenter handlers.
            val saveCompletable = CoroutineLauncher.applyCompletableSchedulers(Completable.fromAction(saveAction))
			saveCompletable.subscribe(
                ViewCallbackAction(presenter, 0),
                LambdaConsumer(ResultHandler(presenter, 2), 2)
			).addTo(presenter.disposables)
			// Returning true consumes the Save click, so it is not passed on to super.
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Stores both values that onCreate reads back. nameSet matters only for a place without a
		// dbId.
		outState.putParcelable(SAVED_MY_PLACE_KEY, myPlace)
		outState.putBoolean(SAVED_NAME_SET_KEY, nameSet)
		super.onSaveInstanceState(outState)
	}

	override fun setFlagThatMyPlaceHaveBeenSet() {
		// Writes the infoMessage flag to this activity's own preferences. The safe calls make it a
		// no-op if any step yields null.
		val sharedPreferences = this.getPreferences(0) ?: return
		sharedPreferences.edit()?.putBoolean("infoMessage", true)?.apply()
	}
}
