/*
 * Gathers static helpers in the companion object of an abstract class, and leaves its five
 * abstract item callbacks to subclasses. The helpers build picked-location actions from JSON by
 * key and recursion, read and compare Bundles, and turn Compose text units and colors into
 * platform spans. Others measure ellipsis offsets and window rectangles, count calendar days in
 * DateUtils.osloZone, open a constrained date picker, and subscribe to messaging topics before
 * creating notification channels. Some helpers depend on each other: createNotificationChannels
 * calls subscribeToTopic once per topic, setFontSizeSpan makes the same unit-type tests as
 * convertTextUnitToPx, and disposeViews reaches its listeners through getViewHolderTag. The one
 * state shared across calls is the holder that getViewHolderTag stores in a view's tag and that
 * disposeViews later reads.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.core

import no.calvadex.mobile.R
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.boundsInWindow
import androidx.core.view.allViews
import androidx.compose.ui.platform.inspectableWrapper
import androidx.compose.animation.core.generateDecayAnimationSpec
import app.location.model.AutoDetectedZone as AducAction
import app.location.model.AutoDetectedStopZone as AducWithSiAction
import app.location.model.ForeignZone as CorrectedAction
import app.location.model.InvalidStop as NestedAction
import app.location.model.AbstractPickedLocation
import app.model.parcel.AutoDetectedUserCoordinates as Aduc
import app.location.model.StopItem as SAction
import app.location.model.ZoneItem as ZAction
import app.purchase.ItemListBottomSheet as ActionListFragment
import app.purchase.PurchaseType as ActionListType
import android.app.NotificationManager
import android.content.Context
import android.graphics.Paint
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.messaging.FirebaseMessaging
import app.environment.AppEnvironment as Environment
import dates.ValidDatesValidator
import app.ui2.DateUtils
import app.ui2.AppLog
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import model.DateTimeSelection
import app.model.parcel.SpecifiedDateTimesForPurchase as ValidDateTimes
import no.calvadex.mobile.restful.TraceId
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.LocalDateTime
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import androidx.compose.ui.semantics.semantics

/**
 * Subclasses supply the five item callbacks below, and no helper in the companion calls them, so
 * the static helpers work without an instance.
 */
abstract class DateTimeDialogs {

    /**
     * Both items are nullable, so an implementation must decide what a missing item or a missing
     * other means for movability.
     */
    abstract fun isItemMovable(parent: c1.g_2, item: c1.c_2?, other: c1.c_2?): Boolean

    abstract fun onMove(item: c1.f_2, other: c1.f_2?)

    /**
     * The previous and next values arrive as Any?, so an implementation has to check or cast their
     * types before it compares content.
     */
    abstract fun isContentSame(parent: c1.g_2, previous: Any?, next: Any?): Boolean

    abstract fun isItemSame(parent: c1.g_2, old: c1.f_2?, new: c1.f_2?): Boolean

    /**
     * The thread is nullable, so an implementation must also handle an event that carries no
     * thread.
     */
    abstract fun onThreadEvent(item: c1.f_2, thread: Thread?)

