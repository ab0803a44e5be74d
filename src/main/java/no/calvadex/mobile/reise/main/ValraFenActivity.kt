package no.calvadex.mobile.reise.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import channels.NotificationChannelFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.R
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragment
import notifications.NotificationChannelHelper
import views.ViewFinder as ViewUtils
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class ValraFenActivity : Hilt_ValraFenActivity<ValraFenFragment>() {
	private var intendedActionHasStarted = false
	
	/**
	 * Checks the google services availability and displays an error dialog if the error can be
	 * resolved by the user.
	 */
	private fun checkGoogleServicesVersion() {
		val googleApi = GoogleApiAvailability.getInstance()
		val resultCode = googleApi.isGooglePlayServicesAvailable(this)
		if (resultCode != ConnectionResult.SUCCESS && googleApi.isUserResolvableError(resultCode)) {
			googleApi.getErrorDialog(this, resultCode, 0)!!.show()
		}
	}
	
	private val locationCallback: LocationCallback
		/**
		 * Returns a new instance of [LocationUpdateCallback].
		 * @return Instance of the callback class.
		 */
		private get() = LocationUpdateCallback()
	
	/**
	 * Checks whether permission to access the location has been granted by the user.
	 * @return true if permission to access the location of the device has
	 * been granted by the user, false if not.
	 */
	private fun locationPermitted(): Boolean {
		return ContextCompat.checkSelfPermission(
			this,
			Manifest.permission.ACCESS_COARSE_LOCATION
		) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
			this,
			Manifest.permission.ACCESS_FINE_LOCATION
		) == PackageManager.PERMISSION_GRANTED
	}
	
	/**
	 * Creates the notification channels.
	 */
	private fun setUpNotificationChannels() {
		val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
		
		// Notification channels were introduced in O
		if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val color: Int = ContextCompat.getColor(this, R.color.colorPrimary)
			NotificationChannelHelper.prepareChannel()
			var channel: NotificationChannel = NotificationChannelFactory.create(
				getString(R.string.notification_channel_disruptions_id),
				getString(R.string.notification_channel_disruptions_name)
			).also {
				NotificationChannelHelper.applyDefaults(it)
				it.lightColor = color
				NotificationChannelHelper.configure(it)
			}
			manager.createNotificationChannel(channel)
			NotificationChannelHelper.prepareChannel()
			channel = NotificationChannelFactory.create(
				getString(R.string.notification_channel_delays_id),
				getString(R.string.notification_channel_delays_name)
			).also {
				NotificationChannelHelper.applyDefaults(it)
				it.lightColor = color
				NotificationChannelHelper.configure(it)
			}
			manager.createNotificationChannel(channel)
		}
	}
	
	/**
	 * Checks whether the activity was started with a place in its extras and, if so, switches
	 * to the matching fragment.
	 */
	private fun startIntendedAction() {
		val extras = intent.extras
		// Check if activity was started with a place ("place" present)
		if (extras != null && extras.containsKey("place")) {
			val place = extras.getParcelable<Place>("place")
			if (place != null) {
				switchToFragmentWithExtra(
					MAP_FRAGMENT,
					place,
					false
				)
			}
		} else if (extras != null && extras.containsKey(FROM_PLACE)) {
			// Check if activity was started with a place to travel from ("fromPlace")
			val from = extras.getParcelable<Place>(FROM_PLACE)
			if (from != null) {
				switchToFragmentWithExtra(
					TRAVEL_PLANNER_FRAGMENT,
					from,
					false
				)
			}
		}
		intendedActionHasStarted = true
	}
	
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		
		ViewUtils.setUpActionBar(this, R.string.find_journey_title, true)
		checkGoogleServicesVersion()
		setUpNotificationChannels()
	}
	
	/**
	 * Handles up navigation.
	 * @param item The clicked item.
	 */
	override fun onOptionsItemSelected(item: MenuItem) : Boolean {
		return handleUp(item, MainActivity::class.java)
	}
	
	/**
	 * @see android.app.Activity.onResume
	 */
	@SuppressLint("MissingPermission")
	override fun onResume() {
		super.onResume()
		if (locationPermitted()) {
			LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
				LocationRequest.create()
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
					.setInterval(1000 / 60.toLong())
					.setExpirationDuration(TimeUnit.SECONDS.toMillis(10))
					.setNumUpdates(1),
				locationCallback,
				Looper.getMainLooper()
			)
		}
	}
	
	fun switchToFragment(fragment: Fragment, addToBackStack: Boolean) {
		val transaction = supportFragmentManager.beginTransaction()
		transaction.add(R.id.fragment_container, fragment)
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
		if (addToBackStack) {
			transaction.addToBackStack(null)
		}
		transaction.commit()
	}
	
	fun switchToFragmentWithExtra(position: Int, value: Any?, addToBackStack: Boolean) {
		when (position) {
			
			TRAVEL_PLANNER_FRAGMENT -> {
				if (value is Place) {
					val travelPlannerFragment = ValraFenFragment().apply {
						
						arguments = Bundle().apply {
							
							putParcelable(FROM_PLACE, value)
						}
					}
					switchToFragment(travelPlannerFragment, addToBackStack)
				}
			}
		}
	}
	
	companion object {
		/** Shared preference key for the migration flag. */
		private const val PREF_IS_MIGRATED = "isMigrated"
		
		/** Shared preference key for the version code. */
		private const val PREF_VERSION_CODE = "versionCode"
		
		/** Shared preference key for the version name. */
		private const val PREF_VERSION_NAME = "versionName"
		
		/** Shared preference key for storing a bool if the user has learned the drawer.  */
		private const val PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned"
		
		/** Key used to store the selected navigation drawer position. */
		private const val SELECTED_DRAWER_POSITION = "selected_navigation_drawer_position"
		
		const val TRAVEL_PLANNER_FRAGMENT = 0
		const val STOPS_FRAGMENT = 1
		const val MAP_FRAGMENT = 2
		const val SETTINGS_FRAGMENT = 3
		
		/** Key used to pass the [Place] to travel from.  */
		private const val FROM_PLACE = "fromPlace"
		const val LOCATION_SETTINGS_REQUEST_START_PAGE = 0
		const val LOCATION_SETTINGS_REQUEST_TRAVEL_PLANNER = 3
		const val LOCATION_SETTINGS_REQUEST_MAP = 4
		
		/**
		 * Used to start a new instance of the activity.
		 * @param context The context to use.
		 * @return an intent used to start the activity.
		 */
		@JvmStatic
		fun createActivityIntent(context: Context?): Intent {
			return Intent(context, ValraFenActivity::class.java)
		}
		
		/**
		 * Used to start a new instance of the activity with an intent to travel from the given
		 * place.
		 * @param context The context to use.
		 * @param from The place to travel from.
		 * @return The intent used to start the activity.
		 */
		@JvmStatic
		fun createIntent(context: Context?, from: Place): Intent {
			return Intent(context, ValraFenActivity::class.java).putExtra(FROM_PLACE, from)
		}
	}
}
