/*
 * Wraps one untyped target object and lends it to many unrelated interfaces; most methods cast
 * target to the type they need, so only the methods that match what the chosen constructor stored
 * will work, and the others throw ClassCastException. The constructors pick the target from a
 * view, an integer kind code, a gesture listener or clip data. The methods cover an OkHttp web
 * socket transport for the GraphQL client, Kotlin reflection lookups, a key-to-action table, a
 * multi-selection action mode over a list adapter, a multi-value map, Crashlytics breadcrumbs and
 * crash hand-off, Parcel writes, TLS socket matching and a phone-number pattern check. Private
 * helpers at the end reach library members by reflection and unwrap their exceptions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bridge

import no.calvadex.mobile.R
import okhttp3.Protocol
import androidx.core.view.SoftwareKeyboardControllerCompat as I_2
import com.google.i18n.phonenumbers.internal.RegexCache
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
import C1.y_2
import app.bridge.PackedKeyMapping as KeyMapping
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlinx.coroutines.CompletableDeferred
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import selection.SelectableListAdapter
import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import callback.WebSocketCallback
import com.google.android.gms.tasks.Task
import connection.SocketConnection
import app.header.HeaderItem
import java.net.ProtocolException
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import javax.net.ssl.SSLSocket
import kotlin.jvm.internal.Ref.BooleanRef as v_2
import listener.SocketEventListener
import org.json.JSONException
import org.json.JSONObject
import selection.SelectableItem
import selection.SelectionMappers
import socket.SocketSession
import androidx.collection.MutableScatterMap
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.network.ws.WebSocketConnection
import com.apollographql.apollo3.network.ws.WebSocketEngine

/**
 * target is the only field and holds the wrapped object; its type decides which interface methods
 * can be called, and it can be replaced later, as k does with the breadcrumb handler.
 */
