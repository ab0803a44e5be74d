/*
 * Runs one of many unrelated two-argument callbacks from a single Function2 object. The
 * constructor's kind picks a branch of invoke, and captured is cast to the object that branch
 * needs. Those objects include a node coordinator, an alignment, a fragment, an adapter, a
 * recomposer or a content lambda, so a kind paired with the wrong captured type fails with
 * ClassCastException. The branches cover Compose layer drawing, alignment offsets, composable
 * bodies, snapshot apply observers, a flow-context check, modifier folding, paging hint merging,
 * and travel-screen handlers. Kinds 1 and 2 return an IntOffset and kind 12 returns an Int; the
 * others return Unit or throw. The object keeps no state beyond its two fields, so it can be
 * invoked any number of times.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lambdas

import androidx.compose.ui.node.requireOwner
import androidx.compose.foundation.indication
import androidx.compose.ui.materialize
import analytics.Analytics
import android.content.Context
import kotlin.jvm.internal.Lambda
import no.calvadex.mobile.feature.migrationDoneInfo.MigrationDoneInfoFragment
import no.calvadex.mobile.reise.deviations.situations.SituationsFragment
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.TripPattern
import no.calvadex.mobile.reise.travel.valrafen.ValraFenFragment
import no.calvadex.mobile.reise.travel.results.TravelResultsFragment
import combined.CombinedProposal as WalkAndBikeItem
import no.calvadex.mobile.reise.travel.stages.ExpandState
import no.calvadex.mobile.reise.travel.stages.Expandable
import no.calvadex.mobile.reise.travel.stages.TravelStagesAdapter
import androidx.recyclerview.widget.RecyclerView
import app.travel.results.TravelResultsAdapter as WalkAndBikeAdapter
import androidx.paging.shouldPrioritizeOver
import no.calvadex.mobile.reise.travel.stages.TravelStagesIntentFactory

/**
 * A two-argument function whose body is chosen by [kind]; most bodies work on [captured].
 */
