// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences

/**
 * SharedPreferences kept in memory for the life of the process. An editor's changes reach the
 * values (and the listeners) on commit or apply, all at once.
 */
internal class MemoryPreferences : SharedPreferences {
    private val values = HashMap<String, Any?>()
    private val listeners = LinkedHashSet<SharedPreferences.OnSharedPreferenceChangeListener>()

    override fun getAll(): Map<String, *> = synchronized(values) { HashMap(values) }

    override fun getString(key: String, defValue: String?): String? =
        synchronized(values) { if (values.containsKey(key)) values[key] as String? else defValue }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? =
        synchronized(values) { if (values.containsKey(key)) values[key] as Set<String>? else defValues }

    override fun getInt(key: String, defValue: Int): Int =
        synchronized(values) { values[key] as Int? ?: defValue }

    override fun getLong(key: String, defValue: Long): Long =
        synchronized(values) { values[key] as Long? ?: defValue }

    override fun getFloat(key: String, defValue: Float): Float =
        synchronized(values) { values[key] as Float? ?: defValue }

    override fun getBoolean(key: String, defValue: Boolean): Boolean =
        synchronized(values) { values[key] as Boolean? ?: defValue }

    override fun contains(key: String): Boolean = synchronized(values) { values.containsKey(key) }

    override fun edit(): SharedPreferences.Editor = Editor()

    /**
     * Listeners are held by strong reference here, so one stays reachable until it is
     * unregistered, unlike Android's preferences, which hold listeners only weakly.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners.add(listener) }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    private inner class Editor : SharedPreferences.Editor {
        private val changes = HashMap<String, Any?>()
        private val removals = HashSet<String>()
        private var clear = false

        override fun putString(key: String, value: String?) = put(key, value)
        override fun putStringSet(key: String, values: Set<String>?) = put(key, values?.toSet())
        override fun putInt(key: String, value: Int) = put(key, value)
        override fun putLong(key: String, value: Long) = put(key, value)
        override fun putFloat(key: String, value: Float) = put(key, value)
        override fun putBoolean(key: String, value: Boolean) = put(key, value)

        // A null value removes the key, as with the platform's preferences.
        private fun put(key: String, value: Any?): SharedPreferences.Editor {
            if (value == null) removals.add(key) else changes[key] = value
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            removals.add(key)
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            clear = true
            return this
        }

        override fun commit(): Boolean {
            val changed = LinkedHashSet<String>()
            synchronized(values) {
                if (clear) {
                    changed.addAll(values.keys)
                    values.clear()
                }
                for (key in removals) {
                    if (values.remove(key) != null) changed.add(key)
                }
                for ((key, value) in changes) {
                    if (values.put(key, value) != value) changed.add(key)
                }
            }
            val toCall = synchronized(listeners) { listeners.toList() }
            // Listeners run here on whichever thread commits, unlike Android's preferences, which
            // call them on the main thread.
            for (key in changed) {
                for (listener in toCall) listener.onSharedPreferenceChanged(this@MemoryPreferences, key)
            }
            return true
        }

        override fun apply() {
            commit()
        }
    }
}
