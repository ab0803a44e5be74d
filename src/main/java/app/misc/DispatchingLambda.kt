/*
 * Bundles many unrelated one-argument callbacks into one class: each instance pairs a receiver
 * with a kind, and invoke casts the receiver and the argument to the types that kind expects, then
 * runs that branch. Kinds 0 to 28 each have their own branch, and any other value, negative ones
 * included, falls to the last branch. The private top-level helpers after the class load library
 * classes by name and read or write their private members, and several branches go through them to
 * reach values their libraries keep hidden. An instance holds no state beyond its two fields, so
 * the same object can be invoked repeatedly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.misc

import kotlin.math.roundToInt
import androidx.compose.ui.layout.findRootCoordinates
import android.os.CancellationSignal
import countries.Country as PhoneCountryCode
import app.model.parcel.InfoPageElement
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import no.calvadex.mobile.feature.infopage.InfoPageFragment
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment
import no.calvadex.mobile.feature.phoneNumber.enterPhoneNumber.RegistrationEnterPhoneNumberFragment
import phonenumber.RegistrationPhoneNumberAction
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.toggleableState

// One-argument function whose body is selected by [kind].
class DispatchingLambda(@JvmField val receiver: Any?, @JvmField val kind: Int) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Branches that only act return Unit, and the rest return what they compute. A receiver or
     * argument of the wrong type for the chosen kind throws ClassCastException at the cast, before
     * any side effect of that branch.
     */
    override fun invoke(x: Any?): Any? {

        // Dispatch uses only the kind fixed at construction, so one instance always runs the same
        // branch.
        when (kind) {
            0 -> {
                // The receiver must be an instance of the scrollable node class loaded below. The
                // argument is stored into the node's content-in-view child.
                scrollableNodeClass.cast(receiver).contentInView.M = x as androidx.compose.ui.layout.LayoutCoordinates
                return Unit
            }
            // The WebSocket is closed with the status code 1001 and no reason text. The argument
            // is ignored.
            1 -> {
                ((receiver as okhttp3.WebSocket) as okhttp3.internal.ws.RealWebSocket).close(1001, null)
                return Unit
            }
            2 -> {
                val owner = x as androidx.compose.ui.node.AlignmentLinesOwner
                // An owner that is not placed contributes nothing, and the branch returns Unit
                // without touching the lines.
                if (owner.isPlaced) {
                    // owner.layoutChildren() runs first only when the owner's lines are dirty,
                    // before the lines are gathered.
                    if (owner.alignmentLines.dirty) {
                        owner.layoutChildren()
                    }
                    val lines = receiver as androidx.compose.ui.node.AlignmentLines
                    // AlignmentLines keeps these steps private, or protected for its subclasses,
                    // so they are reached by reflection.
                    val linesClass = androidx.compose.ui.node.AlignmentLines::class.java
                    // These class objects and the member lookups below are fetched again on each
                    // call. The parameter type lists must match the declared signatures exactly,
                    // or getDeclaredMethod throws NoSuchMethodException.
                    val coordinatorClass = androidx.compose.ui.node.NodeCoordinator::class.java
                    val lineClass = androidx.compose.ui.layout.AlignmentLine::class.java
                    val addAlignmentLine = linesClass.getDeclaredMethod("addAlignmentLine", lineClass, Int::class.javaPrimitiveType, coordinatorClass)
                    addAlignmentLine.isAccessible = true
                    val alignmentLineMap = linesClass.getDeclaredField("alignmentLineMap")
                    alignmentLineMap.isAccessible = true
                    val alignmentLinesMap = linesClass.getDeclaredMethod("getAlignmentLinesMap", coordinatorClass)
                    alignmentLinesMap.isAccessible = true
                    val positionFor = linesClass.getDeclaredMethod("getPositionFor", coordinatorClass, lineClass)
                    positionFor.isAccessible = true
                    // The owner's own lines are copied first and placed at its inner coordinator.
                    // Each value is read as a Number and narrowed to Int to fit the primitive int
                    // parameter.
                    for (entry in (alignmentLineMap.get(owner.alignmentLines) as Map<*, *>).entries) {
                        addAlignmentLine.invoke(lines, entry.key as androidx.compose.ui.layout.AlignmentLine, (entry.value as Number).toInt(), owner.innerCoordinator)
                    }
                    // This walks up the wrappedBy chain from owner.innerCoordinator's parent and
                    // stops at the lines' own owner's coordinator; the ancestors between them add
                    // their own line values.
                    var node = owner.innerCoordinator.wrappedBy!!
                    // If the chain's wrappedBy runs out before reaching the lines' owner, the !!
                    // throws NullPointerException.
                    while (node != lines.alignmentLinesOwner.innerCoordinator) {
                        for (line in (alignmentLinesMap.invoke(lines, node) as Map<*, *>).keys) {
                            // For each line this ancestor reports, its position at that node is
                            // looked up and added under that same node.
                            addAlignmentLine.invoke(lines, line, positionFor.invoke(lines, node, line), node)
                        }
                        node = node.wrappedBy!!
                    }
                }
                return Unit
            }
            3 -> {
                (receiver as R.d_2).b(x as androidx.compose.ui.Modifier.Element)
                // The result is true whatever the call before it does.
                return true
            }
            4 -> {
                return C.d0_2(receiver as androidx.compose.ui.platform.DisposableSaveableStateRegistry, 1)
            }
            5 -> {
                // trySend runs only when compareAndSet reports that it swapped false to true.
                // Later calls that find the value already true send nothing.
                val first = C0.D0.b.compareAndSet(false, true)
                if (first) {
                    (receiver as kotlinx.coroutines.channels.SendChannel<Unit>).trySend(Unit)
                }
                return Unit
            }
            6 -> {
                val scope = x as l0.d_2
                val canvas = scope.E().n()
                // A null block is skipped, so nothing is drawn unless the layer holds one.
                val block = (receiver as androidx.compose.ui.platform.GraphicsLayerOwnerLayer).j_2
                block?.invoke(canvas, scope.E().f as m0.b_2)
                return Unit
            }
            7 -> {
                val fqName = x as p7.c_2
                val provider = receiver as P6.p_2
                val fragment = provider.d(fqName)
                // A null lookup yields null without the W0 call. Otherwise the fragment gets
                // provider.d before it is returned.
                if (fragment != null) {
                    fragment.W0(provider.d)
                    return fragment
                }
                return null
            }
            8 -> {
                val key = x as C7.f_2
                val deserializer = receiver as C7.g_2
                val components = deserializer.a
                val classId = key.a
                // The factories are asked in order, and the first non-null result is returned
                // before any metadata lookup.
                for (factory in components.k_2) {
                    val created = (factory as S6.c_2).c(classId)
                    if (created != null) {
                        return created
                    }
                }
                // Ids in this set are never built here, even when class data could be found for
                // them.
                if (C7.g_2.c.contains(classId)) {
                    return null
                }
                // Class data carried by the key is preferred over a lookup through components.d.
                // If both are null, the branch yields null.
                val classData = key.b ?: components.d.j(classId) ?: return null
                val outerClassId = classId.g()
                val nameResolver = classData.a
                val classProto = classData.b
                val metadataVersion = classData.c
                val outerContext: w8.f_2
                // A null outer id means a top-level class, whose context is built from a package
                // fragment. A nested class takes its context from its outer class instead.
                if (outerClassId == null) {
                    val packageFqName = classId.h()
                    var fragment: kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor? = null
                    // The first candidate that passes is taken, and later candidates are not
                    // checked.
                    for (candidate in T2.e_2.N(components.f, packageFqName)) {
                        candidate as kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
                        // Non-deserialized fragments are accepted as they are
                        if (candidate !is D7.d_2 || (candidate.v0() as kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope).m().contains(classId.j())) {
                            fragment = candidate
                            break
                        }
                    }
                    // If no fragment in the package qualifies, no descriptor is built.
                    if (fragment == null) {
                        return null
                    }
                    outerContext = components.a(fragment, nameResolver, kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable(classProto.X), ib.c_2.f(classProto.Z), metadataVersion, null)
                } else {
                    // The outer class is requested through the same deserializer. The branch
                    // yields null if the result is not a DeserializedClassDescriptor, or if its
                    // scope does not list this class's short name.
                    val outerClass = deserializer.a(outerClassId, null) as? kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor ?: return null
                    if (!outerClass.a0().m().contains(classId.j())) {
                        return null
                    }
                    outerContext = outerClass.E
                }
                // The new descriptor gets the context chosen above plus the proto, name resolver
                // and metadata version from the class data.
                return kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor(outerContext, classProto, nameResolver, metadataVersion, classData.d)
            }
            9 -> {
                // A null u falls back to NO_SOURCE, so this branch never returns null.
                return (receiver as D7.d_2).u ?: kotlin.reflect.jvm.internal.impl.descriptors.SourceElement.NO_SOURCE
            }
            10 -> {
                // The argument is ignored, and the stored receiver is returned unchanged.
                return receiver
            }
            11 -> {
                // The delta is negated on entry and negated again on return. With x = 10, delta is
                // -10 inside, and 10 is returned if all of it is consumed.
                var delta = -(x as Number).toFloat()
                val state = receiver as androidx.compose.foundation.lazy.LazyListState
                var consumed = 0f
                // A negative delta passes only when state.c() is true, and a positive one only
                // when state.a() is true. A zero delta always passes. A blocked delta leaves
                // consumed at 0.
                if ((!(delta < 0f) || state.c()) && (!(delta > 0f) || state.a())) {
                    // state.f must already be within 0.5 of zero on entry, or an
                    // IllegalStateException is thrown before anything changes.
                    if (!(Math.abs(state.f) <= 0.5f)) {
                        throw IllegalStateException("entered drag with non-zero pending scroll: " + state.f)
                    }
                    state.f += delta
                    // A step is tried only when the sum moves more than 0.5 from zero. The sum is
                    // rounded to the nearest integer, so 1.6 gives 2 and -0.7 gives -1.
                    if (Math.abs(state.f) > 0.5f) {
                        val anchors = state.d
                        val current = anchors.value as androidx.compose.foundation.lazy.LazyListMeasureResult
                        val pending = state.f
                        val index = pending.roundToInt()
                        val previous = state.b
                        val moved = current.d(index, !state.a)
                        // When d reports true and a previous result exists, that previous result
                        // must also report true for the first path. With no previous result, d's
                        // answer alone decides.
                        if (if (moved && previous != null) previous.d(index, true) else moved) {
                            state.f(current, state.a, true)
                            state.v.value = Unit
                            state.g(pending - state.f, current)
                        } else {
                            state.m?.k()
                            state.g(pending - state.f, anchors.value as androidx.compose.foundation.lazy.LazyListMeasureResult)
                        }
                    }
                    // A remainder still beyond 0.5 is taken back out of delta, and state.f is
                    // reset to zero. For example, delta -3 with -1 left over gives a consumed
                    // value of -2.
                    if (!(Math.abs(state.f) <= 0.5f)) {
                        delta -= state.f
                        state.f = 0f
                    }
                    consumed = delta
                }
                // A blocked direction returns the negation of 0f, which compares equal to 0.
                return -consumed
            }
            12 -> {
                return C.d0_2(cachedItemContentClass.cast(receiver), 2)
            }
            13 -> {
                return C.d0_2(pinnableItemClass.cast(receiver), 3)
            }
            14 -> {
                (x as androidx.compose.ui.semantics.SemanticsPropertyReceiver).toggleableState = receiver as androidx.compose.ui.state.ToggleableState
                return Unit
            }
            15 -> {
                val supertypes = supertypesClass.cast(x)
                val typeConstructor = receiver as kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
                // c() runs on the type constructor before the supertypes are read.
                typeConstructor.c()
                var superTypes: Collection<*> = supertypes.allSupertypes
                // With no supertypes, the default type is used; when that is also missing, the
                // emptyList() fallback is used.
                if (superTypes.isEmpty()) {
                    val defaultType = typeConstructor.b()
                    val defaults: Collection<*>? = if (defaultType != null) ib.a_2.V(defaultType) else null
                    superTypes = defaults ?: emptyList<Any?>()
                }
                // A List is passed on as it is. Any other collection is copied with toList first.
                val list = superTypes as? List<*> ?: superTypes.toList()
                // The filtered list is written into the record's private field, so this branch
                // works only by side effect.
                supertypes.supertypesWithoutCycles = typeConstructor.f(list)
                return Unit
            }
            16 -> {
                return (receiver as kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor).c(x as H7.f_2).a()
            }
            17 -> {
                val key = dataToEraseUpperBoundClass.cast(x)
                val typeParameter = key.erasedTypeParameter
                val erasure = receiver as kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
                val attributes = key.erasureAttributes
                val visited = attributes.e
                val result: kotlin.reflect.jvm.internal.impl.types.KotlinType
                // If the type parameter's a() is already in the visited set, erasure stops at
                // j(attributes) instead of going into its bounds.
                if (visited != null && visited.contains(typeParameter.a())) {
                    result = erasure.j(attributes)
                } else {
                    val defaultType = typeParameter.j()
                    val parameters = LinkedHashSet<kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor>()
                    parameters.addAll(kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt.extractTypeParametersFromUpperBounds(defaultType, visited))
                    // The map never starts below 16 entries, because a small parameter set gives a
                    // mapCapacity under 16.
                    val capacity = kotlin.collections.mapCapacity(parameters.collectionSizeOrDefault(10))
                    val map = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                    for (parameter in parameters) {
                        val projection: kotlin.reflect.jvm.internal.impl.types.TypeProjection
                        // Parameters that were already visited become star projections, so their
                        // bounds are not expanded a second time.
                        if (visited != null && visited.contains(parameter)) {
                            projection = kotlin.reflect.jvm.internal.impl.types.TypeUtils.makeStarProjection(parameter, attributes)
                        } else {
                            val ownVisited = attributes.e
                            // Other parameters are erased with the current type parameter added to
                            // the visited set. A bound that refers back to it then takes the
                            // visited path above.
                            val bound = erasure.k(
                                parameter,
                                e7.a_2.a(attributes, 0, false, if (ownVisited != null) ownVisited.plus(typeParameter) else ib.c_2.x(typeParameter), null, 47)
                            )
                            projection = (erasure.b as c3.d_2).e(parameter, attributes, erasure, bound)
                        }
                        // Each projection is keyed by the parameter's w(). The finished map builds
                        // the substitutor that is applied to the upper bounds.
                        map[parameter.w()] = projection
                    }
                    val substitutor = kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor.create(kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution.createByConstructorsMap(map as Map<kotlin.reflect.jvm.internal.impl.types.TypeConstructor, kotlin.reflect.jvm.internal.impl.types.TypeProjection>))
                    val upperBounds = typeParameter.upperBounds
                    val bounds = erasure.r(substitutor, upperBounds, attributes)
                    if (!bounds.b.isEmpty()) {
                        // A non-empty result must report a count of exactly 1 through bounds.b.w,
                        // or an IllegalArgumentException is thrown. An empty result falls back to
                        // j(attributes), as the visited case does.
                        if (bounds.b.w != 1) {
                            throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                        }
                        result = bounds.single() as kotlin.reflect.jvm.internal.impl.types.KotlinType
                    } else {
                        result = erasure.j(attributes)
                    }
                }
                return result
            }
            18 -> {
                (receiver as InfoPageFragment).onInfoPageElementClick(x as InfoPageElement)
                return Unit
            }
            19 -> {
                // Any non-null argument cancels the signal, and null leaves it untouched.
                if (x != null) {
                    (receiver as CancellationSignal).cancel()
                }
                return Unit
            }
            20 -> {
                val matrix = (x as androidx.compose.ui.graphics.Matrix)
                val coordinates = receiver as androidx.compose.ui.layout.LayoutCoordinates
                // The matrix passed in is filled with the transform from these coordinates to the
                // root's coordinates. The result is only that side effect.
                coordinates.findRootCoordinates().transformFrom(coordinates, matrix)
                return Unit
            }
            21 -> {
                var delta = (x as Number).toFloat()
                val scrollState = receiver as androidx.compose.foundation.text.TextFieldScrollerPosition
                // The delta is clamped so that the sum stays between 0 and b.j(). With a_3.j() at
                // 30 and b.j() at 100, a delta of 80 becomes 70, and a delta of -50 becomes -30.
                val value = scrollState.a_3.j() + delta
                val max = scrollState.b
                if (value > max.j()) {
                    delta = max.j() - scrollState.a_3.j()
                } else if (value < 0f) {
                    delta = -scrollState.a_3.j()
                }
                scrollState.a_3.k(scrollState.a_3.j() + delta)
                // The clamped delta is returned, not the requested one. The caller can compare the
                // two to find out how much was not applied.
                return delta
            }
            22 -> {
                (x as androidx.compose.ui.semantics.SemanticsPropertyReceiver).role = receiver as androidx.compose.ui.semantics.Role
                return Unit
            }
            23 -> {
                (receiver as PickPhoneCountryCodeFragment).setResultAndFinish(x as PhoneCountryCode)
                return Unit
            }
            24 -> {
                val controller = receiver as androidx.compose.ui.platform.SoftwareKeyboardController?
                if (controller != null) {
                    controller.hide()
                }
                return Unit
            }
            25 -> {
                val th = x as Throwable?
                val job = receiver as androidx.work.JobListenableFuture<*>
                // A null throwable means the job finished normally. The underlying future must
                // then already be done, or require throws IllegalArgumentException.
                if (th == null) {
                    require(job.underlyingFuture.isDone())
                } else if (th is CancellationException) {
                    job.underlyingFuture.cancel(true)
                } else {
                    // The cause is unwrapped one level when present, so the future holds the inner
                    // exception rather than its wrapper.
                    job.underlyingFuture.setException(th.cause ?: th)
                }
                return Unit
            }
            26 -> {
                val action = x as RegistrationPhoneNumberAction
                (receiver as RegistrationEnterPhoneNumberFragment).phoneNumberViewModel.onAction(action)
                return Unit
            }
            27 -> {
                val th = x as Throwable?
                val handler = receiver as androidx.datastore.core.DataStoreImpl<Any?>
                // A failure is recorded in the cache as a Final state holding the throwable. A
                // null throwable skips this step and only closes the connection.
                if (th != null) {
                    handler.memoryCache.tryUpdate(androidx.datastore.core.Final(th))
                }
                // Checking isInitialized first means the lazy connection is never created just to
                // be closed.
                if (handler.connectionDelegate.isInitialized()) {
                    (handler.connectionDelegate.value as O1.h_2).close()
                }
                return Unit
            }
            28 -> {
                // getAndIncrement returns the value before the increment. A counter at 5 returns 5
                // and is left at 6.
                return ((receiver as app.bridge.ReportHelper).secondary as AtomicInteger).getAndIncrement()
            }
            else -> {
                // Only the high 32 bits of the packed size are kept, which hold the width. A size
                // of 300 by 200 stores 300.
                val offsetX = ((x as androidx.compose.ui.unit.IntSize).a shr 32).toInt()
                (receiver as androidx.compose.runtime.MutableIntState).intValue = offsetX
                return Unit
            }
        }
    }
}

