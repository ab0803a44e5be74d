package app.bridge

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.datastore.AppComponents

/**
 * Holds the app's data stores for code that has no injector at hand, edits preference stores with
 * the compiled-form writers (`UpdateNeededWriter` and the like), and speaks announcements to
 * accessibility services.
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

    /** The same edit as [edit], under the name the launcher uses. */
    suspend fun update(dataStore: DataStore<Preferences>, writer: Function2<*, *, *>): Preferences = edit(dataStore, writer)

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
}