    companion object {
        const val ZERO: Int = 0

        // Always throws IllegalArgumentException with the given message, so the declared Unit
        // return is never reached and callers can use it as a terminal branch.
        @JvmStatic
        fun throwIllegalArgument(message: String) {
            throw IllegalArgumentException(message)
        }

        // The flag set is created empty here, so the count check sees zero elements and the method
        // ends in the isEmpty branch that returns true.
        @JvmStatic
        fun isFragmentGetContextFixDisabled(context: Context): Boolean {
            dagger.hilt.android.EntryPointAccessors.fromApplication(context, f6.a_2::class.java)
            val flags: Set<Boolean> = Collections.emptySet()
            ib.n_2.f(flags.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
            if (flags.isEmpty()) {
                return true
            }
            return flags.iterator().next()
        }

        // Hands the block to Kotlin's iterator builder, which runs it lazily: each hasNext or next
        // call resumes the block only as far as its next yield.
        @JvmStatic
        fun createFlow(block: C6.n_2): Iterator<Any?> {
            @Suppress("UNCHECKED_CAST")
            return iterator(block as suspend SequenceScope<Any?>.() -> Unit)
        }

        // The list is stored under "al" and the type under "t" in the fragment arguments, which
        // the fragment manager keeps when it recreates the fragment.
        @JvmStatic
        @Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
        fun newActionFragment(type: ActionListType, actionList: List<*>): ActionListFragment {
            val fragment = ActionListFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("al", ib.a_2.d0(actionList))
            bundle.putParcelable("t", type)
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * Parses an action from its JSON form, picking the kind of action from the keys present.
         *
         * @param obj `JSONObject` to parse.
         * @return A new instance of `AbstractPickedLocation`.
         * @throws JSONException if the object can't be parsed.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseAction(obj: JSONObject): AbstractPickedLocation {
            // The try wraps the whole dispatch, so any JSONException from a nested parseAction
            // call or a model constructor is logged under "a9.a" and rethrown unchanged. Each
            // recursion level has its own catch, so a failure two levels down is logged three
            // times before it reaches the caller.
            try {
                val action: AbstractPickedLocation
                // JSONObject.isNull is true both for a missing key and for an explicit JSON null,
                // so only an object whose "aduc" and "si" both hold values skips this branch.
                // Inside it the order of precedence is "aduc", then "s", then "z", then
                // "corrected", then the nested fallback; for example, {"aduc":{...},"si":null}
                // becomes AducAction.
                if (obj.isNull("aduc") || obj.isNull("si")) {
                    if (!obj.isNull("aduc")) {
                        val aduc = Aduc(obj.getJSONObject("aduc"))
                        var zi: ZAction? = null
                        // "zi" is optional: optJSONObject yields null when the key is missing or
                        // not an object, and AducAction then receives a null zone.
                        val jsonZi = obj.optJSONObject("zi")
                        if (jsonZi != null) {
                            zi = ZAction(jsonZi)
                        }
                        action = AducAction(aduc, zi)
                    } else if (!obj.isNull("s")) {
                        // SAction and ZAction read their data from the whole object, not from the
                        // value under "s" or "z".
                        action = SAction(obj)
                    } else if (!obj.isNull("z")) {
                        action = ZAction(obj)
                    } else if (!obj.isNull("corrected")) {
                        // "corrected" is parsed recursively, so it may be any action kind,
                        // including another corrected or nested one. "source" is optional and is
                        // tested with has, so a present "source" key must hold an object or
                        // getJSONObject throws.
                        var source: AbstractPickedLocation? = null
                        if (obj.has("source")) {
                            val jsonSource = obj.getJSONObject("source")
                            source = parseAction(jsonSource)
                        }
                        val corrected = parseAction(obj.getJSONObject("corrected"))
                        action = CorrectedAction(source, corrected)
                    } else {
                        // InvalidStop writes the location it wraps under "a9.a".
                        action = NestedAction(parseAction(obj.getJSONObject("a9.a")))
                    }
                } else {
                    action = AducWithSiAction(obj)
                }
                // Every branch assigns action exactly once. An object that has none of the
                // recognised keys and no "a9.a" never gets here, because getJSONObject throws
                // first.
                return action
            } catch (ex: JSONException) {
                AppLog.logErrorThrowable(
                    "a9.a",
                    "Could not create a new instance",
                    ex
                )
                throw ex
            }
        }

        // The unit type of sp picks the formula. For the first compared type, a density.o() of at
        // most 1.05 sends the value straight through density.d0; above that threshold the result
        // is defSize scaled by the ratio of sp to density.l0(defSize). For the second type the raw
        // value is a multiplier, so 1.5 with defSize 20 gives 30.
        @JvmStatic
        fun convertTextUnitToPx(
            sp: Long,
            defSize: Float,
            density: androidx.compose.ui.unit.Density
        ): Float {
            val type = androidx.compose.ui.unit.TextUnit(sp).rawType
            val scale: Float
            if ((androidx.compose.ui.unit.TextUnitType(type) == androidx.compose.ui.unit.TextUnitType(4294967296L))) {
                if (!(density.o() > 1.05)) {
                    return density.d0(sp)
                }
                val defSizeUnit = density.l0(defSize)
                scale = androidx.compose.ui.unit.TextUnit(sp).value / androidx.compose.ui.unit.TextUnit(defSizeUnit).value
            } else {
                if (!(androidx.compose.ui.unit.TextUnitType(type) == androidx.compose.ui.unit.TextUnitType(8589934592L))) {
                    // Any other unit type yields NaN, which never equals itself, so callers must
                    // test the result with isNaN.
                    return Float.NaN
                }
                scale = androidx.compose.ui.unit.TextUnit(sp).value
            }
            return scale * defSize
        }

        // Converts the receiver with toFlow and passes it to Z7.b_2 with a context that adds the
        // IO scheduler, wrapped by a8.b_2, to Dispatchers.Unconfined; Flowable.fromPublisher then
        // adapts the returned publisher for RxJava.
        @JvmStatic
        fun S9.g_2.toFlowable(): Flowable<*> {
            val scheduler: Scheduler = Schedulers.io()
            val flow = toFlow()
            val dispatcher = a8.b_2(scheduler)
            return Flowable.fromPublisher(Z7.b_2(flow, kotlinx.coroutines.Dispatchers.Unconfined.plus(dispatcher as t6.i_2)))
        }

        // The Long holds a Compose Color; toULong rebuilds the Color, and toArgb gives the
        // platform int that ForegroundColorSpan expects. This helper uses the same flags value 33
        // as setFontSizeSpan and setSpan.
        @JvmStatic
        fun setColorSpan(holder: Spannable, color: Long, start: Int, end: Int) {
            // 16 marks an unspecified color
            if (color != 16L)
                holder.setSpan(ForegroundColorSpan(androidx.compose.ui.graphics.Color(color.toULong()).toArgb()), start, end, 33)
        }

        // Makes the same unit-type tests as convertTextUnitToPx. The first type becomes an
        // AbsoluteSizeSpan of whole pixels, since density.d0 is rounded, so 14.6 becomes 15, and
        // false marks the size as pixels rather than dips. The second type becomes a
        // RelativeSizeSpan that uses the value as its multiplier; any other type adds no span.
        @JvmStatic
        fun setFontSizeSpan(holder: Spannable, fontSize: Long, density: androidx.compose.ui.unit.Density, start: Int, end: Int) {
            val type = androidx.compose.ui.unit.TextUnit(fontSize).rawType
            if ((androidx.compose.ui.unit.TextUnitType(type) == androidx.compose.ui.unit.TextUnitType(4294967296L))) {
                val size = AbsoluteSizeSpan(density.d0(fontSize).roundToInt(), false)
                holder.setSpan(size, start, end, 33)
            } else if ((androidx.compose.ui.unit.TextUnitType(type) == androidx.compose.ui.unit.TextUnitType(8589934592L))) {
                val sizeSpan = RelativeSizeSpan(androidx.compose.ui.unit.TextUnit(fontSize).value)
                holder.setSpan(sizeSpan, start, end, 33)
            }
        }

        @JvmStatic
        fun setSpan(holder: Spannable, what: Any?, start: Int, end: Int) {
            holder.setSpan(what, start, end, 33)
        }

        // Subscription is asynchronous: the call returns at once, and TopicSubscriptionListener
        // receives the completed Task together with the topic, the trace id and 0. A failed
        // subscription is reported to that listener and is not thrown from here.
        @JvmStatic
        fun subscribeToTopic(traceId: TraceId, topic: String) {
            val messaging = FirebaseMessaging.getInstance()
            messaging.subscribeToTopic(topic).addOnCompleteListener(app.notification.TopicSubscriptionListener(topic, traceId, 0))
        }

        // Starts from the bare Modifier companion rather than a chain supplied by the caller, so
        // callers append the result to their own modifiers. androidx.compose.foundation.a_2.d
        // builds the click part with 8 as its last argument, semantics(false, ...) attaches a
        // DispatchingLambda made from state and 14, and NoInspectorInfo records no inspector data
        // for the wrapper.
        @JvmStatic
        fun composeClickable(
            state: J0.a_2?,
            interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource?,
            indication: androidx.compose.foundation.Indication?,
            enabled: Boolean,
            role: androidx.compose.ui.semantics.Role?,
            onClick: C6.a_2?
        ): androidx.compose.ui.Modifier {
            val modifier = androidx.compose.ui.Modifier
            return modifier.inspectableWrapper(
                androidx.compose.ui.platform.NoInspectorInfo,
                androidx.compose.foundation.a_2.d(modifier, interactionSource, indication, enabled, role, onClick, 8).semantics(false, app.misc.DispatchingLambda(state, 14))
            )
        }

        // Passing false loads the class without running its static initializers. Only
        // ClassNotFoundException is turned into null; other linkage errors still propagate.
        @JvmStatic
        fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, this)
            } catch (_: ClassNotFoundException) {
                null
            }
        }

        // The window bounds are read first. Both corners then go through coordinates.k, and
        // i0.c_2.d and i0.c_2.e split each returned Long into two values. The top-left pair fills
        // the first two components and the bottom-right pair the last two, so the corner order of
        // the input is kept.
        @JvmStatic
        fun toRect(
            coordinates: androidx.compose.ui.layout.LayoutCoordinates
        ): i0.d_2 {
            val bounds: i0.d_2 = coordinates.boundsInWindow()
            val topLeft: Long = coordinates.k(androidx.compose.ui.geometry.Offset(bounds.a, bounds.b))
            val bottomRight: Long = coordinates.k(androidx.compose.ui.geometry.Offset(bounds.c, bounds.d))
            return i0.d_2(
                i0.c_2.d(topLeft),
                i0.c_2.e(topLeft),
                i0.c_2.d(bottomRight),
                i0.c_2.e(bottomRight)
            )
        }

        // A composable body with explicit change tracking. Each parameter owns three bits of
        // changed and dirty: 0xe for modifier, 0x70 for state, 0x380 for padding, and so on up to
        // 0xe000000 for content. Each bit of defaults, from 1 up to 0x100, asks for one
        // parameter's default. When a parameter's bits in changed are empty, the composer is asked
        // whether the value changed and one of two patterns is ORed in; a defaulted parameter gets
        // a fixed pattern instead.
        @JvmStatic
        fun renderSwitch(
            modifier: androidx.compose.ui.Modifier?,
            state: androidx.compose.foundation.lazy.LazyListState?,
            contentPadding: androidx.compose.foundation.layout.PaddingValues?,
            reverseLayout: Boolean,
            verticalArrangement: androidx.compose.foundation.layout.Arrangement.Vertical?,
            horizontalAlignment: androidx.compose.ui.Alignment.Horizontal?,
            flingBehavior: androidx.compose.foundation.gestures.DefaultFlingBehavior?,
            userScrollEnabled: Boolean,
            content: C6.k?,
            composer: androidx.compose.runtime.Composer?,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as androidx.compose.runtime.ComposerImpl
            composerImpl.startRestartGroup(-740714857)
            val modifierDefault = defaults and 1
            var currentModifier: androidx.compose.ui.Modifier?
            var dirty: Int
            if (modifierDefault != 0) {
                dirty = changed or 6
                currentModifier = modifier
            } else if ((changed and 0xe) == 0) {
                currentModifier = modifier
                dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                currentModifier = modifier
                dirty = changed
            }
            var currentState: androidx.compose.foundation.lazy.LazyListState?
            if ((changed and 0x70) == 0) {
                val stateBits: Int
                if ((defaults and 2) == 0) {
                    currentState = state
                    stateBits = if (composerImpl.changed(state)) 32 else 16
                } else {
                    currentState = state
                    stateBits = 16
                }
                dirty = dirty or stateBits
            } else {
                currentState = state
            }
            val paddingDefault = defaults and 4
            var currentPadding: androidx.compose.foundation.layout.PaddingValues?
            if (paddingDefault != 0) {
                dirty = dirty or 0x180
                currentPadding = contentPadding
            } else {
                currentPadding = contentPadding
                if ((changed and 0x380) == 0) {
                    dirty = dirty or (if (composerImpl.changed(contentPadding)) 256 else 128)
                }
            }
            val reverseDefault = defaults and 8
            if (reverseDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composerImpl.changed(reverseLayout)) 2048 else 1024)
            }
            var currentArrangement: androidx.compose.foundation.layout.Arrangement.Vertical?
            if ((changed and 0xe000) == 0) {
                currentArrangement = verticalArrangement
                dirty = dirty or (if ((defaults and 0x10) == 0 && composerImpl.changed(verticalArrangement)) 16384 else 8192)
            } else {
                currentArrangement = verticalArrangement
            }
            val alignmentDefault = defaults and 0x20
            var currentAlignment: androidx.compose.ui.Alignment.Horizontal?
            if (alignmentDefault != 0) {
                dirty = dirty or 0x30000
                currentAlignment = horizontalAlignment
            } else {
                currentAlignment = horizontalAlignment
                if ((changed and 0x70000) == 0) {
                    dirty = dirty or (if (composerImpl.changed(horizontalAlignment)) 131072 else 65536)
                }
            }
            var currentFling: androidx.compose.foundation.gestures.DefaultFlingBehavior?
            if ((changed and 0x380000) == 0) {
                currentFling = flingBehavior
                dirty = dirty or (if ((defaults and 0x40) == 0 && composerImpl.changed(flingBehavior)) 1048576 else 524288)
            } else {
                currentFling = flingBehavior
            }
            val scrollDefault = defaults and 0x80
            if (scrollDefault != 0) {
                dirty = dirty or 0xc00000
            } else if ((changed and 0x1c00000) == 0) {
                dirty = dirty or (if (composerImpl.changed(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((defaults and 0x100) != 0) {
                dirty = dirty or 0x6000000
            } else if ((changed and 0xe000000) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(content)) 67108864 else 33554432)
            }
            var currentReverse = reverseLayout
            var currentScroll = userScrollEnabled
            // When the masked dirty bits match the fixed pattern and the composer is skipping, the
            // whole body is skipped. The parameters then keep their incoming values, and those are
            // also what the restart lambda below captures.
            if ((dirty and 0xb6db6db) == 38347922 && composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
            } else {
                composerImpl.startDefaults()
                // Bit 0 of changed combined with valid defaults skips computing the defaults
                // again. The dirty bits of a defaulted state, arrangement or fling are still
                // cleared here, just as the other branch clears them after building those
                // remembered defaults.
                if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                    composerImpl.skipToGroupEnd()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                    if ((defaults and 0x10) != 0) {
                        dirty = dirty and 0xe000.inv()
                    }
                    if ((defaults and 0x40) != 0) {
                        dirty = dirty and 0x380000.inv()
                    }
                } else {
                    // Fills in each defaulted parameter. Padding defaults to zero on every side,
                    // reverseLayout to false, alignment to Start and userScrollEnabled to true,
                    // while state and fling come from remembered values so that the same objects
                    // survive recomposition.
                    if (modifierDefault != 0) {
                        currentModifier = androidx.compose.ui.Modifier
                    }
                    val empty = androidx.compose.runtime.Composer.Empty
                    if ((defaults and 2) != 0) {
                        composerImpl.startReplaceableGroup(1470655220)
                        val inputs = arrayOfNulls<Any>(0)
                        val saver = androidx.compose.foundation.lazy.LazyListState.Saver
                        composerImpl.startReplaceableGroup(-1648357620)
                        // Both changed calls test the constant 0, so the initializer from D.D_2(0,
                        // 0) is normally created on the first composition and reused afterwards.
                        val inputsChanged = composerImpl.changed(0) or composerImpl.changed(0)
                        var initial = composerImpl.rememberedValue()
                        if (inputsChanged || initial === empty) {
                            initial = D.D_2(0, 0)
                            composerImpl.updateRememberedValue(initial)
                        }
                        val init = initial as C6.a_2
                        composerImpl.endReplaceableGroup()
                        // a.a_2.T receives no inputs, LazyListState.Saver and the remembered
                        // initializer, and its result is cast to LazyListState and used as the
                        // list state.
                        currentState = a.a_2.T(inputs, saver, init, composerImpl, 72, 4) as androidx.compose.foundation.lazy.LazyListState
                        composerImpl.endReplaceableGroup()
                        dirty = dirty and 0x70.inv()
                    }
                    if (paddingDefault != 0) {
                        val zero = androidx.compose.ui.unit.Dp(0f)
                        currentPadding = androidx.compose.foundation.layout.PaddingValues(zero, zero, zero, zero)
                    } else {
                        currentPadding = contentPadding
                    }
                    if (reverseDefault != 0) {
                        currentReverse = false
                    }
                    if ((defaults and 0x10) != 0) {
                        // The arrangement default follows the reverse flag resolved just above:
                        // Top for normal order, Bottom when reversed.
                        currentArrangement = if (!currentReverse) androidx.compose.foundation.layout.Arrangement.Top else androidx.compose.foundation.layout.Arrangement.Bottom
                        dirty = dirty and 0xe000.inv()
                    } else {
                        currentArrangement = verticalArrangement
                    }
                    if (alignmentDefault != 0) {
                        currentAlignment = androidx.compose.ui.Alignment.Start
                    }
                    if ((defaults and 0x40) != 0) {
                        composerImpl.startReplaceableGroup(1107739818)
                        // The decay spec is keyed on density.b(), so a change in that value
                        // rebuilds the spline decay. The second remembered group is keyed on the
                        // spec, so a new DefaultFlingBehavior follows as well.
                        val density = composerImpl.consume(androidx.compose.ui.platform.LocalDensity) as androidx.compose.ui.unit.Density
                        val densityChanged = composerImpl.changed(density.b())
                        var decay = composerImpl.rememberedValue()
                        if (densityChanged || decay === empty) {
                            decay = androidx.compose.animation.SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec<Float>()
                            composerImpl.updateRememberedValue(decay)
                        }
                        val decaySpec = decay as androidx.compose.animation.core.DecayAnimationSpec<Float>
                        composerImpl.startReplaceableGroup(1157296644)
                        val decayChanged = composerImpl.changed(decaySpec)
                        var fling = composerImpl.rememberedValue()
                        if (decayChanged || fling === empty) {
                            fling = androidx.compose.foundation.gestures.DefaultFlingBehavior(decaySpec)
                            composerImpl.updateRememberedValue(fling)
                        }
                        composerImpl.endReplaceableGroup()
                        currentFling = fling as androidx.compose.foundation.gestures.DefaultFlingBehavior
                        composerImpl.endReplaceableGroup()
                        dirty = dirty and 0x380000.inv()
                    }
                    if (scrollDefault != 0) {
                        currentScroll = true
                    }
                }
                composerImpl.endDefaults()
                // Remaps the collected bits to the parameter layout of v8.a_2.b. The modifier,
                // state, padding and reverse fields keep their positions, and 0x6000 is the fixed
                // pattern for the literal true. Fling moves down three bits to 0x70000, scroll
                // moves to 0x380000, alignment shifts up nine bits to 0xe000000 and arrangement
                // fifteen bits to 0x70000000. Content leaves this mask and goes to 0x380 of the
                // next argument.
                val shifted = dirty shr 3
                v8.a_2.b(
                    currentModifier, currentState, currentPadding, currentReverse, true, currentFling, currentScroll, 0,
                    currentAlignment, currentArrangement, null, null, content, composerImpl,
                    (dirty and 0xe) or 0x6000 or (dirty and 0x70) or (dirty and 0x380) or (dirty and 0x1c00) or
                        (shifted and 0x70000) or (shifted and 0x380000) or ((dirty shl 9) and 0xe000000) or
                        ((dirty shl 15) and 0x70000000),
                    (dirty shr 18) and 0x380,
                    3200
                )
            }
            // When a restart scope is returned, it gets a D.a_2 built from the resolved values and
            // the original changed and defaults, so a later recomposition re-enters with the same
            // inputs.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope(D.a_2(
                    currentModifier, currentState, currentPadding, currentReverse, currentArrangement,
                    currentAlignment, currentFling, currentScroll, content, changed, defaults
                ))
            }
        }

        /**
         * Calls the listeners stored on every view of this hierarchy, last added first.
         */
        @JvmStatic
        fun View.disposeViews() {
            // allViews yields this view and all its descendants. getViewHolderTag attaches an
            // empty holder to any view that has none, so after the walk every view in the tree
            // carries one.
            val queue = this.allViews.iterator()
            while (queue.hasNext()) {
                val listeners = (queue.next() as View).getViewHolderTag().a
                for (i: Int in listeners.lastIndex downTo 0) {
                    (listeners[i] as androidx.customview.poolingcontainer.PoolingContainerListener).onRelease()
                }
            }
        }

        /**
         * Cancels the channel, wrapping a failure that isn't a cancellation.
         */
        @JvmStatic
        fun U7.s_2.cancelChannel(cause: Throwable?) {
            // A cause that is already a CancellationException is passed through as is. Any other
            // cause is wrapped in a new CancellationException with the original as its cause, so
            // the failure stays in the chain. A null cause reaches b as null.
            val cancellationException = if (cause != null) {
                cause as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed")
                    .also { it.initCause(cause) }
            } else
                null
            b(cancellationException)
        }

        /**
         * Combines two containers, skipping an empty one.
         */
        @JvmStatic
        fun concatSequences(first: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations, second: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations): kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations =
            when {
                // With first empty, second is returned even if it is empty too;
                // CompositeAnnotations is built only when both hold entries.
                first.isEmpty() ->
                    second

                !second.isEmpty() ->
                    kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations(first, second)

                else ->
                    first
            }

        // Edges count as inside: x must lie in [a, c] and y in [b, d]. A rectangle with a greater
        // than c, or b greater than d, contains no point.
        @JvmStatic
        fun i0.d_2.rectContainsPoint(x: Float, y: Float) =
            x <= c && a <= x && y <= d && b <= y

        @JvmStatic
        val Int.isNonZero: Boolean
            get() = this != 0

        // Both instants are read in DateUtils.osloZone and cut back to local midnight before
        // subtracting, so only calendar dates matter: 23:50 on one day and 00:10 on the next give
        // 1. Rounding absorbs days that last 23 or 25 hours at daylight-saving changes, where the
        // raw quotient would be about 0.96 or 1.04.
        @JvmStatic
        fun daysBetween(startTime: Long, endTime: Long): Int {
            val start = Calendar.getInstance()
            start.apply {
                timeZone = DateUtils.osloZone
                timeInMillis = startTime
            }

            val end = Calendar.getInstance()
            end.apply {
                timeZone = DateUtils.osloZone
                timeInMillis = endTime
            }

            with(start) {
                this[Calendar.HOUR_OF_DAY] = 0
                this[Calendar.MINUTE] = 0
                this[Calendar.SECOND] = 0
                this[Calendar.MILLISECOND] = 0
            }
            with(end) {
                this[Calendar.HOUR_OF_DAY] = 0
                this[Calendar.MINUTE] = 0
                this[Calendar.SECOND] = 0
                this[Calendar.MILLISECOND] = 0
            }

            // abs makes argument order irrelevant, and the count is rounded to the nearest day.
            val millisBetween = abs(end.timeInMillis - start.timeInMillis)
            return (millisBetween.toDouble() / TimeUnit.DAYS.toMillis(1)).roundToInt()
        }

        // Only dates that ValidDatesValidator accepts for validDateTimes are enabled, and the
        // picker opens on selectedDateTime converted by DateTimeSelection.toSelection. The
        // listener is wrapped by G7.w_2 and then Ea.e_2 before it is registered for the positive
        // button.
        @JvmStatic
        fun showDatePicker(
            targetFragment: Fragment,
            selectedDateTime: LocalDateTime,
            validDateTimes: ValidDateTimes,
            listener: C6.k?
        ) {
            val calendarConstraints = CalendarConstraints.Builder()
                .setValidator(ValidDatesValidator(validDateTimes))
                .build()
            val picker = MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(calendarConstraints)
                .setSelection(DateTimeSelection.toSelection(selectedDateTime))
                .build()
            picker.addOnPositiveButtonClickListener(Ea.e_2(G7.w_2(6, listener), 1))
            try {
                // The tag is the target fragment's class name. An IllegalStateException from
                // getParentFragmentManager or show, for example when the fragment isn't attached,
                // is logged as a warning, and the dialog then does not appear.
                picker.show(targetFragment.getParentFragmentManager(), targetFragment.javaClass.name)
            } catch (ex: IllegalStateException) {
                AppLog.logWarnThrowable("t0.c", "Could not show dialog", ex, true)
            }
        }

        /**
         * Creates an instance of the annotation class through a dynamic proxy.
         */
        @JvmStatic
        fun createAnnotationInstance(
            annotationClass: Class<*>,
            objArgsDict: Map<*, *>?,
            methods: List<*>
        ): Any {
            // Each lazy is evaluated at most once, on first access. Both go to L6.b_2 together
            // with the class, the argument map and the method list, and the proxy implements only
            // annotationClass through that class's own loader.
            val hashCode = lazy(G7.S_2(objArgsDict, 16))
            val annotationString = lazy(B0.J_2(21, annotationClass, objArgsDict))
            return Proxy.newProxyInstance(
                annotationClass.classLoader,
                arrayOf<Class<*>>(annotationClass),
                L6.b_2(annotationClass, objArgsDict, annotationString, hashCode, methods)
            )
        }

        // A topic name is a fixed lowercase word, the environment and the topic name, each part
        // followed by a hyphen; the environment is "stage" on STAGE and "prod" otherwise.
        // Locale.ROOT keeps the lowercasing independent of the device language.
        @JvmStatic
        fun createNotificationChannels(cx: Context, traceId: TraceId) {
            val locale = Locale.ROOT
            val environment = when (Environment.current) {
                Environment.STAGE -> "stage"
                else -> "PROD".lowercase(locale)
            }
            val prefix = "brakar".lowercase(locale) + '-' + environment.lowercase(locale) + '-'
            subscribeToTopic(traceId, prefix + "apita_operating_status")
            subscribeToTopic(traceId, prefix + "clear_cache")
            subscribeToTopic(traceId, prefix + "clear_quick_purchase")
            // Topics are subscribed on every API level, but channel creation stops below API 26,
            // where NotificationManager has no channel methods.
            if (Build.VERSION.SDK_INT < 26) return
            // Only the channel section is timed, with elapsedRealtime, so changes to the wall
            // clock cannot skew the logged duration.
            val now = SystemClock.elapsedRealtime()
            // Each block fetches the notification service again and skips its channels when the
            // cast gives null. This first block creates the group and two channels, and each later
            // block creates one, so up to seven channels are created, each named from a string
            // resource.
            val firstManager = cx.getSystemService("notification") as? NotificationManager
            if (firstManager != null) {
                C0.T_2.e()
                firstManager.createNotificationChannelGroup(C0.T_2.b(cx.getString(2131952604)))
                C0.T_2.r()
                val channel = C0.T_2.D(cx.getString(2131952609))
                C0.T_2.g(channel)
                C0.T_2.s(channel)
                C0.T_2.u(channel)
                C0.T_2.w(channel)
                firstManager.createNotificationChannel(channel)
                C0.T_2.r()
                val otherChannel = C0.T_2.a(cx.getString(2131952610))
                C0.T_2.y(otherChannel)
                C0.T_2.A(otherChannel)
                C0.T_2.C(otherChannel)
                C0.T_2.w(otherChannel)
                firstManager.createNotificationChannel(otherChannel)
            }
            var applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952608)
                C0.T_2.r()
                val channel = C0.T_2.x(name)
                C0.T_2.g(channel)
                C0.T_2.s(channel)
                C0.T_2.u(channel)
                C0.T_2.w(channel)
                applicationNotificationManager.createNotificationChannel(channel)
            }
            applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952602)
                C0.T_2.r()
                val channel = C0.T_2.q(name)
                C0.T_2.g(channel)
                C0.T_2.s(channel)
                C0.T_2.u(channel)
                applicationNotificationManager.createNotificationChannel(channel)
            }
            applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952603)
                C0.T_2.r()
                val channel = C0.T_2.z(name)
                C0.T_2.y(channel)
                C0.T_2.A(channel)
                C0.T_2.C(channel)
                applicationNotificationManager.createNotificationChannel(channel)
            }
            applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952606)
                C0.T_2.r()
                val channel = C0.T_2.t(name)
                C0.T_2.g(channel)
                C0.T_2.s(channel)
                C0.T_2.u(channel)
                applicationNotificationManager.createNotificationChannel(channel)
            }
            applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952605)
                C0.T_2.r()
                applicationNotificationManager.createNotificationChannel(C0.T_2.v(name))
            }
            applicationNotificationManager = cx.getSystemService("notification") as? NotificationManager
            if (applicationNotificationManager != null) {
                val name = cx.getString(2131952607)
                C0.T_2.r()
                applicationNotificationManager.createNotificationChannel(C0.T_2.B(name))
            }
            AppLog.logInfoWithTraceId(
                "NotificationChannelFactory",
                "Notification channels posted in ${SystemClock.elapsedRealtime() - now} ms",
                traceId,
                true
            )
        }

        @JvmStatic
        fun createTypeCheckerState(
            errorTypesEqualToAnything: Boolean,
            stubTypesEqualToAnything: Boolean = true,
            typeSystemContext: kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeSystemContext = kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext.INSTANCE,
            kotlinTypePreparator: kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator.Default.INSTANCE,
            kotlinTypeRefiner: H7.f_2 = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner.Default.INSTANCE
        ): kotlin.reflect.jvm.internal.impl.types.TypeCheckerState = kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeCheckerStateKt.createClassicTypeCheckerState(
            errorTypesEqualToAnything,
            stubTypesEqualToAnything,
            typeSystemContext,
            kotlinTypePreparator,
            kotlinTypeRefiner
        )

        // getDeclaredConstructor looks for a no-argument constructor, and newInstance must be
        // allowed to call it. Missing, abstract or inaccessible constructors are wrapped in a
        // RuntimeException that names the class. An exception thrown inside the constructor
        // arrives as InvocationTargetException, which is not caught here.
        @JvmStatic
        fun createViewModel(modelClass: Class<out ViewModel>): ViewModel {
            val viewModel: ViewModel
            try {
                viewModel = modelClass.getDeclaredConstructor().newInstance()
            } catch (exception: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", exception)
            } catch (exception: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", exception)
            } catch (exception: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", exception)
            }

            return viewModel
        }

        /**
         * Distance in meters between this position and [nearestPosition].
         *
         * @return The distance, or 0 if it couldn't be computed.
         */
        @JvmStatic
        fun LatLng.distanceMeters(nearestPosition: LatLng?): Float {
            // A null nearestPosition makes the !! throw, and the catch turns that, like any other
            // failure, into 0. A result of 0 therefore cannot be told apart from two equal points.
            // Location.distanceTo measures in meters.
            try {
                val currentLocation = Location("")
                currentLocation.latitude = this.latitude
                currentLocation.longitude = this.longitude

                val destinationLocation = Location("")
                destinationLocation.latitude = nearestPosition!!.latitude
                destinationLocation.longitude = nearestPosition.longitude

                return currentLocation.distanceTo(destinationLocation)
            } catch (ignored: Exception) {
                return 0f
            }
        }

        // The separator goes before every item except the first, so ["a", null, 3] with ", " gives
        // "a, null, 3", and an empty list gives an empty string. A null item goes through
        // StringBuilder.append(CharSequence) and is written as "null".
        @JvmStatic
        fun joinToString(separator: String, items: List<*>): String {
            val builder = StringBuilder()
            builder.append("")
            var count = 0
            for (i in 0 until items.size) {
                val item = items[i]
                if (++count > 1) builder.append(separator)

                if (item == null || item is CharSequence) {
                    builder.append(item as CharSequence?)
                } else if (item is Char) {
                    builder.append(item)
                } else {
                    builder.append(item.toString())
                }
            }
            builder.append("")
            return builder.toString()
        }

        // Matches exact lowercase identifiers only. Any other value, including null or a different
        // casing, throws IOException with that value in the message.
        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(
            protocol: String?
        ): okhttp3.Protocol = when (protocol) {
            "http/1.0" -> okhttp3.Protocol.HTTP_1_0
            "http/1.1" -> okhttp3.Protocol.HTTP_1_1
            "h2_prior_knowledge" -> okhttp3.Protocol.H2_PRIOR_KNOWLEDGE
            "h2" -> okhttp3.Protocol.HTTP_2
            "spdy/3.1" -> okhttp3.Protocol.SPDY_3
            "quic" -> okhttp3.Protocol.QUIC
            else -> throw IOException("Unexpected protocol: $protocol")
        }

        // Only an ellipsized left-to-right line that starts left of zero gets a nonzero offset.
        // ellipsisLength is the distance from the line start to where the ellipsis begins plus the
        // width of the ellipsis glyph. Example: width 100, lineStart -20, ellipsis at x 60 and
        // glyph 10 give a length of 90, a shift of 10, an offset of 20 and a result of 30; when
        // centered, the shift is 5 and the result 25.
        @JvmStatic
        fun getEllipsisOffsetStart(layout: Layout, lineIndex: Int, textPaint: Paint): Float {
            val lineStart = layout.getLineLeft(lineIndex)
            if (layout.getEllipsisCount(lineIndex) > 0 &&
                layout.getParagraphDirection(lineIndex) == Layout.DIR_LEFT_TO_RIGHT && lineStart < 0
            ) {
                val ellipsisStart =
                    layout.getPrimaryHorizontal(layout.getEllipsisStart(
                        lineIndex
                    ) + layout.getLineStart(lineIndex)) - lineStart
                val ellipsisLength = textPaint.measureText("\u2026") + ellipsisStart
                val shift: Float
                val offset: Float
                if (layout.getParagraphAlignment(lineIndex) == Layout.Alignment.ALIGN_CENTER) {
                    offset = abs(lineStart)
                    shift = ((layout.width - ellipsisLength) / 2F)
                } else {
                    offset = abs(lineStart)
                    shift = layout.width - ellipsisLength
                }
                return shift + offset
            } else {
                return 0f
            }
        }

        // The right-to-left counterpart applies only when an ellipsized RTL line reaches past the
        // layout width. It measures the ellipsis from the line's right edge and returns offset
        // minus shift. Example: width 100, lineRight 120, ellipsis at x 40 and glyph 10 give a
        // length of 90, an offset of -20, a shift of 10 and a result of -30; when centered, the
        // result is -25.
        @JvmStatic
        fun getEllipsisOffsetEnd(layout: Layout, lineIndex: Int, textPaint: Paint): Float {
            if (!(layout.getEllipsisCount(lineIndex) > 0 &&
                    layout.getParagraphDirection(lineIndex) == Layout.DIR_RIGHT_TO_LEFT &&
                    layout.width < layout.getLineRight(lineIndex))
            ) return 0f
            val lineEnd = layout.getPrimaryHorizontal(
                layout.getEllipsisStart(lineIndex) + layout.getLineStart(lineIndex)
            )
            val ellipsisStart = layout.getLineRight(lineIndex) - lineEnd
            val ellipsisLength = textPaint.measureText("\u2026") + ellipsisStart
            val offset: Float
            val shift: Float
            if (layout.getParagraphAlignment(lineIndex) == Layout.Alignment.ALIGN_CENTER) {
                offset = layout.width - layout.getLineRight(lineIndex)
                shift = (layout.width - ellipsisLength) / 2F
            } else {
                offset = layout.width - layout.getLineRight(lineIndex)
                shift = layout.width - ellipsisLength
            }
            return offset - shift
        }

        // The result of Html.fromHtml is trimmed, which drops leading and trailing whitespace such
        // as the line breaks that block tags produce.
        @JvmStatic
        val String.fromHtmlText: CharSequence
            get() = Html.fromHtml(this, 0).trim()

        /**
         * Convert key event to a consistent key ID.
         */
        @JvmStatic
        fun KeyEvent.keyCodeToId(): Long = ib.n_2.d(keyCode)

        @JvmStatic
        fun Bundle.getParcelableSafe(): Parcelable {
            // Use the class loader of our own classes so the value can be deserialized
            val classLoader = AbstractPickedLocation::class.java.classLoader
            if (classLoader != null) {
                // Backup current classloader to be restored at the end
                val currentClassLoader = this.classLoader
                setClassLoader(classLoader)

                val value = this.getParcelable<Parcelable>("a9.a")

                // Restore the classloader
                setClassLoader(currentClassLoader)

                if (value != null)
                    return value
            }

            // Reached both when the loader is null and when "a9.a" holds no value; both cases
            // throw ClassNotFoundException with the key as the message.
            throw ClassNotFoundException("a9.a")
        }

        // The holder is created lazily and stored under a fixed tag id, so later calls on the same
        // view return the same instance, and anything added to it accumulates there.
        @JvmStatic
        fun View.getViewHolderTag(): J1.a_2 {
            return getTag(2131362622) as J1.a_2?
                ?: J1.a_2().also { tag -> setTag(2131362622, tag) }
        }

        // ACTION_DOWN maps to 2, ACTION_UP to 1, and every other action to 0.
        @JvmStatic
        fun KeyEvent.getKeyActionType() = when (action) {
            KeyEvent.ACTION_DOWN -> 2
            KeyEvent.ACTION_UP -> 1
            else -> 0
        }

        // Sizes are compared first, so when the sizes are equal and every key of this bundle is
        // matched in other, the key sets are equal. Nested Bundles are compared recursively, and
        // other values use equals, so arrays match only when they are the same instance.
        @JvmStatic
        infix fun Bundle.bundlesEqual(other: Bundle): Boolean {
            if (size() != other.size()) return false
            for (key in keySet()) {
                val v1 = get(key)
                val v2 = other.get(key)
                if (v1 is Bundle && v2 is Bundle) {
                    if (!v1.bundlesEqual(v2)) return false
                    continue
                }
                if (v1 == null) {
                    // A null value matches only when other has the same key and also holds null
                    // there; a key missing from other also reads as null, so containsKey tells the
                    // two cases apart.
                    if (v2 == null && other.containsKey(key)) continue
                    return false
                }
                if (v1 != v2) return false
            }
            return true
        }
    }
}