// Library members that DispatchingLambda's steps use but their libraries keep private (or their
// classes private), so they are reached by reflection.

private fun Class<*>.hiddenField(name: String): java.lang.reflect.Field =
    getDeclaredField(name).apply { isAccessible = true }

/**
 * No parameter types are passed, so this finds only methods that take no arguments.
 */
private fun Class<*>.hiddenMethod(name: String): java.lang.reflect.Method =
    getDeclaredMethod(name).apply { isAccessible = true }

/** The scrollable modifier's node, a private class of its file. */
@Suppress("UNCHECKED_CAST")
private val scrollableNodeClass: Class<Any> =
    Class.forName("androidx.compose.foundation.gestures.ScrollableNode") as Class<Any>

/** The scrollable node's child that keeps its focused child in view. */
private val Any.contentInView: androidx.compose.foundation.gestures.ContentInViewNode
    get() = scrollableNodeClass.hiddenField("contentInViewNode").get(this)
        as androidx.compose.foundation.gestures.ContentInViewNode

/** A lazy layout item that can be pinned, a private class of its file. */
private val pinnableItemClass: Class<*> =
    Class.forName("androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem")

/** The lazy layout's cached item content, a private class of its factory. */
private val cachedItemContentClass: Class<*> =
    Class.forName("androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory\$CachedItemContent")

