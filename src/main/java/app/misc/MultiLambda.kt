/*
 * Implements a single one-argument function object that holds three untyped values and an integer
 * selector, and whose invoke casts those values and its argument to whatever types the chosen
 * branch needs. The branches cover Compose layout placement, cancelling a scroll animation,
 * building and scrolling lazy lists, drawing text fields and updating their state,
 * lifecycle-driven preference reads, RecyclerView diff dispatch, JSON request building, handling
 * undelivered channel elements, drag-and-drop hit search and focus search. The file-level
 * suppressions and opt-ins let these branches reach internal and experimental members of Compose
 * and kotlinx.coroutines. The constructors only store values, so a kind whose values have the
 * wrong types fails with a ClassCastException when invoke runs, not when the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.misc

import androidx.compose.ui.node.requireOwner
import no.calvadex.mobile.R
import android.content.Context
import android.view.DragEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.launch
import org.jetbrains.anko.uiThread
import androidx.compose.ui.graphics.nativeCanvas
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment
import phone.PhoneNumber
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.view.module.CardNotificationPanel
import org.json.JSONObject

// One-argument function that runs one of several small callbacks, picked by [kind].
class MultiLambda : Lambda<Any?>, (Any?) -> Any?
{
    /**
     * Selects the branch in invoke. Values 0 to 28 each have their own branch, and any other value
     * falls through to the focus-search branch at the end.
     */
    @JvmField val kind: Int
    /**
     * first, second and third have no fixed meaning; each branch casts them itself, so a caller
     * must supply exactly the types its kind expects.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?

    constructor(dispatchingLambda: DispatchingLambda, target: w8.b_2) : super(1)
    {
        // Fixes kind 16. Branch 16 calls first with the incoming Throwable, drains target.c, and
        // calls third, fixed here to M1.M_2.b, as a two-argument function with each drained
        // element and the cause.
        kind = 16
        first = dispatchingLambda
        second = target
        third =  M1.M_2.b
    }

    /**
     * General-purpose constructor. super(1) gives the Lambda base an arity of one, matching the
     * single-argument invoke.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : super(1)
    {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Builds kind 7. Branch 7 places every item in list except t, then places t last, then reads
     * the value of b0.
     */
    internal constructor(list: ArrayList<androidx.compose.foundation.lazy.LazyListMeasuredItem>, t: androidx.compose.foundation.lazy.LazyListMeasuredItem?, z1: Boolean, b0: androidx.compose.runtime.MutableState<*>) : super(1)
    {
        kind = 7;
        first = list;
        second = t;
        third = b0
    }

    /**
     * Returns Unit for most kinds. Kind 8 returns true, kinds 19 to 22 return a String, kinds 24
     * and 25 return the object they build, kind 27 returns a traversal action, and the fallback
     * branch returns a Boolean.
     */
    override fun invoke(p1: Any?): Any?
    {
        when(kind)
        {
            0 -> {
                val velocity = (p1 as Number).toFloat()
                val sign = if ((first as androidx.compose.foundation.gestures.ContentInViewNode).I) 1f else -1f
                val consumed = (second as androidx.compose.foundation.gestures.ScrollScope).scrollBy(sign*velocity)*sign
                if(abs(consumed) < abs(velocity))
                {
                    val exception = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed " +
                                "($consumed < $velocity)"
                    )
                    // Fixes the cause as null. Throwable.initCause may only be called once, so a
                    // later attempt to attach a cause throws instead of changing this exception.
                    exception.initCause(null)
                    (third as kotlinx.coroutines.Job).cancel(exception)
                }
            }

            // Hides the panel, may register a B8.c_2 global-layout listener on the dialog's d
            // view, and then records the "do not show" flag.
            1 ->{
                val view = first as CardNotificationPanel
                view.visibility = View.GONE

                val dialog = second as B8.i_2
                val context =  third as Context
                val tablet = ib.b_2.t(context)

                // The listener is added only when the dialog's b container has at least one child
                // and ib.b_2.t(context) returned false.
                if(dialog.g().b.childCount > 0 && !tablet)
                {
                    dialog.g().d.viewTreeObserver.addOnGlobalLayoutListener(B8.c_2(dialog, 1))
                }

                // The preferences file is named packageName + "_preferences" and opened with mode
                // 0 (private). Branch 10 reads other keys from the same file.
                ib.m_2.E(
                    context.getSharedPreferences(context.packageName + "_preferences", 0),
                    "PickupCodePref.pickupCodeInfoDoNotShow",
                    true
                )
            }

            // Places the child at the node's x and y, converting them from density-independent
            // units to whole pixels through the MeasureScope in third.
            2 ->{
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val params = first as androidx.compose.foundation.layout.OffsetNode
                val startOffset = second as androidx.compose.ui.layout.Placeable
                val density = third as androidx.compose.ui.layout.MeasureScope

                // placeRelative mirrors the x position in right-to-left layouts, while place uses
                // x exactly as given.
                if(params.rtlAware)
                {
                    with(canvas) { startOffset.placeRelative(with(density) { params.x.roundToPx() }, with(density) { params.y.roundToPx() }) }
                }
                else
                    with(canvas) { startOffset.place(with(density) { params.x.roundToPx() }, with(density) { params.y.roundToPx() }) }
            }

            // Places the child at a pixel offset computed on demand by the node's offset lambda,
            // using the layer variants of placement.
            3 ->{
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val params = first as androidx.compose.foundation.layout.OffsetPxNode
                val offset = (params.offset.invoke(second as androidx.compose.ui.layout.MeasureScope) as androidx.compose.ui.unit.IntOffset).packedValue
                // IntOffset packs x into the upper 32 bits and y into the lower 32. Example: a
                // packed value of 0x0000000A00000014 gives x = 10 and y = 20. toInt on the masked
                // low half keeps a negative y negative.
                val x = (offset shr 32).toInt()
                val y = (offset and 0xFFFFFFFFL).toInt()
                if(params.rtlAware)
                    with(canvas) { (third as androidx.compose.ui.layout.Placeable).placeRelativeWithLayer(x, y) }
                else
                    with(canvas) { (third as androidx.compose.ui.layout.Placeable).placeWithLayer(x, y) }
            }
            
            // Places the child inset by the start and top padding, each converted to pixels.
            // rtlAware decides whether start is mirrored in right-to-left layouts.
            4 ->{
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val params = first as androidx.compose.foundation.layout.PaddingNode
                val startOffset = second as androidx.compose.ui.layout.Placeable
                val density = third as androidx.compose.ui.layout.MeasureScope
                if(params.rtlAware)
                {
                    with(canvas) { startOffset.placeRelative(with(density) { params.start.roundToPx() }, with(density) { params.top.roundToPx() }) }
                }
                else
                    with(canvas) { startOffset.place(with(density) { params.start.roundToPx() }, with(density) { params.top.roundToPx() }) }
            }

            // Places the child at the left and top padding. Left padding is resolved against the
            // scope's layout direction beforehand, which is why plain place is used here rather
            // than placeRelative.
            5 -> {
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val params = third as androidx.compose.foundation.layout.PaddingValuesModifier
                val startOffset = second as androidx.compose.ui.layout.MeasureScope
                with(canvas) { (first as androidx.compose.ui.layout.Placeable).place(with(startOffset) { params.paddingValues.calculateLeftPadding(startOffset.layoutDirection).roundToPx() }, with(startOffset) { params.paddingValues.calculateTopPadding().roundToPx() }) }
            }

            // Places the children with indices params.b up to, but not including, params.d. The
            // main-axis position of each comes from params.c, and the cross-axis position comes
            // from its alignment.
            6 -> {
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val layoutDirection = (third as androidx.compose.ui.layout.MeasureScope).layoutDirection
                val p = first as C.P_2
                val params = second as C.N_2

                for (i in params.b until params.d)
                {
                    // The !! throws if a placeable slot in the range was left null.
                    val placeable = (p.g as Array<androidx.compose.ui.layout.Placeable?>)[i]!!
                    val parentData = (p.f as List<*>).get(i) as androidx.compose.ui.layout.Measurable
                    // A child's own RowColumnParentData alignment, when present, overrides the
                    // default in p.e.
                    val rowShape = (parentData.parentData as? androidx.compose.foundation.layout.RowColumnParentData)?.crossAxisAlignment ?: p.e

                    // When p.b is 1, the cross axis is vertical, so height is used and alignment
                    // ignores direction (Ltr). Otherwise width is used with the real direction.
                    // Example: params.a of 100 and a height of 40 leave 60 pixels, so a centre
                    // alignment gives 30.
                    val crossAxisSize = if (p.b == 1) placeable.height else placeable.width
                    val crossAxisPosition = rowShape.align(params.a - crossAxisSize, if (p.b == 1)  androidx.compose.ui.unit.LayoutDirection.Ltr else layoutDirection, placeable, 0)

                    if (p.b == 1)
                        // params.c is indexed from zero for the first child in the range, so i is
                        // shifted down by params.b.
                        with(canvas) { placeable.place(params.c[i - params.b], crossAxisPosition) }

                    else
                        with(canvas) { placeable.place(crossAxisPosition, params.c[i - params.b]) }
                }
            }

            // Places the items in first, skipping the one held in second, and then places that one
            // last, after all the others.
            7 -> {
                val canvas = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
                val animatables = first as List<*>
                for (index in animatables.indices)
                {
                    val animatable = animatables[index] as androidx.compose.foundation.lazy.LazyListMeasuredItem
                    val lambda = second as androidx.compose.foundation.lazy.LazyListMeasuredItem?

                    if (lambda != animatable)
                        animatable.place(canvas, false)
                }

                val lambda = second as androidx.compose.foundation.lazy.LazyListMeasuredItem?
                lambda?.place(canvas, false)

                (third as androidx.compose.runtime.MutableState<*>).value
            }

            // Scroll-to-index action. It rejects indexes outside [0, itemCount); for example, with
            // 5 items, index 5 throws. It then launches the E.E_2 block in the scope in second.
            8 -> {
                val index = (p1 as Number).toInt()
                val intervals = first as () -> Any?
                val sizes = intervals() as androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
                if (index < 0 || index >= sizes.itemCount)
                    throw IllegalArgumentException("Can't scroll to index $index, it is out of bounds [0, ${sizes.itemCount})")

                val request = E.E_2(third as androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState, index, null)

                (second as kotlinx.coroutines.CoroutineScope).launch(block = request)
                // Returns true as soon as the coroutine is launched, without waiting for the
                // scroll to finish.
                return true
            }

            // Groups the Q8.r_2 items in first by their a key. The LinkedHashMap keeps the order
            // in which each key is first seen, and a null key forms its own group.
            9 -> {
                val scope = p1 as androidx.compose.foundation.lazy.LazyListIntervalContent
                val groups = LinkedHashMap<String?, MutableList<Any?>>()
                for (item in first as List<*>)
                {
                    val groupKey = (item as Q8.r_2).a
                    groups.getOrPut(groupKey) { ArrayList() }.add(item)
                }
                // For each group, adds one header item built from the key, followed by one
                // interval covering all of the group's items. Example: keys A, B, A give header A
                // with 2 items, then header B with 1 item.
                for ((key, value) in groups)
                {
                    scope.item(null, null, androidx.compose.runtime.internal.composableLambdaInstance(47135193, true, G8.e_2(key, 0)))
                    val size = value.size
                    val contentType = G8.f_2(value, 0)
                    val itemContent = G8.g_2(value, value, second as Context, third as Function1<*, *>)
                    val content = androidx.compose.runtime.internal.composableLambdaInstance(-1091073711, true, itemContent)
                    scope.intervals.addInterval(size, androidx.compose.foundation.lazy.LazyListInterval(null, contentType, content))
                }
            }
            
            // Only ON_RESUME is handled; all other lifecycle events do nothing. Both preferences
            // are read again on every resume.
            10 -> {
                val event = p1 as Lifecycle.Event
                when(event)
                {
                    Lifecycle.Event.ON_RESUME -> {
                        val context = first as Context
                        val prefs = context.getSharedPreferences(context.packageName + "_preferences", 0)
                        val lastSaved = prefs.getLong("passwordPref.lastSaved", 0L)
                        // A stored lastSaved of 0, including a key that was never written, counts
                        // as no saved password.
                        val savedPassword = lastSaved != 0L

                        (second as androidx.compose.runtime.MutableState<Any?>).value = savedPassword

                        val prefs1 = context.getSharedPreferences(context.packageName + "_preferences", 0)
                        val savedPhoneNumber = prefs1.getBoolean("RegistrationPref.PhoneNumberSaved", false)

                        (third as androidx.compose.runtime.MutableState<Any?>).value = savedPhoneNumber
                    }

                    else ->{}
                }
            }

            // Stores the new field value in second. It calls first with result.a_3.b only when
            // that value differs from the one previously held in third, so updates that leave it
            // unchanged trigger no callback.
            11 -> {
                val result = p1 as androidx.compose.ui.text.input.TextFieldValue
                (second as androidx.compose.runtime.MutableState<Any?>).value = result
                val hasChanged = ((third as androidx.compose.runtime.MutableState<Any?>).value as String?) != result.a_3.b
                (third as androidx.compose.runtime.MutableState<Any?>).value = result.a_3.b
                if (hasChanged)
                    (first as (Any?) -> Any?)(result.a_3.b)
            }

            // Draws a text field. It first fills the selection path when the selection is not
            // collapsed, then clips if needed, and then paints the laid-out text.
            12 -> {
                val focusManager = p1 as l0.d_2
                val state = first as androidx.compose.foundation.text.LegacyTextFieldState
                val foundNode = state.d()
                if (foundNode != null)
                {
                    val canvas = focusManager.E().n()
                    val content = (second as androidx.compose.ui.text.input.TextFieldValue).b
                    val reverse = content.collapsed
                    val text = foundNode.a

                    if (!reverse)
                    {
                        val offsetMapping = third as androidx.compose.ui.text.input.OffsetMapping
                        // The selection bounds are mapped through the OffsetMapping in third
                        // before being used as layout positions. An empty mapped range draws
                        // nothing.
                        val min = (offsetMapping.n(content.min))
                        val max = (offsetMapping.n(content.max))

                        if(min != max)
                        {
                            val spanOffsets = text.b
                            val layoutInput = spanOffsets.a_3
                            // Mapped bounds must satisfy 0 <= min <= max <= text length; otherwise
                            // it throws.
                            if (min < 0 || min > max || max > (layoutInput.e as androidx.compose.ui.text.AnnotatedString).b.length)
                                throw IllegalArgumentException("Start($min) or End($max) is out of range [0..${(layoutInput.e as androidx.compose.ui.text.AnnotatedString).b.length}), or start > end!")
                            var paragraphDecoration: androidx.compose.ui.graphics.Path

                            if(min != max)
                            {
                                paragraphDecoration = androidx.compose.ui.graphics.Path()
                                androidx.compose.ui.text.findParagraphsByRange(
                                    spanOffsets.h,
                                    androidx.compose.ui.text.TextRange(min, max),
                                    C.C_2(paragraphDecoration, min, max, 2)
                                )
                            }
                            else
                                paragraphDecoration = androidx.compose.ui.graphics.Path()

                            canvas.b(paragraphDecoration, state.v)
                        }
                    }

                    val paragraphInfo = text.c
                    val paragraphData = text.b
                    // Clipping is considered when the width in the high 32 bits of text.c is less
                    // than paragraphData.d, or paragraphData.c is set, or the height in the low 32
                    // bits is less than paragraphData.e.
                    val isScalingMedia = (paragraphInfo shr 32).toInt() < paragraphData.d ||
                            paragraphData.c || (paragraphInfo and 0xFFFFFFFFL).toInt() < paragraphData.e

                    val root = text.a
                    // Clipping is applied only when the overflow mode is not Visible.
                    val shouldClipRoot = isScalingMedia && root.f != androidx.compose.ui.text.style.TextOverflow.Visible

                    if (shouldClipRoot)
                    {
                        val rootSize = a.a_2.e((text.c shr 32).toInt(), (text.c and 0xFFFFFFFFL).toInt())
                        val drawInfo = androidx.compose.ui.geometry.Rect(androidx.compose.ui.geometry.Offset(0L), androidx.compose.ui.geometry.Size(rootSize))

                        canvas.m()
                        canvas.clipRect(drawInfo)
                    }
                    val drawParams = root.b.a
                    val topStyle: V0.j = drawParams.m ?: V0.j.b
                    val fill = drawParams.n ?: androidx.compose.ui.graphics.Shadow.None
                    val alignments = drawParams.p ?: l0.g_2.a
                    val b2 = drawParams.a
                    // Painting happens inside try so that the finally block runs even if paint
                    // throws.
                    try
                    {
                        val brush = b2.c()
                        if (brush != null)
                        {
                            // When b2 is the V0.l_2.a instance, its alpha is not read and 1 is
                            // used instead. The solid-colour path below likewise falls back to
                            // Black.
                            val alpha = if (b2 !== V0.l_2.a) b2.a() else 1f
                            text.b.paint(canvas, brush, alpha, fill, topStyle, alignments)
                        }
                        else
                        {
                            val solidB2 = if (b2 !== V0.l_2.a) {b2.b()} else {androidx.compose.ui.graphics.Color.Black}
                            text.b.paint(canvas, solidB2, fill, topStyle, alignments)
                        }
                    }
                    finally
                    {
                        // canvas.k() runs only when the matching canvas.m() call was made before
                        // clipRect.
                        if (shouldClipRoot)
                            canvas.k()
                    }
                }
            }

            // Passes the list through T2.d_2.l, gives the result to the object held in the ref (if
            // any) together with null, and then hands the same result to second.
            13 -> {
                val result = p1 as List<*>
                val prev = (third as Ref.ObjectRef<Any?>).element as Q0.B_2?
                val stacktrace = (first as T2.d_2).l(result)
                prev?.a(null, stacktrace)
                (second as (Any?) -> Any?)(stacktrace)
            }

            // Submits the typed number. If no country code is selected, the parsed number is null
            // and is passed to submitPhoneNumber as null.
            14 -> {
                val phoneNumber = p1 as String
                val fragment = first as RegistrationEnterPhoneNumberFragment
                val selectedCountry = fragment.phoneNumberViewModel.countryCode?.getCountryCodeNumber()
                val selectedCountryCode = if (selectedCountry != null) app.context.UiUtils.parsePhoneNumber(selectedCountry.toInt(), phoneNumber) else null
                val registerPhoneNumberViewModel = fragment.phoneNumberViewModel
                val onContinue = fragment.onContinue

                registerPhoneNumberViewModel.submitPhoneNumber(selectedCountryCode, onContinue,
                    Ab.f_2(selectedCountryCode, second as Context, third as androidx.compose.runtime.MutableState<*>, 9))
            }
            
            // Calls first with null, stores the typed text in third, and returns early when second
            // is null. Otherwise it rebuilds the phone number from the old country code followed
            // by the text just stored in third.
            15 -> {
                val phone = p1 as String

                (first as (Any?) -> Any?)(null)
                (third as androidx.compose.runtime.MutableState<Any?>).value = phone
                val account = second as app.consent.DataAndConsents? ?: return Unit
                val accountType = (third as androidx.compose.runtime.MutableState<Any?>).value as String
                val oldType = account.phoneNumber?.countryCode()
                val combined = StringBuilder().append(oldType).append(accountType).toString()
                account.phoneNumber = PhoneNumber(combined)
            }

            // Calls first with the cause and passes the cause to channel.i. It then keeps taking
            // elements with o() and hands each one, with the cause, to third.
            16 -> {
                val cause = p1 as Throwable
                (first as (Any?) -> Any?)(cause)
                val jobUpdater = second as w8.b_2
                val channel = jobUpdater.c as U7.d_2
                channel.i(cause, false)
                while (true)
                {
                    val element = (jobUpdater.c as U7.d_2).o()
                    val node = if (element is U7.j) null else element
                    // The loop ends when o() returns null or an instance of U7.j.
                    node ?: break
                    (third as (Any?, Any?) -> Any?)(node, cause)
                }
            }

            // The backing list f.f is replaced before the diff is dispatched, so the list already
            // holds the new items when the adapter is notified.
            17 -> {
                val f = (first as Ma.g_2)
                f.f.clear()
                f.f.addAll(second as List<Nothing>)
                (third as androidx.recyclerview.widget.DiffUtil.DiffResult).dispatchUpdatesTo(androidx.recyclerview.widget.AdapterListUpdateCallback(f))
            }

            // Runs DiffUtil.calculateDiff with move detection on the thread that calls invoke,
            // then hands the result to uiThread through an A.u_2 built from the adapter, both
            // lists and the diff.
            18 -> {
                val flow = p1 as org.jetbrains.anko.AnkoAsyncContext<Any?>
                val b = first as app.ui.delegate.DelegateAdapter
                val validatedNodes = second as List<Any>
                val gate = third as List<Any>
                val canUse = androidx.recyclerview.widget.DiffUtil.calculateDiff(b.createDiffCallback(validatedNodes, gate), true)
                val next = A.u_2(b, gate, canUse, validatedNodes, 4)
                flow.uiThread(next)
            }

            // Kinds 19 to 22 each build a request with a path and optional JSON body plus the
            // trace id from p1 or third, send it through f5.e_2.r, and return the response as a
            // String.
            19 -> {
                val s = first as n8.s_2
                val userVerificationNonce = third as TraceId
                val request = Ta.c_2(s, second as Context, "v2/migrate/sapi", null, null, userVerificationNonce, 88)
                return f5.e_2.r(request, s4.e_2(), Ta.i_2.e) as String
            }

            20 -> {
                val userVerificationNonce = p1 as TraceId
                val obj = JSONObject()
                obj.put("paymentRef", (third as Q8.y_2).e)
                val spruce = (third as Q8.y_2).b
                obj.put("methodOfPayment", spruce.b.i().name)
                val a = spruce.f
                // replacePaymentRef is sent only when spruce.f is non-null; otherwise the key is
                // left out of the body.
                if (a != null)
                    obj.put("replacePaymentRef", a.f)
                val s = first as n8.s_2
                val request = Ta.c_2(s, second as Context, "v2/paymentReference/done", obj, null, userVerificationNonce, 80)
                return f5.e_2.r(request, s4.e_2(), Ta.i_2.G) as String
            }

            21 -> {
                val userVerificationNonce = p1 as TraceId
                val context = second as Context
                val token = third as String
                val s = first as n8.s_2
                val request = Ta.a_2(context, token, s, userVerificationNonce)
                return f5.e_2.r(request, s4.e_2(), Ta.i_2.H) as String
            }


            22 -> {
                val userVerificationNonce = p1 as TraceId
                val obj = JSONObject()
                obj.put("methodOfPayment", (third as Q8.z_2).b.i().name)
                val resources = (third as Q8.z_2).e
                // newPassword and biometricHashData are added only when present, and the latter
                // only when e is a Q8.i_2. A missing value leaves its key out rather than sending
                // null.
                if (resources != null)
                {
                    val password = resources.b
                    if (password != null) {obj.put("newPassword", password)}

                    val dataPayload = resources.e
                    val s = dataPayload as? Q8.i_2
                    if (s != null)
                        obj.put("biometricHashData", s.m)
                }

                val s = first as n8.s_2
                val request = Ta.c_2(s, second as Context, "v2/paymentReference", obj, null, userVerificationNonce, 80)
                return f5.e_2.r(request, s4.e_2(), Ta.i_2.I) as String
            }

            23 -> {
                // first receives the element in second. Any failure is reported in the context
                // held in third, and the branch returns Unit either way.
                val onUndeliveredElement = first as (Any?) -> Any?
                val t6i = third as kotlin.coroutines.CoroutineContext
                // An exception from delivering the element is reported through handleCoroutineException rather
                // than thrown here.
                @Suppress("UNCHECKED_CAST")
                val throwable: UndeliveredElementException? = (onUndeliveredElement as (Any?) -> Unit).callUndeliveredElementCatchingException(second, null)
                if (throwable != null)
                    kotlinx.coroutines.handleCoroutineException(t6i, throwable)
            }

            // Builds a receiver for the state in third and registers it on the LiveData against
            // the owner in second. The returned C.g0_2 holds that same receiver instance.
            24 -> {
                val state = third as androidx.compose.runtime.MutableState<*>
                val receiver = Y.a_2(state, 0)
                val liveData = first as androidx.lifecycle.M_2<Any?>
                liveData.f(second as androidx.lifecycle.E_2, receiver)
                return C.g0_2(5, liveData, receiver)
            }

            // Each key may be registered in owner.b only once; a second registration with the same
            // key throws. The key is removed from owner.a before the handle is stored.
            25 -> {
                val owner = first as Z.g_2
                if (owner.b.containsKey(second))
                    throw IllegalArgumentException("Key $second was used multiple times ")
                owner.a.remove(second)
                val handle = third as Z.e_2
                owner.b.put(second, handle)
                return Z.f_2(handle, owner, second)
            }

            // Draws the view in third onto the native canvas, but only when node's view is not
            // GONE and the layout node's w is an AndroidComposeView. node.N is true only while
            // this runs.
            26 -> {
                val focusManager = p1 as l0.d_2
                val canvas = focusManager.E().n()
                val node = first as a1.i_2
                if (node.view.visibility != View.GONE)
                {
                    node.N = true
                    val owner = (second as androidx.compose.ui.node.LayoutNode).w as? androidx.compose.ui.platform.AndroidComposeView

                    if (owner != null)
                    {
                        val nativeCanvas = canvas.nativeCanvas
                        owner.androidViewsHandler
                        (third as a1.i_2).draw(nativeCanvas)
                    }

                    node.N = false
                }
            }

            // Visitor used during a node traversal. Only nodes registered in the drag-and-drop
            // manager's b are hit-tested, at the x and y of the drag event.
            27 -> {
                val event = p1 as androidx.compose.ui.node.TraversableNode
                val node = event as f0.e_2
                val dragAndDropManager = ((second as f0.e_2).requireOwner() as androidx.compose.ui.platform.AndroidComposeView).dragAndDropManager as androidx.compose.ui.platform.DragAndDropModifierOnDragListener
                if (dragAndDropManager.b.contains(node))
                {
                    val dragEvent = (third as androidx.compose.ui.draganddrop.DragAndDropEvent).e as DragEvent
                    val xy = androidx.compose.ui.geometry.Offset(dragEvent.x, dragEvent.y)

                    // On a hit, the node is stored in the ref in first and the traversal stops.
                    // Every other case lets the traversal continue.
                    if(a.a_2.f(node, xy))
                    {
                        //found a node
                        (first as Ref.ObjectRef<Any?>).element = event
                        return androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction.CancelTraversal
                    }
                }
                return androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
            }

            // Sends the diff's notifications to the adapter and then assigns the new list to
            // adapter.k.
            28 -> {
                val t2 = (first as androidx.recyclerview.widget.DiffUtil.DiffResult)
                val adapter = second as ga.g_2
                t2.dispatchUpdatesTo(androidx.recyclerview.widget.AdapterListUpdateCallback(adapter))
                adapter.k = third as List<Nothing>
            }

            else ->{
                // Focus-search predicate. It returns false for the node held in first, throws if
                // the search reaches the root held in second, and otherwise returns the Boolean
                // from third.
                val expectedNode = p1 as androidx.compose.ui.focus.FocusTargetNode

                return if (expectedNode == (first as androidx.compose.ui.focus.FocusTargetNode))
                {
                    false
                } else if (expectedNode == (second as androidx.compose.ui.focus.FocusOwnerImpl).f)
                {
                    throw IllegalStateException("Focus search landed at the root.")
                } else
                {
                    (third as (Any?) -> Any?)(expectedNode) as Boolean
                }
            }
        }
        // Branches that produce no value of their own end here with Unit.
        return Unit
    }
}