class DelegatingAdapter(@JvmField var target: Any?) : B1.d_2, C7.e_2, F7.n_2<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor>, KeyMapping, C1.y_2, okhttp3.internal.platform.android.DeferredSocketAdapter.Factory,
    M4.b_2, N4.a_2, kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationVisitor,
    androidx.appcompat.view.ActionMode.Callback, H5.b_2, P7.a_2,
    jb.c_2, WebSocketEngine {

    constructor(view: View) : this(null as Any?) {
        // The keyboard controller of the view: it drives the keyboard through the window insets
        // controller on API 30 and above, and through the input method manager before.
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = I_2(view)
            target = controller
        } else {
            target = I_2(view)
        }
    }

    /**
     * Each kind code stores a different target, and the targets pair with methods below: 7 feeds
     * matchesPattern, 15 is the package prefix for matchesSocket, 23 backs l, and 29 is the map
     * used by putValue, removeEntry and removeFromAllScopes. Any unlisted code, negatives
     * included, falls to the else branch, an OkHttp pool that keeps up to 5 idle connections for 5
     * minutes on the shared task runner.
     */
    constructor(kind: Int) : this(null as Any?) {
        when (kind) {
            7 -> target = RegexCache(100)
            9 -> target = LinkedHashSet<Any?>()
            15 -> target = "com.google.android.gms.org.conscrypt"
            // A Handler on the main looper whose messages are not held back by sync barriers.
            16 -> target = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper())
            17 -> target = AtomicInteger(0)
            21 -> target = AtomicBoolean(false)
            23 -> target = O5.f_2(0)
            25 -> target = if (Build.VERSION.SDK_INT >= 28) androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() else androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19()
            29 -> target = MutableScatterMap<Any?, Any?>()
            else -> target = okhttp3.internal.connection.RealConnectionPool(okhttp3.internal.concurrent.TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
        }
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) : this(null as Any?) {
        target = GestureDetector(context, listener, null)
    }

    /**
     * ContentInfo.Builder exists only from API 31, so this constructor and m, r, setExtras and a
     * need that level.
     */
    constructor(data: ClipData, flags: Int) : this(null as Any?) {
        target = ContentInfo.Builder(data, flags)
    }

    /**
     * Leaves target null; k can fill it later with a breadcrumb handler, and until then p does
     * nothing.
     */
    constructor() : this(null as Any?)

    suspend fun connectWebSocket(
        url: String,
        headers: List<*>
    ): SocketConnection {
        // The session's channel has capacity Int.MAX_VALUE, so sends into it do not wait for a
        // reader.
        val session = SocketSession(kotlinx.coroutines.channels.Channel(Int.MAX_VALUE))
        val opened: CompletableDeferred<Unit> = CompletableDeferred()
        val requestBuilder = okhttp3.Request.Builder()
        requestBuilder.url(url)
        val headerBuilder = okhttp3.Headers.Builder()
        // Each element must be an HttpHeader, or the cast throws ClassCastException; repeated
        // names are kept, since add appends every pair.
        for (header in headers) {
            header as HttpHeader
            headerBuilder.add(header.name, header.value)
        }
        requestBuilder.headers(headerBuilder.build())
        val request = requestBuilder.build()
        val listener = SocketEventListener(1, opened, session)
        // target must be an OkHttpClient; the cast fails with ClassCastException for anything
        // else.
        val client = (this.target as okhttp3.WebSocket.Factory) as okhttp3.OkHttpClient
        // The client's own web socket: it refuses a caller-supplied extensions header (the socket
        // then fails at once) and upgrades over a copy of the client that speaks only HTTP/1.1,
        // asking for permessage-deflate.
        val webSocket = client.newWebSocket(request, listener)
        // Waits until the socket is open, or has failed, before the session and connection are
        // returned.
        opened.await()
        // The close callback is attached only after the wait above, and it wraps the same socket
        // returned in the connection.
        session.onClose = WebSocketCallback(webSocket, 1)
        return SocketConnection(session, webSocket)
    }

    /** The same socket for callers that pass the headers as a map. */
    override suspend fun open(url: String, headers: Map<String, String>): WebSocketConnection =
        connectWebSocket(url, headers.map { HttpHeader(it.key, it.value) })

    /** The end of the annotation's arguments: nothing is left to do. */
    override fun visitEnd() = e()

    /** The GraphQL client's subscription transport opens its sockets here. */
    override suspend fun open(url: String, headers: List<HttpHeader>): WebSocketConnection = connectWebSocket(url, headers)

    /**
     * Steps the pager one page back with smooth scrolling, e.g. from page 3 to page 2, and does
     * not touch target. The step is skipped while user input is disabled, yet true is returned
     * either way, so the event counts as handled.
     */
    override fun f(view: View?): Boolean {
        val itemIndex =
            (view as ViewPager2).getCurrentItem() - 1
        val pager = view
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(itemIndex, true)
        }
        return true
    }

    /**
     * Maps each direct supertype of supertypeOwner to its Java analogue through the
     * JvmBuiltInsCustomizer in target. Supertypes whose classifier is not a class, and classes
     * with no Java analogue, are dropped by mapNotNull, so the result can be shorter than the
     * supertype list, or empty.
     */
    override fun g(supertypeOwner: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): Iterable<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor> {
        val classifierDescriptor = supertypeOwner
        val deserializer = this.target as kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
        val supertypes =
            classifierDescriptor.typeConstructor.supertypes
                .mapNotNull {
                    (it.constructor.declarationDescriptor?.original as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor)?.let {
                            classDescriptor ->
                        deserializer.javaAnalogueOf(classDescriptor)
                    }
                }
        return supertypes
    }

    /**
     * Releases the Lock held in target; it pairs with an earlier i.
     */
    override fun h() {
        (target as Lock).unlock()
    }

    /**
     * Acquires the Lock held in target, blocking until it is free; h releases it.
     */
    override fun i() {
        (target as Lock).lock()
    }

    /**
     * Searches every package fragment that the provider in target has for the package of classId;
     * only deserialized fragments are asked for class data. The first fragment that finds the
     * class wins, and null means none had it.
     */
    override fun j(classId: p7.b_2): C7.d_2? {
        val packageFqName = classId.packageFqName
        for (fragment: PackageFragmentDescriptor in PackageFragmentProviderKt.packageFragments(this.target as PackageFragmentProvider, packageFqName)) {
            if (fragment is DeserializedPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Replaces whatever target held with logger, which p reads; a null logger makes p do nothing.
     */
    override fun k(logger: com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler?) {
        this.target = logger
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    override fun l(
        s: String,
        format: Int,
        width: Int,
        height: Int,
        hints: EnumMap<*, *>?
    ): K5.b_2 {
        // Only format 15 is accepted; the message names the entry at format - 1 in
        // BarcodeFormat.entries, or null when that index is out of range.
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got ${com.google.zxing.BarcodeFormat.entries.getOrNull(format - 1)}")
        }
        // The input gains a leading 0 and goes to the wrapped encoder with format 8, e.g.
        // "12345678901" is passed on as "012345678901".
        return (target as O5.f_2).l("0" + s, 8, width, height, hints)
    }

    override fun m(uri: Uri?) {
        (this.target as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * Modifiers are checked in a fixed order, Shift with Ctrl, then Ctrl alone, then Shift alone,
     * then Alt alone, and only the first matching table is used. So Ctrl+Left gives 4 but
     * Ctrl+Shift+Left gives 35, and Ctrl+Shift+H has no entry and goes to the wrapped mapping
     * rather than to the Ctrl table's 20. A null event throws at the !!.
     */
    override fun q(event: KeyEvent?): Int {
        val action =
            if (event!!.isShiftPressed && event.isCtrlPressed) {
                    val keyCharacterMap = androidx.compose.ui.input.key.Key(event.keyCode).keyCode
                    when {
                        keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionLeft.keyCode -> 35
                        keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionRight.keyCode -> 36
                        keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionUp.keyCode -> 38
                        keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionDown.keyCode -> 37
                        else -> 0
                    }
            }
            else if (event.isCtrlPressed) {
                val keyCharacterMap = androidx.compose.ui.input.key.Key(event.keyCode).keyCode
                when {
                    keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionLeft.keyCode -> 4
                    keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionRight.keyCode -> 3
                    keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionUp.keyCode -> 6
                    keyCharacterMap == androidx.compose.ui.input.key.Key.DirectionDown.keyCode -> 5
                    keyCharacterMap == androidx.compose.ui.input.key.Key.H.keyCode -> 20
                    keyCharacterMap == androidx.compose.ui.input.key.Key.Delete.keyCode -> 23
                    keyCharacterMap == androidx.compose.ui.input.key.Key.Backspace.keyCode -> 22
                    keyCharacterMap == androidx.compose.ui.input.key.Key.Backslash.keyCode -> 43
                    else -> 0
                }
            }
            else if (event.isShiftPressed) {
                val keyCharacterMap = androidx.compose.ui.input.key.Key(event.keyCode).keyCode
                when {
                    keyCharacterMap == androidx.compose.ui.input.key.Key.MoveHome.keyCode -> 41
                    keyCharacterMap == androidx.compose.ui.input.key.Key.MoveEnd.keyCode -> 42
                    else -> 0
                }
            } else {
                if (event.isAltPressed) {
                    val keyCharacterMap = androidx.compose.ui.input.key.Key(event.keyCode).keyCode
                    when {
                        keyCharacterMap == androidx.compose.ui.input.key.Key.Backspace.keyCode -> 24
                        keyCharacterMap == androidx.compose.ui.input.key.Key.Delete.keyCode -> 25
                        else -> 0
                    }
                } else {
                    0
                }
            }

        // A key combination that maps to 0 has no action here, so the event is passed on to the
        // wrapped KeyMapping.
        return if (action == 0) (target as KeyMapping).q(event) else action
    }

    override fun r(flags: Int) {
        (this.target as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * Clears the selection and selectability of every SelectableItem, then redraws only those
     * rows; other items are not notified.
     */
    override fun onDestroyActionMode(actionMode: androidx.appcompat.view.ActionMode) {
        val indices = ArrayList<Int>()
        val adapter = this.target as SelectableListAdapter
        adapter.items.mapIndexed { index, item ->
            if (item is SelectableItem) {
                item.deselect()
                item.selectable = false
                indices.add(index)
            }
        }
        for (index in indices) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Sets the BooleanRef in target when the visited annotation is the repeatable-container
     * meta-annotation; returning null means the annotation's arguments are not visited.
     */
    override fun visitAnnotation(p0: kotlin.reflect.jvm.internal.impl.name.ClassId, p1: kotlin.reflect.jvm.internal.impl.descriptors.SourceElement): kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        if (p0 == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
            (target as v_2).element = true
        }
        return null
    }

    /**
     * Sends the event as a breadcrumb made of the $A$: prefix followed by its JSON.
     */
    override fun p(event: String, params: Bundle?) {
        val logger = target as com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler?
        if (logger != null) {
            try {
                // A null params throws NullPointerException inside buildEventJson, which the
                // JSONException catch below does not stop.
                val message = "\$A\$:" + buildEventJson(event, params)
                logger.handleBreadcrumb(message)
            } catch (v13: JSONException) {
                // Ignore
            }
        }
    }

    /** Redraws every row of the list adapter this wraps (its selection may have changed). */
    fun refresh() {
        (this.target as androidx.recyclerview.widget.RecyclerView.Adapter<*>).notifyDataSetChanged()
    }

    /**
     * The result of d decides the write: when negative, key and value are written at its bitwise
     * inverse in b and c, e.g. -6 gives slot 5; otherwise c at that index already holds the
     * current value, which is replaced.
     */
    fun putValue(key: Any?, value: Any?) {
        val map = target as MutableScatterMap<Any?, Any?>
        val index = map.d(key)
        val isNew = index < 0
        // A stored null counts as no value, so the next value replaces it directly instead of
        // forming a set.
        val oldValue = if (isNew) null else map.c[index]

        // A key holding one value stores that value directly. A second, different value turns the
        // entry into a androidx.collection.MutableScatterSet set holding both. If the same instance is added again, the entry is
        // left unchanged.
        val newValue = if (oldValue != null) {
            if (oldValue is androidx.collection.MutableScatterSet<*>) {
                @Suppress("UNCHECKED_CAST")
                (oldValue as androidx.collection.MutableScatterSet<Any?>).add(value)
                oldValue
            } else if (oldValue !== value) {
                androidx.collection.MutableScatterSet<Any?>().apply {
                    add(oldValue)
                    add(value)
                }
            } else {
                oldValue
            }
        } else {
            value
        }

        if (isNew) {
            map.b[index.inv()] = key
            map.c[index.inv()] = newValue
        } else {
            map.c[index] = newValue
        }
    }

    fun recordUncaughtException(f: com.google.firebase.crashlytics.internal.settings.SettingsProvider, thread: Thread, e: Throwable) {
        // target must hold the Crashlytics controller; a null target throws NullPointerException
        // here, before any reflection.
        val qVar = target!!
        // The controller writes the crash on its worker and waits for it, under its own lock; any
        // failure there is dropped, so the caller never sees it.
        qVar.handleUncaughtCrash(f, thread, e)
    }

    /**
     * Removes one value from the entry for key and reports whether it was there; a null result
     * from e means no entry, so false. From a set the value is removed, and the key is passed to g
     * once the set is empty. A single value is compared with equals, whereas putValue compares by
     * identity, so an equal but distinct instance still removes it.
     */
    fun removeEntry(key: Any?, value: Any?): Boolean {
        val map = this.target as MutableScatterMap<Any?, Any?>
        val current = map.e(key) ?: return false
        if (current is androidx.collection.MutableScatterSet<*>) {
            @Suppress("UNCHECKED_CAST")
            val set = current as androidx.collection.MutableScatterSet<Any?>
            val removed = set.remove(value)
            if (removed && set.isEmpty()) {
                map.g(key)
            }
            return removed
        }
        if (current == value) {
            map.g(key)
            return true
        }
        return false
    }

    /**
     * Visits every slot of the map and takes scope out of its value: a set loses scope and its
     * slot goes to h once empty, while a single value goes to h only when it is the very same
     * instance.
     */
    fun removeFromAllScopes(scope: Any?) {
        val map = target as MutableScatterMap<Any?, Any?>
        val metadata = map.a
        // Each Long of a is read as 8 one-byte entries, one per slot, lowest byte first; iLast is
        // the last group read, so when a has fewer than 2 Longs nothing is visited.
        val iLast = metadata.size - 2
        if (iLast >= 0) {
            var indexCopy_2 = 0
            while (true) {
                var iLong = metadata[indexCopy_2]
                // Skip groups without any occupied slot
                if (((iLong.inv() shl 7) and iLong and -9187201950435737472L) != -9187201950435737472L) {
                    // With iLast = 3, groups 0 to 2 give (i - 3).inv() >= 0, and ushr 31 yields 0,
                    // so 8 slots; at group 3 the difference is 0, its inverse -1, ushr 31 yields
                    // 1, so 7 slots, and the return below ends the walk after that group.
                    val slotCount = 8 - ((indexCopy_2 - iLast).inv() ushr 31)
                    for (iR in 0 until slotCount) {
                        // A byte below 128 has its top bit clear, which marks a slot to visit; the
                        // slot number is group * 8 + byte position, e.g. group 2, byte 5 is slot
                        // 21.
                        if ((iLong and 0xFFL) < 128L) {
                            val iShl = (indexCopy_2 shl 3) + iR
                            val r8 = map.c[iShl]
                            val removeScope = if (r8 is androidx.collection.MutableScatterSet<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val set = r8 as androidx.collection.MutableScatterSet<Any?>
                                set.remove(scope)
                                set.isEmpty()
                            } else {
                                r8 === scope
                            }
                            if (removeScope) {
                                map.h(iShl)
                            }
                        }
                        // Moves the next slot's byte into the low 8 bits.
                        iLong = iLong shr 8
                    }
                    if (slotCount != 8) return
                }
                // Ends the walk after the last group even when the test above skipped it.
                if (indexCopy_2 == iLast) return
                ++indexCopy_2
            }
        }
    }

    override fun e() {
    }

    override fun setExtras(bundle: Bundle?) {
        (this.target as ContentInfo.Builder).setExtras(bundle)
    }

    fun writeByte2(value: Byte) {
        (this.target as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (this.target as Parcel).writeFloat(value)
    }

    /**
     * Writes a tag byte from the raw type of the packed value into the Parcel in target: 0 for
     * TextUnitType(0L), 1 for 4294967296L, 2 for 8589934592L, and 0 for any other type. The float
     * value follows only when the raw type is not TextUnitType(0L).
     */
    fun writeDuration(duration: Long) {
        val isInfinite = androidx.compose.ui.unit.TextUnit(duration).rawType
        val i: Byte =
            if ((androidx.compose.ui.unit.TextUnitType(isInfinite) == androidx.compose.ui.unit.TextUnitType(0L))) {
                0
            } else {
                if ((androidx.compose.ui.unit.TextUnitType(isInfinite) == androidx.compose.ui.unit.TextUnitType(4294967296L))) {
                    1
                } else {
                    if ((androidx.compose.ui.unit.TextUnitType(isInfinite) == androidx.compose.ui.unit.TextUnitType(8589934592L))) {
                        2
                    } else {
                        0
                    }
                }
            }
        writeByte2(i)

        if (!(androidx.compose.ui.unit.TextUnitType(androidx.compose.ui.unit.TextUnit(duration).rawType) == androidx.compose.ui.unit.TextUnitType(0L))) {
            val seconds = androidx.compose.ui.unit.TextUnit(duration).value
            writeFloat2(seconds)
        }
    }

    /**
     * target must be the package name from kind 15; the added dot lets only classes inside that
     * package or its subpackages match, e.g.
     * com.google.android.gms.org.conscrypt.OpenSSLSocketImpl matches, while a class in
     * com.google.android.gms.org.conscryptx does not.
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket.javaClass.name.startsWith(
            (target as String) + ".",
            false
        )
    }

    /**
     * An empty national number pattern never matches. Patterns come compiled from the RegexCache
     * in target, so repeated patterns are reused; the result is true only when the whole input
     * matches, not just a prefix.
     */
    fun matchesPattern(input: CharSequence, pattern: com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc): Boolean {
        if(pattern.nationalNumberPattern.isNotEmpty()) {
            val result = (target as RegexCache).getPatternForRegex(pattern.nationalNumberPattern).matcher(input)
            return if(result.lookingAt()) result.matches()
            else false
        }
        return false
    }

    /**
     * Climbs from the socket's class through its superclasses until one has the simple name
     * OpenSSLSocketImpl, whatever its package; reaching the top with none throws AssertionError.
     * The adapter is built on that class rather than on the socket's own class.
     */
    override fun create(sslSocket: SSLSocket): okhttp3.internal.platform.android.SocketAdapter {
        val cls = sslSocket.javaClass
        var foundVariable: Class<*> = cls
        while (foundVariable.simpleName != "OpenSSLSocketImpl") {
            foundVariable = foundVariable.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $cls")
        }
        @Suppress("UNCHECKED_CAST")
        return okhttp3.internal.platform.android.AndroidSocketAdapter(foundVariable as Class<in SSLSocket>)
    }

    /**
     * Builds the ContentInfo from the builder in target and wraps it as ContentInfoCompat; m, r
     * and setExtras set its link URI, flags and extras beforehand.
     */
    override fun a(): androidx.core.view.ContentInfoCompat {
        return androidx.core.view.ContentInfoCompat.toContentInfoCompat(
            (this.target as ContentInfo.Builder).build()
        )
    }

    /**
     * Acts only on the delete item; any other item returns false, so the click is left to other
     * handlers.
     */
    override fun onActionItemClicked(mode: androidx.appcompat.view.ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.delete) {
            val adapter = this.target as SelectableListAdapter
            // Entries are split into selected SelectableItems and the rest, each side keeping list
            // order; items that are not SelectableItem always land in the rest.
            val (selected, remaining) = adapter.items.asSequence().withIndex().partition { entry ->
                (adapter.items[entry.index] as? SelectableItem)?.isSelected ?: false
            }
            // Selected entries are mapped to their values, narrowed to SelectableItem and
            // converted with toDeleted; the size of this list is the count shown in the toast.
            val deleted = selected.asSequence()
                .map(SelectionMappers.toValue)
                .filterIsInstance<SelectableItem>()
                .map(SelectionMappers.toDeleted)
                .toList()
            var remainingItems: List<Any?> = remaining.map { it.value }
            // Without selectable items left, header items are dropped as well
            if (remainingItems.none { it is SelectableItem }) {
                // E.g. a list of one header and one selected item becomes empty after the delete.
                remainingItems = remainingItems.filter { it !is HeaderItem }
            }
            val context = adapter.context
            val message = context.getString(2131952617)
            toasts.Toasts.show(context, String.format(message, deleted.size))
            // The callback gets the deleted items before the adapter's list is replaced, and
            // finishing the mode then leads to onDestroyActionMode, which clears what selection
            // remains.
            adapter.onItemsRemoved.invoke(deleted)
            adapter.items = remainingItems
            mode.finish()
            return true
        }
        return false
    }

    /**
     * Inflates the action menu and stores the mode on the adapter; returning true lets the mode
     * start.
     */
    override fun onCreateActionMode(mode: androidx.appcompat.view.ActionMode, menu: android.view.Menu): Boolean {
        mode.menuInflater.inflate(2131689476, menu)
        val adapter = this.target as SelectableListAdapter
        adapter.actionMode = mode
        return true
    }

    /**
     * Makes every SelectableItem selectable, then notifies every row, not just those, so the whole
     * list redraws; returning true reports the mode as updated.
     */
    override fun onPrepareActionMode(mode: androidx.appcompat.view.ActionMode, menu: android.view.Menu): Boolean {
        val selectableIndices = ArrayList<Int>()
        val adapter = this.target as SelectableListAdapter
        adapter.items.mapIndexed { index, item ->
            if (item is SelectableItem) {
                item.selectable = true
                selectableIndices.add(index)
            }
        }
        val indices = adapter.items.mapIndexed { index, _ -> index }
        for (index in indices) {
            adapter.notifyItemChanged(index)
        }
        return true
    }

    companion object {

        /**
         * Builds a JSON object with name and parameters keys, each Bundle entry put with its raw
         * value; e.g. event login with method=pw gives name login and parameters {method: pw}.
         * params must not be null, or the !! throws NullPointerException.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(event: String?, params: Bundle?): String? {
            val jSONObject = JSONObject()
            val jSONObject2 = JSONObject()
            for (str in params!!.keySet()) {
                jSONObject2.put(str, params[str])
            }
            jSONObject.put("name", event)
            jSONObject.put("parameters", jSONObject2)
            return jSONObject.toString()
        }

    }

}

// Library members the adapter calls although their libraries keep them private (or package-private).
// They are reached by reflection.

private fun Method.call(target: Any?, vararg args: Any?): Any? =
    try {
        // Rethrows the exception the invoked method itself threw, so callers see the original
        // error instead of InvocationTargetException.
        invoke(target, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

/** The Java class that stands for the built-in [classDescriptor] (java.lang.String for kotlin.String); null when there is none. */
private fun kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer.javaAnalogueOf(
    classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor,
): kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor? =
    kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer::class.java
        .getDeclaredMethod("getJavaAnalogue", kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor::class.java)
        .apply { isAccessible = true }
        .call(this, classDescriptor) as kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor?

/**
 * Hands an uncaught exception to the receiver, a Crashlytics controller, which writes the crash
 * report of [thread] for [e] with the [settings] in force.
 */
private fun Any.handleUncaughtCrash(
    settings: com.google.firebase.crashlytics.internal.settings.SettingsProvider,
    thread: Thread,
    e: Throwable,
) {
    // The class and method are looked up by name on every call; if either cannot be found, the
    // reflection error propagates to the caller.
    Class.forName("com.google.firebase.crashlytics.internal.common.CrashlyticsController")
        .getDeclaredMethod(
            "handleUncaughtException",
            com.google.firebase.crashlytics.internal.settings.SettingsProvider::class.java,
            Thread::class.java,
            Throwable::class.java,
        )
        .apply { isAccessible = true }
        .call(this, settings, thread, e)
}
