package app.context

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import extensions.isAlive
import extensions.viewBinding
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlin.properties.ReadOnlyProperty
import org.json.JSONArray
import org.json.JSONObject

// Extension forms of the context, preference, JSON and fragment helpers that callers use as
// receivers.

/** Opens this app's page in the app store (the receiver is a fragment's activity, there while it runs). */
fun Context?.openOwnPlayStore() = ContextExtensions.openOwnPlayStore(this!!)

/** Opens the system's wireless and network settings. */
fun Context.openInternetSettings() = ContextExtensions.openInternetSettings(this)

/** The installed version code. */
fun Context.getVersionCode(): Int = ContextExtensions.getVersionCode(this)

/** The installed version code of [context]'s app. */
@JvmName("versionCodeOf")
fun getVersionCode(context: Context): Int = ContextExtensions.getVersionCode(context)

/** Whether the active network offers internet access. */
fun Context.isConnectedToInternet(): Boolean = ContextExtensions.isConnectedToInternet(this)

/** Stores [value] under [key] and applies the edit. */
fun SharedPreferences.putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

/** Stores [value] under [key] and applies the edit. */
fun SharedPreferences.putString(key: String, value: String?) = edit().putString(key, value).apply()

/** Stores [value]'s text (null stays null) under [key] and applies the edit. */
fun SharedPreferences.putCharSequence(key: String, value: CharSequence?) =
    edit().putString(key, value?.toString()).apply()

/** Removes [keys] from [preferences] in one edit. */
fun removeKeys(preferences: SharedPreferences, vararg keys: String) {
    val editor = preferences.edit()
    for (key in keys) editor.remove(key)
    editor.apply()
}

/** The array under [name], or null when the key is missing or null. */
fun JSONObject.jsonArrayOrNull(name: String): JSONArray? = if (isNull(name)) null else optJSONArray(name)

/** Whether this moment falls on today's date in its own zone. */
val ZonedDateTime.isToday: Boolean
    get() = toLocalDate() == LocalDate.now(zone)

/** Whether this moment falls on tomorrow's date in its own zone. */
val ZonedDateTime.isTomorrow: Boolean
    get() = toLocalDate() == LocalDate.now(zone).plusDays(1)

/** Whether this moment falls on yesterday's date in its own zone. */
val ZonedDateTime.isYesterday: Boolean
    get() = toLocalDate() == LocalDate.now(zone).minusDays(1)

/** Attached, not being removed and holding its view. */
fun isFragmentActive(fragment: Fragment): Boolean = fragment.isAlive()

/** Runs [action] once [view] is laid out (at once when it already is). */
fun doAfterLayout(view: View, action: () -> Unit) = view.doOnLayout { action() }

/** The fragment's view binding, made by [bind] from its view on first read. */
fun <T : Any> Fragment.viewBindingDelegate(bind: (View) -> T): ReadOnlyProperty<Fragment, T> = viewBinding(bind)
