/*
 * A single one-argument function object that runs one of many unrelated actions, chosen by
 * caseIndex, each reading its inputs from capture, extra and the call argument. Each case casts
 * these values to the types it expects, so pairing a caseIndex with values of other types fails
 * with a ClassCastException when the function is invoked. Several cases only undo an earlier
 * registration, such as removing an awaiter, a frame callback or a queued request, often under the
 * owner's own lock. Others register something and return the object that C.g0_2 builds from the
 * same captured values, so the caller gets both the side effect and that result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import org.jetbrains.anko.uiThread
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.ui.platform.WrappedComposition

import android.content.Context
import android.graphics.Typeface
import android.view.Choreographer
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View

import app.consent.Consent
import app.datetime.picker.DateTimePickerFragment as DateTimePicker

import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.CancellationException

import no.calvadex.mobile.exception.ServerException
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment
import no.calvadex.mobile.feature.phoneNumber.registration.PhoneRegistrationFragment
import no.calvadex.mobile.feature.phoneNumber.smsCode.RegistrationEnterSmsVerificationCodeFragment
import no.calvadex.mobile.reise.model.entur.Situation
import no.calvadex.mobile.reise.deviations.situations.j

/** One-argument function whose behaviour is chosen by [caseIndex]; [capture] and [extra] are its captured values. */
class SwitchingLambda(
    @JvmField val caseIndex: Int,
    @JvmField val capture: Any?,
    @JvmField val extra: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Runs case 26 with p1 as the completion cause. Under the lock owner.c it stores the captured
     * failure, which may be null, in owner.e and then moves owner.s to State.ShutDown. A non-null
     * cause goes to ib.a_2.v together with the failure only when a failure exists and the cause is
     * not a CancellationException. The failure's value is never replaced.
     */
    private fun shutdown(p1: Any?): Any? {
        val cause = p1 as Throwable?
        val owner = capture as androidx.compose.runtime.Recomposer
        var failure = extra as Throwable?
        synchronized(owner.c) {
            if (failure != null) {
                if (cause != null) {
                    val suppressed = if (cause is CancellationException) null else cause
                    if (suppressed != null) ib.a_2.v(failure, suppressed)
                }
            } else {
                failure = null
            }
            owner.e = failure
            owner.s.i(androidx.compose.runtime.Recomposer.State.ShutDown)
        }
        return Unit
    }

    /**
     * Any caseIndex outside 0 to 28, including negative ones, falls to the else branch. That
     * branch uses the same request and result types as case 28.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            28 -> {
                val request = extra as P0.t_2
                val family = request.a
                val isDefault = family == null || family is P0.b_2
                val resolver = (capture as P0.f_2).e.b as P0.r_2
                val style = request.c
                val weight = request.b
                // The family picks the resolver path. A null family or a P0.b_2 uses resolver.d
                // with weight and style only. A P0.m_2 also passes the family to resolver.c. A
                // P0.n_2 asks its AndroidTypeface for a native typeface that also honours
                // fontSynthesis.
                val result = when {
                    isDefault -> P0.u_2(resolver.d(weight, style), true)
                    family is P0.m_2 -> P0.u_2(resolver.c(family, weight, style), true)
                    family is P0.n_2 -> P0.u_2((family.typeface as androidx.compose.ui.text.platform.AndroidTypeface).getNativeTypeface(weight, style, request.fontSynthesis), true)
                    else -> null
                }
                // Any other family type gives null here, so the call throws instead of returning.
                return result ?: throw IllegalStateException("Could not load font")
            }
            27 -> {
                (capture as androidx.compose.runtime.ControlledComposition).recordWriteOf(p1!!)
                // extra may be null, and then the recorded object is not added to any set.
                val f1 = extra as androidx.collection.MutableScatterSet<Any?>?
                f1?.add(p1)
                return Unit
            }
            26 -> return shutdown(p1)
            25 -> {
                val owner = capture as androidx.compose.runtime.Latch
                val entry = extra as kotlinx.coroutines.CancellableContinuation<*>
                // Removal from the awaiters is guarded by the latch's lock.
                synchronized(owner.lock) {
                    (owner.awaiters as MutableList<Any?>).remove(entry)
                }
                return Unit
            }
            24 -> {
                val owner = capture as androidx.compose.runtime.BroadcastFrameClock
                val entry = extra
                synchronized(owner.lock) {
                    owner.awaiters.remove(entry)
                    if (owner.awaiters.isEmpty()) {
                        // Resetting the flag under the same lock as the removal means no other
                        // thread can see empty awaiters with a stale flag.
                        owner.hasAwaitersUnlocked.set(0)
                    }
                }
                return Unit
            }
            23 -> {
                val asyncContext = p1 as org.jetbrains.anko.AnkoAsyncContext<Any?>
                val owner = capture as Ma.g_2
                val list = extra as List<*>
                // calculateDiff runs in the async context with move detection on. Its result and
                // the new list go to the UI thread through TripleCaptureLambda case 17, so the
                // owner is only touched there.
                val result = androidx.recyclerview.widget.DiffUtil.calculateDiff(app.ui.delegate.ItemDiffCallback(owner.f, list), true)
                asyncContext.uiThread(TripleCaptureLambda(owner, list, result, 17))
                return Unit
            }
            22 -> {
                val error = p1 as ServerException
                val fragment = capture as RegistrationEnterSmsVerificationCodeFragment
                // The code match is an exact string comparison. Only that code stores extra as the
                // SMS code and flags the number as already registered. Every other server error is
                // published and clears the processing flag, so the continue action can run again.
                if (error.code == "PHONE_NUMBER_ALREADY_EXIST") {
                    fragment.phoneAlreadyRegistered.j(true)
                    fragment.smsCodeHolder.j(extra as String)
                } else {
                    fragment.smsVerificationError.j(error)
                    fragment.isProcessingContinueClicked.j(false)
                }
                return Unit
            }
            21 -> {
                val situation = p1 as Situation
                // Start and end are checked against different instants. capture must be no earlier
                // than two hours before the start, and extra no later than the end. For example,
                // with a start of 10:00 and capture at 08:30 the first check passes. A missing end
                // then counts as active, while an end of 12:00 with extra at 12:30 does not.
                val startTime = situation.validityPeriod.startTime.minusHours(2L)
                var isActive = false
                if ((capture as ZonedDateTime) >= startTime) {
                    if (situation.validityPeriod.endTime != null) {
                        val endTime = situation.validityPeriod.endTime
                        if ((extra as ZonedDateTime) <= endTime) {
                            isActive = true
                        }
                    } else {
                        isActive = true
                    }
                }
                return isActive
            }
            20 -> {
                val consent = p1 as Consent
                val fragment = capture as PhoneRegistrationFragment
                // Accepted consents are added. A declined consent that is required is put into the
                // MutableState in extra instead of being removed. A declined optional consent is
                // removed.
                if (consent.accepted) {
                    fragment.addConsent(consent)
                } else if (consent.required) {
                    (extra as androidx.compose.runtime.MutableState<Any?>).value = consent
                } else {
                    fragment.removeConsent(consent)
                }
                return Unit
            }
            19 -> {
                val change = p1 as androidx.compose.ui.input.pointer.PointerInputChange
                // change.a() runs only when S returns true for change.c and the selection
                // adjustment in extra.
                if ((capture as q5.c_2).S(change.c, extra as androidx.compose.foundation.text.selection.SelectionAdjustment)) {
                    change.a()
                }
                return Unit
            }
            18 -> {
                (capture as Function1<Any?, Any?>).invoke(extra as countries.Country)
                return Unit
            }
            17 -> {
                val text = p1 as String
                val state = extra as androidx.compose.runtime.MutableState<String>
                state.value = text
                // The state is written first and then read back, and the filter uses the value
                // read back.
                val value = state.value
                (capture as PickPhoneCountryCodeFragment).doFilter(value)
                return Unit
            }
            16 -> {
                val accepted = p1 as Boolean
                val current = extra as Consent
                // Every field is copied from the current consent except accepted, which takes the
                // value of p1. The callback therefore gets a new Consent, and the current one is
                // left unchanged.
                val updated = Consent(current.id, current.name, current.desc, current.required, accepted, current.details)
                (capture as Function1<Any?, Any?>).invoke(updated)
                return Unit
            }
            15 -> {
                return C.g0_2(4, capture as androidx.compose.runtime.MutableState<*>, extra as androidx.compose.foundation.interaction.MutableInteractionSource)
            }
            14 -> {
                val event = (p1 as t0.b_2).a
                val device = event.device
                var handled = false
                // Keys count only from a non-virtual device that supports the D-pad source and
                // whose event passes ib.m_2.i with 2. Events from any other device return false
                // without moving focus.
                if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD) &&
                    !device.isVirtual && ib.m_2.i(t0.c_2.y(event), 2)
                ) {
                    val focus = capture as androidx.compose.ui.focus.FocusManager
                    // The numbers 19, 20, 21 and 22 map to focus moves Up, Down, Left and Right,
                    // and the first match wins. For 23 the software keyboard is shown when the
                    // text field state's c is set, and the event is handled even when c is null.
                    handled = when {
                        I.Y_2.k(19, event) -> focus.moveFocus(androidx.compose.ui.focus.FocusDirection.Up)
                        I.Y_2.k(20, event) -> focus.moveFocus(androidx.compose.ui.focus.FocusDirection.Down)
                        I.Y_2.k(21, event) -> focus.moveFocus(androidx.compose.ui.focus.FocusDirection.Left)
                        I.Y_2.k(22, event) -> focus.moveFocus(androidx.compose.ui.focus.FocusDirection.Right)
                        I.Y_2.k(23, event) -> {
                            val c = (extra as androidx.compose.foundation.text.LegacyTextFieldState).c
                            if (c != null) {
                                (c as androidx.compose.ui.platform.SoftwareKeyboardController).show()
                            }
                            true
                        }
                        else -> false
                    }
                }
                return handled
            }
            13 -> {
                val event = (p1 as t0.b_2).a
                // The back key deselects only while the field shows selection handles and the
                // event passes ib.m_2.i with 1. Only then is true returned, which marks the event
                // as handled.
                if ((capture as androidx.compose.foundation.text.LegacyTextFieldState).a() == androidx.compose.foundation.text.HandleState.Selection && event.keyCode == KeyEvent.KEYCODE_BACK &&
                    ib.m_2.i(t0.c_2.y(event), 1)
                ) {
                    (extra as androidx.compose.foundation.text.selection.TextFieldSelectionManager).deselect(null)
                    return true
                }
                return false
            }
            12 -> {
                val newValue = p1 as androidx.compose.ui.text.input.TextFieldValue
                // The callback fires only when the new value differs from the captured one. A null
                // capture always differs, so it always fires.
                if ((capture as androidx.compose.ui.text.input.TextFieldValue?) != newValue) (extra as Function1<Any?, Any?>).invoke(newValue)
                return Unit
            }
            11 -> {
                // Only the calendar date is taken from p1's epoch milliseconds. Hour and minute
                // come from the two pickers, and seconds and nanoseconds are zero, all in the
                // system default zone. For example, a date of 5 March with pickers at 14 and 30
                // gives 14:30:00 on 5 March in the local zone.
                val date = app.model.parcel.DateTimeUtils.fromEpochMillis(p1 as Long).toLocalDate()
                val picker = capture as DateTimePicker
                val hour = picker.binding.hourPicker.value
                val time = ZonedDateTime.of(
                    date.year,
                    date.monthValue,
                    date.dayOfMonth,
                    hour,
                    picker.binding.minutePicker.value, 0, 0, ZoneId.systemDefault()
                )
                picker.selectedDateTime = time
                picker.updateDateLabel(extra as Context)
                return Unit
            }
            10 -> {
                val name = p1 as p7.f_2
                val source = capture!!
                // The name is looked up in the map taken from source. A name with no proto entry
                // yields null instead of a descriptor.
                val entry = (enumEntryPart(source, "enumEntryProtos") as Map<*, *>)[name] as kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.EnumEntry?
                return if (entry != null) {
                    val owner = extra as kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
                    // The descriptor gets its member names from the same source, and its
                    // annotations come from a lazily run B0.J_2 case 7 bound to the owner and
                    // entry.
                    kotlin.reflect.jvm.internal.impl.descriptors.impl.EnumEntrySyntheticClassDescriptor.create(
                        (owner.E.a as C7.i_2).a, owner, name, enumEntryPart(source, "enumMemberNames") as F7.i_2,
                        kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedAnnotations((owner.E.a as C7.i_2).a, B0.J_2(7, owner, entry) as () -> List<kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor>), kotlin.reflect.jvm.internal.impl.descriptors.SourceElement.NO_SOURCE
                    )
                } else null
            }
            9 -> {
                val owner = capture as E.H_2
                // extra is removed from owner.c before the result of C.g0_2 case 3 is built.
                owner.c.remove(extra)
                return C.g0_2(3, owner, extra)
            }
            8 -> {
                val holder = p1 as androidx.compose.ui.platform.AndroidComposeView.ViewTreeOwners
                val owner = capture as WrappedComposition
                // Nothing happens once owner.f is set. owner.m is updated before either branch
                // runs.
                if (!owner.f) {
                    val lifecycle = holder.lifecycleOwner.lifecycle
                    val n_ = extra as C6.n_2
                    owner.m = n_
                    // On the first call the lifecycle is stored and the owner is handed to
                    // lifecycle.a. Later calls set content right away only if the stored state has
                    // reached CREATED.
                    if (owner.j == null) {
                        owner.j = lifecycle
                        lifecycle.a(owner)
                    } else if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.CREATED)) {
                        val y1_ = wrappedCompositionContent(owner, n_)
                        val c_ = androidx.compose.runtime.internal.composableLambdaInstance(-2000640158, true, y1_)
                        owner.e.d(c_)
                    }
                }
                return Unit
            }
            7 -> {
                ((capture as androidx.compose.ui.platform.AndroidUiFrameClock).choreographer as Choreographer).removeFrameCallback(extra as Choreographer.FrameCallback)
                return Unit
            }
            6 -> {
                val owner = capture as androidx.compose.ui.platform.AndroidUiDispatcher
                val callback = extra as Choreographer.FrameCallback
                // The callback is removed from owner.m under owner.f. Without the lock, this
                // removal could race with other uses of that collection made under the same lock.
                synchronized(owner.f) {
                    owner.m.remove(callback)
                }
                return Unit
            }
            5 -> {
                val context = capture as Context
                val callbacks = extra as android.content.ComponentCallbacks2
                // The callbacks are registered on the application context, not on the captured
                // context. Cases 4 and 5 differ only in the first argument they pass to C.g0_2.
                context.applicationContext.registerComponentCallbacks(callbacks)
                return C.g0_2(2, context, callbacks)
            }
            4 -> {
                val context = capture as Context
                val callbacks = extra as android.content.ComponentCallbacks2
                context.applicationContext.registerComponentCallbacks(callbacks)
                return C.g0_2(1, context, callbacks)
            }
            3 -> {
                val owner = capture as androidx.compose.foundation.layout.WindowInsetsHolder
                val s = owner.s
                val view = extra as View
                // owner.s counts the callers, and the listener is installed only by the first. For
                // example, three calls install it once and leave s at 3. Insets are requested at
                // once only when the view is already attached.
                if (s == 0) {
                    val listener = owner.t
                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(view, listener)
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback(view, listener)
                }
                owner.s++
                return C.g0_2(0, owner, view)
            }
            2 -> {
                (p1 as Number).toLong()
                // The accumulated value is read and cleared before the callback runs, so each
                // amount is delivered once. For example, e at 3.5 sends 3.5 and leaves 0.
                val f2 = (capture as UpdatableAnimationState).e
                (capture as UpdatableAnimationState).e = 0.0f
                (extra as Function1<Any?, Any?>).invoke(java.lang.Float.valueOf(f2))
                return Unit
            }
            1 -> {
                val e1 = (p1 as i0.c_2).a
                // When the logic's d flag is set, the delta passes through i0.c_2.i with -1.0f
                // both before and after ScrollingLogic.a, which is called with 2.
                val scaledDelta = if ((capture as ScrollingLogic).d) i0.c_2.i(-1.0f, e1) else e1
                val value = (capture as ScrollingLogic).a(extra as ScrollScope, scaledDelta, 2)
                val result = if ((capture as ScrollingLogic).d) i0.c_2.i(-1.0f, value) else value
                return i0.c_2(result)
            }
            0 -> {
                // The queue keeps its requests in a private vector that only its own cancellation
                // handler touches, so it is reached by reflection.
                val requestsField = BringIntoViewRequestPriorityQueue::class.java.getDeclaredField("requests")
                // getDeclaredField throws if the field is absent. The field must also be made
                // accessible before get, or the read is refused.
                requestsField.isAccessible = true
                @Suppress("UNCHECKED_CAST")
                val requests = requestsField.get(capture as BringIntoViewRequestPriorityQueue) as androidx.compose.runtime.collection.MutableVector<Any?>
                requests.remove(extra as ContentInViewNode.Request)
                return Unit
            }
            else -> {
                val loaded = p1 as P0.u_2
                val owner = capture as T2.b_2
                val lock = owner.b
                val request = extra as P0.t_2
                // Under the owner's lock b, a result that passes loaded.a() is stored against its
                // request with b. Any other result goes to c with the request alone.
                synchronized(lock) {
                    if (loaded.a()) {
                        (owner.e as O0.b_2).b(request, loaded)
                    } else {
                        (owner.e as O0.b_2).c(request)
                    }
                }
                return Unit
            }
        }
    }
}
