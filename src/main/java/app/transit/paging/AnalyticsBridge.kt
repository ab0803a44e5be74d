/*
 * Bundles unrelated jobs into one class whose four untyped slots (source, detail, guard, handle)
 * mean something different for each constructor: a logger with a callback handshake, a chain of
 * descriptors, a lock-guarded pair of load trackers, a glyph codepoint index, database query
 * holders, and single crypto objects. logEvent and onEvent share handle. logEvent installs a fresh
 * CountDownLatch, delegates, waits, then clears it, and onEvent counts that latch down when "_ae"
 * arrives. Every method casts the slots to the types its own constructor stored, so calling it on
 * an instance built by another constructor ends in a cast failure or null dereference.
 */
package app.transit.paging

import android.graphics.Typeface
import android.os.Bundle
import android.security.identity.IdentityCredential
import android.util.Log
import checks.Checks
import androidx.room.RoomDatabase as AppDatabase2
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor as Descriptor
import emoji.CodepointTrie
import emoji.GlyphMetadata
import events.EventLogger
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver as EventReceiver
import app.fonts.MetadataTable
import java.nio.ByteBuffer
import java.security.Signature
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.Cipher
import javax.crypto.Mac
import events.EventLogger as AnalyticsLogger
import paging.LoadHint
import flows.HintFlow as LoadTracker
import data.ProviderFactory as PreparedQuery
import data.QueryFactory
import androidx.recyclerview.widget.ListUpdateCallback as UpdateCallback

class AnalyticsBridge : EventLogger, EventReceiver {
    /**
     * Depending on the constructor, this holds the delegate logger, the parent bridge, the
     * database, a load tracker, the metadata table or the Signature.
     */
    @JvmField val source: Any?
    @JvmField val detail: Any?
    @JvmField var handle: Any? = null
    /**
     * Holds the monitor for logEvent in the logger variant, the last hint in the tracker variant,
     * the codepoint trie in the glyph variant, a query in the database variant, or the Mac.
     */
    @JvmField var guard: Any? = null

    constructor(source: Any?, detail: Any?, guard: Any?, handle: Any?) {
        this.source = source
        this.detail = detail
        this.guard = guard
        this.handle = handle
    }

    // Logs the event, then waits briefly for the matching "_ae" callback before returning
    override fun logEvent(bundle: Bundle?) {
        // In the logger variant guard is the private Any() created by that constructor, so
        // concurrent logEvent calls run one at a time and only one latch is ever pending.
        synchronized(guard!!) {
            Objects.toString(bundle)
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            // The latch is installed before delegating, so an "_ae" callback that arrives during
            // the delegate call already finds it and counts down.
            handle = CountDownLatch(1)
            (source as AnalyticsLogger).logEvent(bundle)
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
            try {
                // The wait uses the TimeUnit stored in detail, so 500 means 500 ms only when the
                // caller passed MILLISECONDS. On a timeout or interrupt the method returns anyway,
                // without the callback.
                if ((handle as CountDownLatch).await(500, detail as TimeUnit)) {
                    Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)
                }
            } catch (e: InterruptedException) {
            }
            // With handle null, onEvent returns early until the next logEvent installs a new
            // latch.
            handle = null
        }
    }

    // True when the descriptor is this one or found further up the parent chain
    fun containsDescriptor(descriptor: Descriptor): Boolean {
        // Walks up through source: for bridge A (detail d1, parent B with detail d2 and no
        // parent), looking up d2 fails at A, recurses into B, matches, and returns true. A null
        // parent ends the walk with false.
        if (detail as Descriptor? != descriptor) {
            val parent = source as AnalyticsBridge?
            if (parent == null || !parent.containsDescriptor(descriptor)) {
                return false
            }
        }
        return true
    }

    fun updateLocked(hint: LoadHint?, block: (LoadTracker, LoadTracker) -> Unit) {
        // The lock is the ReentrantLock set by the UpdateCallback constructor. Storing the hint
        // and running the block both happen while it is held.
        val lock = handle as ReentrantLock
        try {
            lock.lock()
            if (hint != null) {
                guard = hint
            }
            block(source as LoadTracker, detail as LoadTracker)
        } finally {
            lock.unlock()
        }
    }

    override fun onEvent(name: String, bundle: Bundle) {
        // Returns when no logEvent is waiting, so stray events are ignored.
        val latch = handle as CountDownLatch? ?: return
        if ("_ae" == name) {
            latch.countDown()
        }
    }

    constructor(database: AppDatabase2) {
        source = database
        detail = PreparedQuery(database, 19)
        guard = QueryFactory(database, 3)
        handle = QueryFactory(database, 4)
    }

    /**
     * handle stays null here until logEvent creates a latch.
     */
    constructor(logger: AnalyticsLogger?, timeUnit: TimeUnit?) {
        guard = Any()
        source = logger
        detail = timeUnit
    }

    // Reads the codepoint table and indexes every glyph in the trie
    constructor(typeface: Typeface?, table: MetadataTable) {
        handle = typeface
        source = table
        guard = CodepointTrie(1024)
        // The entry count is read through a relative offset: the int at field plus tablePos gives
        // the distance to the vector, whose first int is its length. A zero field means no vector
        // and a count of 0.
        val countField = table.vtableOffset(6)
        val count = if (countField != 0) {
            val vectorOffset = countField + table.tablePos
            val vectorStart = (table.tableBuffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (table.tableBuffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // Two chars per entry leave room for a surrogate pair. A codepoint in the Basic
        // Multilingual Plane fills only the first of its two slots.
        detail = CharArray(count * 2)
        val entryField = table.vtableOffset(6)
        val entryCount = if (entryField != 0) {
            val vectorOffset = entryField + table.tablePos
            val vectorStart = (table.tableBuffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (table.tableBuffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until entryCount) {
            val glyph = GlyphMetadata(this, index)
            val entry = glyph.entry()
            val codepointField = entry.fieldOffset(4)
            val codepoint = if (codepointField != 0) (entry.entryBuffer as ByteBuffer).getInt(codepointField + entry.entryPos) else 0
            Character.toChars(codepoint, detail as CharArray, index * 2)
            // Each glyph must report at least one codepoint, so lastIndex below is never negative
            // when the glyph goes into the trie.
            Checks.argument("invalid metadata codepoint length", glyph.codepointCount() > 0)
            val lastIndex = glyph.codepointCount() - 1
            (guard as CodepointTrie).put(glyph, 0, lastIndex)
        }
    }

    /**
     * guard stays null here until updateLocked receives a non-null hint.
     */
    constructor(callback: UpdateCallback?) {
        source = LoadTracker()
        detail = LoadTracker()
        handle = ReentrantLock()
    }

    /**
     * Each crypto constructor fills exactly one slot and leaves the other three null.
     */
    constructor(signature: Signature?) {
        source = signature
        detail = null
        guard = null
        handle = null
    }

    constructor(cipher: Cipher?) {
        source = null
        detail = cipher
        guard = null
        handle = null
    }

    constructor(mac: Mac?) {
        source = null
        detail = null
        guard = mac
        handle = null
    }

    constructor(identityCredential: IdentityCredential?) {
        source = null
        detail = null
        guard = null
        handle = identityCredential
    }
}