class StageAdapterDeps(
    /** Value captured from the enclosing scope that the selected body works on. */
    @JvmField val captured: Any?,
    /** Identifies which lambda body this instance should execute during [invoke]. */
    @JvmField val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /** Dispatches to the appropriate lambda body based on [kind]. */
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        // Kinds 0 through 18 each have a branch. Any other value, negative or larger, falls to the
        // else branch, which handles the walk or bike choice in a results list.
        when (kind) {
            0 -> {
                val canvas = p1 as androidx.compose.ui.graphics.Canvas
                // p2 may be null and is passed on unchanged to the block built below.
                val parentLayer = p2 as m0.b_2?
                val coordinator = captured as androidx.compose.ui.node.NodeCoordinator
                // When the check on E passes, the draw block runs through the owner's snapshot
                // observer with NodeCoordinator.commitAffectingLayer, and W is cleared. When the
                // check fails, nothing is drawn and W is set to true.
                if (coordinator.E.F()) {
                    val snapshotObserver = (coordinator.E.requireOwner() as androidx.compose.ui.platform.AndroidComposeView).snapshotObserver
                    snapshotObserver.a(coordinator, androidx.compose.ui.node.NodeCoordinator.commitAffectingLayer, Ab.f_2(coordinator, canvas, parentLayer, 2))
                    coordinator.W = false
                } else {
                    coordinator.W = true
                }
                return Unit
            }

            1 -> {
                // IntSize packs width and height into one long, and field a holds that packed
                // value.
                val size = (p1 as androidx.compose.ui.unit.IntSize).a
                val k1 = p2 as androidx.compose.ui.unit.LayoutDirection
                // The low 32 bits of the packed size hold the height.
                val offset = v8.a_2.a(0, (captured as androidx.compose.ui.Alignment.Vertical).align(0, (size and 0xffffffffL).toInt()))
                return androidx.compose.ui.unit.IntOffset(offset)
            }

            2 -> {
                val size = (p1 as androidx.compose.ui.unit.IntSize).a
                val k1 = p2 as androidx.compose.ui.unit.LayoutDirection
                // A zero size (0L) is aligned inside the full size, and the layout direction is
                // taken into account. For example, Alignment.Center in a 200 by 100 space gives an
                // offset of (100, 50), and the horizontal side of Start or End alignments flips in
                // Rtl.
                val offset = (captured as androidx.compose.ui.Alignment).align(0L, size, k1)
                return androidx.compose.ui.unit.IntOffset(offset)
            }

            3 -> {
                // p2 carries the changed flags of the composable call, and only its low bits are
                // tested.
                val composer = p1 as androidx.compose.runtime.Composer
                // skipToGroupEnd() runs instead of the body only when the low two flag bits of p2 equal 2
                // and the composer's skipping is true.
                if ((p2 as Number).toInt() and 3 == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    (captured as androidx.compose.ui.platform.AbstractComposeView).a(composer, 0)
                }
                return Unit
            }

            4 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                // skipToGroupEnd() runs instead of the body only when p2 and 11 equals 2 and skipping
                // is true.
                if ((p2 as Number).toInt() and 11 == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The fragment's situationsHolder is read with an empty list as the starting
                    // value. C9.c_2 captures the result into the content lambda below.
                    val situations = Ib.l_2.F(
                        (captured as SituationsFragment).situationsHolder,
                        emptyList<Any?>(),
                        composer,
                        56
                    )
                    // composableLambda needs the same key (-2072088715) on every recomposition so
                    // the composer can match the group it created before.
                    ib.k.b(
                        false,
                        androidx.compose.runtime.internal.composableLambda(composer, -2072088715, true, C9.c_2(situations, 0)),
                        composer,
                        48,
                        1
                    )
                }
                return Unit
            }

            5 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if ((p2 as Number).toInt() and 11 == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    // The Context comes from LocalContext and is used for both SharedPreferences
                    // reads and for A.q_2 and H8.f_2 below.
                    val context = composerImpl.consume(androidx.compose.ui.platform.LocalContext) as Context
                    var passwordSaved = composerImpl.rememberedValue()
                    // The value is read from SharedPreferences only when the remembered slot still
                    // holds androidx.compose.runtime.Composer.Empty. It is then stored with updateRememberedValue, so later passes reuse it.
                    if (passwordSaved === androidx.compose.runtime.Composer.Empty) {
                        // The password counts as saved when the stored long is nonzero, for
                        // example a timestamp. A missing key returns 0L and so gives false.
                        passwordSaved = androidx.compose.runtime.mutableStateOf(
                            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getLong("passwordPref.lastSaved", 0L) != 0L,
                            androidx.compose.runtime.structuralEqualityPolicy()
                        )
                        composerImpl.updateRememberedValue(passwordSaved)
                    }
                    val passwordSavedState = passwordSaved as androidx.compose.runtime.MutableState<*>
                    // Remembered values are matched by their position in the composition. This
                    // second slot must keep its place after the password slot, or each state would
                    // receive the other's stored value.
                    var phoneNumberSaved = composerImpl.rememberedValue()
                    if (phoneNumberSaved === androidx.compose.runtime.Composer.Empty) {
                        // A missing "RegistrationPref.PhoneNumberSaved" key reads as false.
                        phoneNumberSaved = androidx.compose.runtime.mutableStateOf(
                            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RegistrationPref.PhoneNumberSaved", false),
                            androidx.compose.runtime.structuralEqualityPolicy()
                        )
                        composerImpl.updateRememberedValue(phoneNumberSaved)
                    }
                    val phoneNumberSavedState = phoneNumberSaved as androidx.compose.runtime.MutableState<*>
                    ib.n_2.e(
                        A.q_2(context, passwordSavedState, phoneNumberSavedState, 10),
                        composerImpl,
                        0
                    )
                    // The content lambda captures both states, the context and the fragment, so it
                    // sees the same state objects on every pass.
                    ib.k.b(
                        false,
                        androidx.compose.runtime.internal.composableLambda(composerImpl, 1729111102, true, H8.f_2(
                                passwordSavedState,
                                context,
                                captured as MigrationDoneInfoFragment,
                                phoneNumberSavedState
                            )),
                        composerImpl,
                        48,
                        1
                    )
                }
                return Unit
            }

            6 -> {
                val coordinates = p1 as androidx.compose.ui.input.pointer.PointerInputChange
                // Only the offset held in field a of p2 reaches the observer's d.
                val offset = (p2 as i0.c_2).a
                (captured as androidx.compose.foundation.text.TextDragObserver).d(offset)
                return Unit
            }

            7 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if ((p2 as Number).toInt() and 3 == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    // This group and the one at the next startReplaceableGroup call are closed by the B0.b_2.u call after
                    // captured runs, so the order must stay paired.
                    composerImpl.startReplaceableGroup(-483455358)
                    // The column gets the bare Modifier, so materializerOf below receives an empty
                    // chain.
                    val modifier = androidx.compose.ui.Modifier
                    // DefaultColumnMeasurePolicy lays children out from the top and aligns them to
                    // the start edge, as a plain Column does.
                    val measurePolicy = androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compositeKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalMap
                    val nodeFactory = androidx.compose.ui.node.ComposeUiNode.Constructor
                    val skippableUpdate = androidx.compose.ui.layout.materializerOf(modifier)
                    // This throws unless the applier is an Applier.
                    if (composerImpl.applier !is androidx.compose.runtime.Applier<*>) {
                        androidx.compose.runtime.invalidApplier()
                        throw NullPointerException()
                    }
                    composerImpl.startReusableNode()
                    // A new node is created through nodeFactory only while inserting is true. Otherwise
                    // the existing node is reused.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    // Updater.set applies a value only when the node is new or the value differs
                    // from the last one, so unchanged passes leave the node alone.
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composerImpl).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                    androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composerImpl).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written when the node is new or when the stored
                    // hash no longer matches the current one.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        k5.d_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    // The materialized modifier is applied through SkippableUpdater before the
                    // content runs, so the node is set up before its children.
                    B0.b_2.t(0, skippableUpdate, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(composerImpl), composerImpl, 2058660585)
                    @Suppress("UNCHECKED_CAST")
                    (captured as Function3<Any?, Any?, Any?, Any?>).invoke(androidx.compose.foundation.layout.ColumnScopeInstance, composerImpl, 6)
                    B0.b_2.u(composerImpl, false, true, false, false)
                }
                return Unit
            }

            8 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if ((p2 as Number).toInt() and 3 == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The chain starts from Modifier tagged "indicatorRipple" and is padded by
                    // B4.b_2.k with the value from N.O0_2.a.
                    val modifier = androidx.compose.ui.layout.a_2.c(androidx.compose.ui.Modifier, "indicatorRipple")
                    val paddedModifier = B4.b_2.k(modifier, N.O0_2.a(composer, 5))
                    val ripple = M.s_2.a(0.0f, composer, 0, 7)
                    // The ripple from M.s_2.a is used as an indication for the captured
                    // MappedInteractionSource.
                    C.n_2.a(
                        paddedModifier.indication(captured as androidx.compose.material3.internal.MappedInteractionSource, ripple),
                        composer,
                        0
                    )
                }
                return Unit
            }

            9 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if ((p2 as Number).toInt() and 3 == 2) {
                    val composerImpl = composer as androidx.compose.runtime.ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return Unit
                    }
                }
                throw NullPointerException()
            }

            10 -> {
                val changed = p1 as Set<*>
                val snapshot = p2 as a0.g_2
                val recomposer = captured as androidx.compose.runtime.Recomposer
                var continuation: kotlinx.coroutines.CancellableContinuation<Unit>? = null
                // The filter and the call to u() both run while the lock on recomposer.c is held.
                // The continuation is resumed only after the lock is released.
                synchronized(recomposer.c) {
                    // For recomposer states ordered before Idle, the whole change set is dropped
                    // and no continuation is taken.
                    if ((recomposer.s.value as androidx.compose.runtime.Recomposer.State) >= androidx.compose.runtime.Recomposer.State.Idle) {
                        // When the set is an R.f_2, its inner scatter set b is walked slot by slot
                        // instead of through an iterator. Any other set is iterated normally.
                        if (changed is R.f_2) {
                            val scatterSet = changed.b
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The last metadata word is not walked. When the metadata array has
                            // fewer than 2 words, lastIndex is -1 and no element is visited.
                            val lastIndex = metadata.size - 2
                            // Walks the metadata groups of the scatter set to visit every occupied slot.
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // Each metadata long holds 8 one-byte slots. A group is
                                    // skipped whole when all 8 of its bytes pass the mask, so none
                                    // of its slots is read.
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // For i below lastIndex, (i - lastIndex).inv() is not
                                        // negative, so the shift gives 0 and count is 8. At i
                                        // equal to lastIndex it gives 1, so count is 7, and the
                                        // walk ends after that group.
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            // A byte below 128 (high bit clear) marks an occupied
                                            // slot.
                                            if ((slot and 0xffL) < 128L) {
                                                // The element index is group times 8 plus byte, so
                                                // group 2, byte 3 maps to element 19.
                                                val element = elements[(i shl 3) + j]
                                                // Elements that are not a0.B_2 are always recorded
                                                // in recomposer.h. An a0.B_2 element is recorded
                                                // only when h(1) returns true.
                                                if (element !is a0.B_2 || element.h(1)) {
                                                    recomposer.h.a(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (element in changed) {
                                if (element is a0.B_2 && !element.h(1)) {
                                    continue
                                }
                                recomposer.h.a(element)
                            }
                        }
                        // u() may return a continuation or null. It is resumed with Unit below,
                        // once the lock has been released.
                        continuation = recomposer.u()
                    }
                }
                continuation?.i(Unit)
                return Unit
            }

            11 -> {
                val changed = p1 as Set<*>
                val snapshot = p2 as a0.g_2
                // The same scatter-set walk as kind 10 is used, but with h(4) as the test. The
                // first element that qualifies passes the whole set, not just that element, to p,
                // and the branch then returns.
                if (changed is R.f_2) {
                    val scatterSet = changed.b
                    val elements = scatterSet.b
                    val metadata = scatterSet.a
                    val lastIndex = metadata.size - 2
                    // Walks the metadata groups of the scatter set to visit every occupied slot.
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val element = elements[(i shl 3) + j]
                                        if (element !is a0.B_2 || element.h(4)) {
                                            (captured as U7.h_2).p(changed)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = changed as Iterable<*>
                // An empty collection returns at once, without calling p.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (element in iterable) {
                    if (element is a0.B_2 && !element.h(4)) {
                        continue
                    }
                    (captured as U7.h_2).p(changed)
                    return Unit
                }
                return Unit
            }

            12 -> {
                val count = (p1 as Number).toInt()
                val element = p2 as t6.g_2
                val key = element.key
                // The element with the same key in the context held by m is the one each emitting
                // element is compared against.
                val collectElement = (captured as W7.y_2).m.get(key)
                if (key === kotlinx.coroutines.Job) {
                    val collectJob = collectElement as kotlinx.coroutines.Job?
                    var emissionParent: kotlinx.coroutines.Job? = null
                    var job = element as kotlinx.coroutines.Job?
                    while (job != null) {
                        if (job === collectJob || job !is X7.r_2) {
                            emissionParent = job
                            break
                        }
                        job = job.parent
                    }
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionParent + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString()
                        )
                    }
                    // The Job key adds 1 to the count only when the collector's context has a job.
                    return if (collectJob != null) count + 1 else count
                }
                // Any other element must be the same instance as the one in the collector's
                // context. A mismatch returns Int.MIN_VALUE, and later elements add only 1 each,
                // so the total stays far below any real count.
                return if (element !== collectElement) Int.MIN_VALUE else 1 + count
            }

            13 -> {
                val changed = p1 as Set<*>
                val snapshot = p2 as a0.g_2
                // The pending-change reference is updated by compare-and-set with retries, without
                // a lock.
                while (true) {
                    val observer = captured as a0.x_2
                    val pendingChanges = observer.b
                    val old = pendingChanges.get()
                    val updated: Collection<*>
                    // An empty reference takes the set itself. A single Set becomes a two-element
                    // list of old and new, and a List gets the new set appended. Any other value
                    // raises composeRuntimeError.
                    if (old == null) {
                        updated = changed
                    } else if (old is Set<*>) {
                        updated = listOf(*arrayOf<Set<*>>(old, changed))
                    } else {
                        if (old !is List<*>) {
                            androidx.compose.runtime.composeRuntimeError("Unexpected notification")
                            throw NullPointerException()
                        }
                        updated = old.plus(ib.a_2.V(changed))
                    }
                    do {
                        // After a failed compareAndSet, the inner loop tries again while the
                        // reference still holds old. Once the reference has changed, the outer
                        // loop rebuilds updated from the new value.
                        if (pendingChanges.compareAndSet(old, updated)) {
                            // When a0.x_2.a(observer) returns true, the notification
                            // R6.j(observer, 11) is handed to the observer's function a.
                            if (a0.x_2.a(observer)) {
                                observer.a.invoke(R6.j(observer, 11))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === old)
                }
            }

            14 -> {
                val acc = p1 as androidx.compose.ui.Modifier
                var element: androidx.compose.ui.Modifier = p2 as androidx.compose.ui.Modifier.Element
                // A c0.g_2 element is replaced by the modifier its factory e builds with the
                // captured composer. That result is then materialized, so factories nested inside
                // it are expanded too.
                if (element is c0.g_2) {
                    @Suppress("UNCHECKED_CAST")
                    val factory = element.e as Function3<androidx.compose.ui.Modifier, androidx.compose.runtime.Composer, Int, androidx.compose.ui.Modifier>
                    val composer = captured as androidx.compose.runtime.Composer
                    element = composer.materialize(factory.invoke(androidx.compose.ui.Modifier, composer, 0))
                }
                // Elements are appended after the accumulated chain. Folding padding and then a
                // c0.g_2 gives acc.then(padding).then(the materialized result).
                return acc.then(element)
            }

            15 -> {
                // Both holders must be non-null, and the captured hint is compared against each
                // holder's current value.
                val prependHint = p1!!
                val appendHint = p2!!
                val hint = captured as androidx.paging.ViewportHint
                // The prepend and append checks are independent, so the hint can replace the value
                // in one holder, both or neither.
                if (hint.shouldPrioritizeOver(prependHint.hintFlowValue, androidx.paging.LoadType.PREPEND)) {
                    prependHint.hintFlowValue = hint
                }
                if (hint.shouldPrioritizeOver(appendHint.hintFlowValue, androidx.paging.LoadType.APPEND)) {
                    appendHint.hintFlowValue = hint
                }
                return Unit
            }

            16 -> {
                val from = p1 as Place?
                val to = p2 as Place?
                val fragment = captured as ValraFenFragment
                // Null places are stored as they are.
                fragment.fromPlace = from
                fragment.toPlace = to
                return Unit
            }

            17 -> {
                val from = p1 as Place?
                val to = p2 as Place?
                val fragment = captured as TravelResultsFragment
                // A null place throws before fetchTravels runs. A null from throws before either
                // field is changed.
                fragment.currentSearch.fromPlace = from!!
                fragment.currentSearch.toPlace = to!!
                // Both places are set before the fetch, so it searches with the new pair.
                fragment.fetchTravels()
                return Unit
            }

            18 -> {
                val oldExpandable = p1 as Expandable
                val newExpandable = p2 as Expandable
                val adapter = captured as TravelStagesAdapter
                // An item that is not found in the list changes nothing and logs no analytics
                // event.
                val index = adapter.items.indexOf(oldExpandable)
                if (index >= 0) {
                    val context = adapter.context
                    val label = context.getString(2131952988)
                    Analytics.logEvent(context, label, adapter.traceId)
                    val items = adapter.items
                    var children = newExpandable.intermediates
                    val state = newExpandable.state
                    // In the COLLAPSED state, the intermediates are found by the position of the
                    // first one and removed. a_3.f receives the start and count, so a first child
                    // at 4 with 3 children gives f(4, 3).
                    if (state == ExpandState.COLLAPSED) {
                        val firstChildIndex = items.indexOf(children.first())
                        if (firstChildIndex != -1) {
                            items.removeAll(children)
                            val size = children.size
                            adapter.a_3.f(firstChildIndex, size)
                        }
                    }
                    // Ordinal 0 inserts nothing, and ordinal 1 inserts the intermediates right
                    // after the item. Any other ordinal throws.
                    when (state.ordinal) {
                        0 -> children = emptyList()
                        1 -> {}
                        else -> throw NoWhenBranchMatchedException()
                    }
                    adapter.insertItems(1 + index, children)
                    // The new expandable replaces the old one at the same index, and adapter.e is
                    // then called with that index.
                    items.set(index, newExpandable)
                    adapter.e(index)
                }
                return Unit
            }

            else -> {
                val holder = p1 as RecyclerView.ViewHolder
                val isBike = p2 as Boolean
                val adapter = captured as WalkAndBikeAdapter
                // The row's item is looked up by holder.d() and must be a CombinedProposal.
                val item = adapter.items.get(holder.d()) as WalkAndBikeItem
                val itemView = holder.b
                val context = itemView.context
                val traceId = adapter.traceId
                val tripPattern: TripPattern
                // A different analytics label is logged for bike and for walk, and the matching
                // trip pattern is taken.
                if (isBike) {
                    val eventContext = itemView.context
                    val label = itemView.context.getString(2131952029)
                    Analytics.logEvent(eventContext, label, traceId)
                    tripPattern = item.bike.tripPattern
                } else {
                    val eventContext = itemView.context
                    val label = itemView.context.getString(2131952046)
                    Analytics.logEvent(eventContext, label, traceId)
                    tripPattern = item.walk.tripPattern
                }
                // copy changes only tripPattern in the new search; the adapter's travelSearch
                // keeps its original trip pattern.
                val search = adapter.travelSearch.copy(tripPattern = tripPattern)
                // The view's context must be non-null. The stages screen is opened with the new
                // search and the adapter's traceId.
                context!!.startActivity(TravelStagesIntentFactory.createIntent(context, search, traceId))
                return Unit
            }
        }
    }
}