/** The supertypes record of AbstractTypeConstructor, a private class. */
@Suppress("UNCHECKED_CAST")
private val supertypesClass: Class<Any> =
    Class.forName("kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor\$Supertypes") as Class<Any>

/** The key TypeParameterUpperBoundEraser caches erased bounds under, a private class. */
@Suppress("UNCHECKED_CAST")
private val dataToEraseUpperBoundClass: Class<Any> =
    Class.forName("kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser\$DataToEraseUpperBound") as Class<Any>

/** All supertypes of a supertypes record. */
@Suppress("UNCHECKED_CAST")
private val Any.allSupertypes: Collection<kotlin.reflect.jvm.internal.impl.types.KotlinType>
    get() = supertypesClass.hiddenMethod("getAllSupertypes").invoke(this)
        as Collection<kotlin.reflect.jvm.internal.impl.types.KotlinType>

/** The supertypes of a supertypes record once loops are taken out. */
private var Any.supertypesWithoutCycles: List<kotlin.reflect.jvm.internal.impl.types.KotlinType>
    @Suppress("UNCHECKED_CAST")
    get() = supertypesClass.hiddenField("supertypesWithoutCycles").get(this)
        as List<kotlin.reflect.jvm.internal.impl.types.KotlinType>
    set(value) {
        // The field is looked up again on every write, and set throws if the value does not fit
        // the field's declared type.
        supertypesClass.hiddenField("supertypesWithoutCycles").set(this, value)
    }

