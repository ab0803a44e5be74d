package app.bridge

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.datastore.AppComponents
import app.products.PriceDef
import app.ticket2.ProfileEntry
import ticketmachine.model.DistanceProfile

/**
 * Holds the app's data stores for code that has no injector at hand, edits preference stores with
 * the compiled-form writers (`UpdateNeededWriter` and the like), and does small window chores:
 * accessibility announcements, screen brightness, the soft keyboard.
 */
object DataStoreHolder {
    /** Published by the launcher once its stores are injected. */
    @JvmStatic
    var dataStoreManager: AppComponents? = null

    /**
     * Runs [writer], a two-argument suspend lambda over the store's `MutablePreferences`, as one
     * atomic edit of [dataStore]; suspends until the edit is written.
     */
    suspend fun edit(dataStore: DataStore<Preferences>, writer: Function2<*, *, *>): Preferences {
        // The writers are Java SuspendLambdas of arity 2, which is what a suspend
        // (MutablePreferences) -> Unit is on the JVM.
        @Suppress("UNCHECKED_CAST")
        val transform = writer as suspend (MutablePreferences) -> Unit
        return dataStore.edit(transform)
    }

    /** The same edit for writers written as Kotlin suspend functions of the preferences. */
    @JvmName("editWith")
    suspend fun edit(dataStore: DataStore<Preferences>, writer: suspend (MutablePreferences) -> Unit): Preferences =
        dataStore.edit(writer)

    /** The same edit as [edit], under the name the launcher uses. */
    suspend fun update(dataStore: DataStore<Preferences>, writer: Function2<*, *, *>): Preferences = edit(dataStore, writer)

    /** The same edit as [edit], under the name the launcher fragment uses. */
    suspend fun runWith(dataStore: DataStore<Preferences>, writer: Function2<*, *, *>): Preferences = edit(dataStore, writer)

    /** The same edit as [edit], under the name the tab store's users use. */
    suspend fun write(dataStore: DataStore<Preferences>, writer: Function2<*, *, *>): Preferences = edit(dataStore, writer)

    /**
     * Opens the system's date and time settings over [activity]: the answer to a server that
     * refused the device's clock (the wrong-client-time dialog's settings button).
     */
    @JvmStatic
    fun clear(activity: Activity) {
        activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_DATE_SETTINGS))
    }

    /** The error view's button when the device's clock is refused: [clear], if [activity] is still there. */
    @JvmStatic
    fun handleDefaultAction(activity: Activity?) {
        activity?.let { clear(it) }
    }

    /**
     * Sets the screen brightness of [activity]'s window, 0 to 1; a negative value gives the
     * choice back to the system setting.
     */
    fun setBrightness(activity: Activity, brightness: Float) {
        val window = activity.window
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    /** Focuses [view] and asks for the soft keyboard on it. */
    fun showKeyboard(context: Context, view: View) {
        view.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Has screen readers speak [message]; nothing happens while no accessibility service is on.
     */
    fun announce(context: Context, message: CharSequence) {
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager? ?: return
        if (!manager.isEnabled) return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(message)
        manager.sendAccessibilityEvent(event)
    }

    /**
     * The price that a distance answer's traveller profiles ([profiles], its [DistanceProfile]s)
     * give the passenger [entry]: that of the entry's product under the entry's profile; null when
     * the answer prices neither.
     */
    @JvmStatic
    fun buildRecord(entry: ProfileEntry, profiles: List<*>): PriceDef? =
        profiles.asSequence()
            .filterIsInstance<DistanceProfile>()
            .filter { it.profile.id == entry.profileId }
            .flatMap { it.products.asSequence() }
            .firstOrNull { it.productId == entry.productId }
            ?.price
}
