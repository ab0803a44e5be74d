/*
 * Bundles fourteen two-argument lambda bodies in one class; funcId picks the body, and first and
 * second carry its captured values, cast in each case to the type that body needs. Most bodies
 * take a Composer and an integer of changed flags and emit Compose groups or layout nodes: a
 * lazy-list item, a saveable-state scope, button and navigation bar rows, a navigation indicator,
 * a popup and a conditional reusable group. The others handle pointer positions, scroll deltas,
 * paging hints, swiped purchases and a descriptor equality test. Body 4 uses the two reflective
 * helpers below.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.misc

import androidx.compose.ui.materialize
import A.G0_2
import androidx.compose.foundation.gestures.ScrollScope
import N.y1_2
import androidx.compose.material3.Typography
import app.lambdas.hintFlowValue
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import logging.Logger as AppLogger
import app.ui2.LogFlags
import no.calvadex.mobile.activity.fragment.ListPurchasesFragment
import app.ticket2.TicketDetails as PurchaseItem
import app.ticket.list.PurchaseAdapter as PurchaseListHolder
import swipe.SwipeOptions
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.windowInsetsPadding
import no.calvadex.mobile.activity.fragment.getFragmentTraceId

/**
 * A funcId that does not match the types of first and second fails with a ClassCastException only
 * when invoke runs, not at construction.
 */