/** The type parameter whose upper bound an erasure key stands for. */
private val Any.erasedTypeParameter: kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
    get() = dataToEraseUpperBoundClass.hiddenField("typeParameter").get(this)
        as kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

/** The attributes an erasure key's bound is erased under. */
private val Any.erasureAttributes: kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
    get() = dataToEraseUpperBoundClass.hiddenField("typeAttr").get(this)
        as kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes

/** The settable future that holds the job's result. */
private val androidx.work.JobListenableFuture<*>.underlyingFuture: androidx.work.impl.utils.futures.SettableFuture<*>
    get() = androidx.work.JobListenableFuture::class.java.hiddenField("underlying").get(this)
        as androidx.work.impl.utils.futures.SettableFuture<*>

/** The data store's cache of its current state. */
@Suppress("UNCHECKED_CAST")
private val androidx.datastore.core.DataStoreImpl<Any?>.memoryCache: androidx.datastore.core.DataStoreInMemoryCache<Any?>
    get() = androidx.datastore.core.DataStoreImpl::class.java.hiddenField("inMemoryCache").get(this)
        as androidx.datastore.core.DataStoreInMemoryCache<Any?>

/** The lazily made connection of the data store to its storage. */
private val androidx.datastore.core.DataStoreImpl<*>.connectionDelegate: Lazy<*>
    get() = androidx.datastore.core.DataStoreImpl::class.java.hiddenField("storageConnectionDelegate").get(this) as Lazy<*>