class PurchaseComposeLambda(
    val funcId: Int,
    val first: Any?,
    val second: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // funcId selects which of the grouped lambda bodies runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.funcId) {
            // Body 0: p2 carries a packed position in its field a; after the pointer change goes
            // to ib.j.c, that position is stored in the LongRef shared through second.
            0 -> {
                val pointer = p1 as androidx.compose.ui.input.pointer.PointerInputChange
                val position = (p2 as i0.c_2).a
                ib.j.c(this.first as w0.b_2, pointer)
                pointer.a()
                (this.second as Ref.LongRef).element = position
                return Unit
            }
            // Body 1 turns absolute values into relative scrolls: first keeps the total scrolled
            // so far, each call asks for the distance from that total to p1, and the total grows
            // only by what scrollBy consumed.
            1 -> {
                val floatValue = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val total = this.first as Ref.FloatRef
                val previous = total.element
                // With a total of 10 and p1 of 25 it scrolls by 15; if 12 is consumed the total
                // becomes 22, so the next call also asks for the 3 left over.
                total.element = (this.second as ScrollScope).scrollBy(floatValue - previous) + previous
                return Unit
            }
            2 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                // The body is skipped only when the composer is skipping and the flags masked by
                // 11 equal 2: 6 qualifies (6 and 11 is 2), 7 gives 3 and 14 gives 10, so both
                // compose.
                if ((intValue and 11) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val lazyContent = this.first as E.n_2
                val itemProvider = lazyContent.b.invoke() as androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
                val holder = this.second as E.m_2
                var index = holder.c
                val itemCount = itemProvider.itemCount
                val key = holder.a
                // the cached index is only trusted while it still points at the same key
                if (index >= itemCount || itemProvider.getKey(index) != key) {
                    // A key no longer in the provider gives -1, and holder.c keeps its old index.
                    // For example, a cached index 5 with only 3 items falls back to getIndex; if
                    // the key now sits at 1, holder.c becomes 1.
                    index = itemProvider.getIndex(key)
                    if (index != -1) {
                        holder.c = index
                    }
                }
                val present = index != -1
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                // The reusable group is keyed by presence, so a switch between present and absent
                // changes the group, and an absent item's content is deactivated rather than
                // emitted.
                composer2.startReusableGroup(207, present)
                val changed = composer2.changed(present)
                if (present) {
                    Ib.l_2.g(itemProvider, lazyContent.a, index, holder.a, composer2, 0)
                } else {
                    composer2.deactivateToEndGroup(changed)
                }
                composer2.endReusableGroup()
                P.c_2.c(key, DispatchingLambda(holder, 12), composer2)
                return Unit
            }
            3 -> {
                // Body 3 measures: p2's packed constraints are boxed again as Constraints and
                // passed, together with an item scope built from first and the subcompose scope,
                // to the measure function in second, whose result is returned.
                val scope = p1 as androidx.compose.ui.layout.SubcomposeMeasureScope
                val constraints = (p2 as androidx.compose.ui.unit.Constraints).a
                val itemScope = E.s_2(this.first as E.n_2, scope)
                val boxedConstraints = androidx.compose.ui.unit.Constraints(constraints)
                return (this.second as Function2<Any?, Any?, Any?>).invoke(itemScope, boxedConstraints) as androidx.compose.ui.layout.MeasureResult?
            }
            4 -> {
                // Body 4 obtains a saveable-state holder from a.a_2.T, given no inputs and the
                // library's holder saver. It then publishes the holder through h.b and runs the
                // content in second with h.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 11) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                composer2.startReplaceGroup(-796080049)
                val saveableHolder = a.a_2.T(arrayOf<Any>(), stateHolderSaver, Z.h_2.e, composer2, 3072, 4) as androidx.compose.runtime.saveable.SaveableStateHolder
                // Set again on each composition, through reflection, so the holder takes the
                // registry current at this pass rather than the one present when it was created.
                saveableHolder.parentRegistry = composer2.consume(Z.l_2.a) as Z.j
                composer2.endReplaceableGroup()
                val h = this.first as E.H_2
                h.b.value = saveableHolder
                (this.second as Function3<Any?, Any?, Any?, Any?>).invoke(h, composer, 8)
                return Unit
            }
            5 -> {
                // Body 5 emits a row at least the button's minimum width and height, padded by
                // first and centred both ways, then runs the content in second inside it with
                // RowScopeInstance and flags 6.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val rowModifier = androidx.compose.foundation.layout.b_2.f(
                    androidx.compose.foundation.layout.c_2.a(androidx.compose.ui.Modifier, androidx.compose.material3.ButtonDefaults.MinWidth, androidx.compose.material3.ButtonDefaults.MinHeight),
                    this.first as androidx.compose.foundation.layout.PaddingValues
                )
                val arrangement = androidx.compose.foundation.layout.Arrangement.Center
                val alignment = androidx.compose.ui.Alignment.CenterVertically
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                composer2.startReplaceableGroup(693286680)
                val measurePolicy = androidx.compose.foundation.layout.RowMeasurePolicy(arrangement, alignment)
                composer2.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composer2.compoundKeyHash
                val localMap = composer2.currentCompositionLocalMap
                val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                val skippableContent = androidx.compose.ui.layout.materializerOf(rowModifier)
                // A composer whose applier is not an Applier stops here with an exception, before
                // any node is touched.
                if (composer2.applier !is androidx.compose.runtime.Applier<*>) {
                    androidx.compose.runtime.invalidApplier()
                    throw NullPointerException()
                }
                composer2.startReusableNode()
                // A node is created only while inserting; on recomposition the existing node is
                // reused and only updated by the setters below.
                if (composer2.inserting) {
                    composer2.createNode(factory)
                } else {
                    composer2.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written when the node is new or when the remembered
                // value differs from it, so an unchanged hash causes no write.
                if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash) {
                    k5.d_2.s(compositeKeyHash, composer2, compositeKeyHash, setKeyHash)
                }
                B0.b_2.t(0, skippableContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(composer2), composer2, 2058660585)
                (this.second as Function3<Any?, Any?, Any?, Any?>).invoke(androidx.compose.foundation.layout.RowScopeInstance, composer2, 6)
                B0.b_2.u(composer2, false, true, false, false)
                return Unit
            }
            6 -> {
                // Body 6 passes Typography field j and the content in second to y1_2.a.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                y1_2.a((this.first as Typography).j, this.second as Function2<Any?, Any?, Any?>, composer, 0)
                return Unit
            }
            7 -> {
                // Body 7 builds the navigation bar row: padding by the window insets in first,
                // c_2.b with the container height from NavigationBarTokens, a semantics block,
                // items spaced by the item horizontal padding and centred vertically, then second
                // runs inside that row.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val fill: androidx.compose.ui.Modifier = androidx.compose.foundation.layout.c_2.a
                C.q0_2.a
                val rowModifier = (androidx.compose.foundation.layout.c_2.b(
                        fill.windowInsetsPadding(this.first as androidx.compose.foundation.layout.WindowInsets),
                        androidx.compose.material3.tokens.NavigationBarTokens.ContainerHeight,
                        1
                    )).semantics(false, G.a_2.b)
                androidx.compose.foundation.layout.Arrangement.Start
                val spacing = androidx.compose.material3.NavigationBarItemHorizontalPadding
                val arrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(spacing)
                val alignment = androidx.compose.ui.Alignment.CenterVertically
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                composer2.startReplaceableGroup(693286680)
                val measurePolicy = androidx.compose.foundation.layout.RowMeasurePolicy(arrangement, alignment)
                composer2.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composer2.compoundKeyHash
                val localMap = composer2.currentCompositionLocalMap
                val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                val skippableContent = androidx.compose.ui.layout.materializerOf(rowModifier)
                // The node setup from here on matches body 5 step by step, with this body's
                // measure policy and modifier.
                if (composer2.applier !is androidx.compose.runtime.Applier<*>) {
                    androidx.compose.runtime.invalidApplier()
                    throw NullPointerException()
                }
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(factory)
                } else {
                    composer2.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash) {
                    k5.d_2.s(compositeKeyHash, composer2, compositeKeyHash, setKeyHash)
                }
                B0.b_2.t(0, skippableContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(composer2), composer2, 2058660585)
                (this.second as Function3<Any?, Any?, Any?, Any?>).invoke(androidx.compose.foundation.layout.RowScopeInstance, composer2, 6)
                B0.b_2.u(composer2, false, true, false, false)
                return Unit
            }
            8 -> {
                // Body 8 draws the selected indicator: a modifier tagged "indicator" gets a layer
                // block built from the state in first, then is combined with the selected
                // indicator color from second and N.O0_2.a before C.n_2.a emits it.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val indicatorModifier = androidx.compose.ui.layout.a_2.c(androidx.compose.ui.Modifier, "indicator")
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                composer2.startReplaceableGroup(1844203561)
                val state = this.first as androidx.compose.runtime.State<*>
                val changed = composer2.changed(state)
                var cached = composer2.rememberedValue()
                // Composer.Empty marks a slot never written, so the first composition always
                // creates the block even when changed is false; afterwards it is rebuilt only when
                // a different state object arrives.
                if (changed || cached === androidx.compose.runtime.Composer.Empty) {
                    cached = G0_2(state, 2)
                    composer2.updateRememberedValue(cached)
                }
                val layerBlock = cached as Function1<*, *>
                composer2.endReplaceableGroup()
                val layeredModifier = androidx.compose.ui.graphics.a_2.a(indicatorModifier, layerBlock)
                val color = (this.second as androidx.compose.material3.NavigationBarItemColors).selectedIndicatorColor
                androidx.compose.material3.tokens.NavigationBarTokens
                C.n_2.a(
                    androidx.compose.foundation.a_2.b(layeredModifier, color, N.O0_2.a(composer2, 5)),
                    composer2,
                    0
                )
                return Unit
            }
            9 -> {
                // Body 9 emits the popup's layout node: semantics, a remembered b1.h_2 for the
                // popup passed to a_2.e, and v8.a_2.d given 1.0 when the popup can calculate its
                // position and 0.0 otherwise.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val semanticsModifier = androidx.compose.ui.Modifier.semantics(false, b1.b_2.m)
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                val popup = this.first as b1.t_2
                val changed = composer2.changedInstance(popup)
                var cached = composer2.rememberedValue()
                // changedInstance compares by identity, so the block is rebuilt for a different
                // popup instance even when it equals the previous one.
                if (changed || cached === androidx.compose.runtime.Composer.Empty) {
                    cached = b1.h_2(popup, 1)
                    composer2.updateRememberedValue(cached)
                }
                val popupModifier = v8.a_2.d(
                    androidx.compose.ui.layout.a_2.e(semanticsModifier, cached as Function1<*, *>),
                    if (popup.canCalculatePosition) 1.0f else 0.0f
                )
                // The content lambda is created under key 606497925 from the State in second.
                val content = composables.ComposableLambdas.create(606497925, composer2, C9.c_2(this.second as androidx.compose.runtime.State<*>, 3))
                val measurePolicy = b1.d_2.c
                val compositeKeyHash = composer2.compoundKeyHash
                val localMap = composer2.currentCompositionLocalMap
                val materialized = composer2.materialize(popupModifier)
                val factory = androidx.compose.ui.node.ComposeUiNode.Constructor
                if (composer2.applier !is androidx.compose.runtime.Applier<*>) {
                    androidx.compose.runtime.invalidApplier()
                    throw NullPointerException()
                }
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(factory)
                } else {
                    composer2.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash) {
                    k5.d_2.s(compositeKeyHash, composer2, compositeKeyHash, setKeyHash)
                }
                // Unlike bodies 5 and 7, the modifier is materialized before the node is set up
                // and applied after the key hash, and the content runs directly before endNode
                // closes the node.
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(composer2).set(materialized, androidx.compose.ui.node.ComposeUiNode.SetModifier)
                content.invoke(composer2, 6)
                composer2.endNode()
                return Unit
            }
            10 -> {
                // Body 10 writes the hint in second to p1 when first is PREPEND and to p2 for any
                // other load type, REFRESH included; a null p1 or p2 throws before the check,
                // while a null hint is stored as it is.
                val prependHint = p1!!
                val appendHint = p2!!
                val prepend = androidx.paging.LoadType.PREPEND
                val loadType = this.first as androidx.paging.LoadType
                val viewportHint = this.second as androidx.paging.ViewportHint?
                if (loadType == prepend) {
                    prependHint.hintFlowValue = viewportHint
                } else {
                    appendHint.hintFlowValue = viewportHint
                }
                return Unit
            }
            11 -> {
                // Body 11 handles a purchase swiped at index p2: only DELETE is acted on, by
                // calling epoxyController.f with that index and 1 and then deleting the purchase
                // with an undo offer; any other swipe option is only logged as an error.
                val purchaseSwiped = p1 as PurchaseItem
                val intValue = (p2 as Number).toInt()
                val swipeOptions = purchaseSwiped.swipeOptions
                val listPurchasesFragment = this.second as ListPurchasesFragment
                when (swipeOptions) {
                    SwipeOptions.DELETE -> {
                        (this.first as PurchaseListHolder).epoxyController.f(intValue, 1)
                        listPurchasesFragment.deleteSuggestionsAndShowUndo(listOf(purchaseSwiped))
                    }
                    else -> {
                        LogFlags.enabled
                        val tag = ListPurchasesFragment.TAG
                        AppLogger.error(
                            tag,
                            "Invalid purchase swiped: " + purchaseSwiped.swipeOptions,
                            listPurchasesFragment.getFragmentTraceId(),
                            true
                        )
                    }
                }
                return Unit
            }
            12 -> {
                // Body 12 returns a Boolean, not Unit: true only when p1 equals first and p2
                // equals second, checked in that order, so a swapped pair gives false.
                val j1 = p1 as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
                val j2 = p2 as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
                if (j1 != this.first as kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor || j2 != this.second as kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor) return false
                return true
            }
            else -> {
                // Every funcId from 13 up, and any negative one, lands here: a reusable group
                // keyed by the Boolean in first.f composes second while it is true and deactivates
                // it while it is false.
                val composer = p1 as androidx.compose.runtime.Composer
                val intValue = (p2 as Number).toInt()
                if ((intValue and 3) == 2 && (composer as androidx.compose.runtime.ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val state = (this.first as z0.t_2).f.value as Boolean
                val composer2 = composer as androidx.compose.runtime.ComposerImpl
                composer2.startReusableGroup(207, state)
                val changed = composer2.changed(state)
                composer2.startReplaceGroup(-869707859)
                if (state) {
                    (this.second as Function2<Any?, Any?, Any?>).invoke(composer2, 0)
                } else {
                    composer2.deactivateToEndGroup(changed)
                }
                composer2.endReplaceableGroup()
                composer2.endReusableGroup()
                return Unit
            }
        }
    }
}

/**
 * The registry a saveable-state holder (of the library's private SaveableStateHolderImpl class)
 * hands the values to that belong to none of its keys.
 */
private var androidx.compose.runtime.saveable.SaveableStateHolder.parentRegistry: Z.j?
    get() = javaClass.getDeclaredMethod("getParentSaveableStateRegistry").apply { isAccessible = true }
        .invoke(this) as Z.j?
    set(value) {
        // The setter is looked up by reflection on the holder's runtime class on each write; a
        // holder of a class without that method throws NoSuchMethodException.
        javaClass.getDeclaredMethod("setParentSaveableStateRegistry", Z.j::class.java)
            .apply { isAccessible = true }.invoke(this, value)
    }

/** The saver of the library's saveable-state holders: it saves the states their keys left behind. */
private val stateHolderSaver: androidx.compose.runtime.saveable.Saver<*, *>
    get() = Class.forName("androidx.compose.runtime.saveable.SaveableStateHolderImpl").getDeclaredField("Saver")
        .apply { isAccessible = true }.get(null) as androidx.compose.runtime.saveable.Saver<*, *>
