/*
 * Draws one of two kinds of country code screen content, chosen by index, as a three-argument
 * composable lambda whose second argument is the Composer and third the changed flags. Index 0
 * draws the selected country as one row through PeriodParser.countryRow, with a remembered click
 * callback, and draws nothing in all other cases. Any other index builds a row node that holds a
 * tinted icon and a column node with a title text and a body text. arg0, arg1 and arg2 mean
 * different things per index, so callers must pass the types each branch casts to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.countrycode.ui

import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import callbacks.PairCallback
import app.data2.ImportLock
import composition.CompositionHelpers
import countries.Country
import countries.CountryList
import graphics.BlendColorFilter
import graphics.BlendFilterFactory
import graphics.ComposeColor
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnLayout
import layout.RowLayout
import measure.ContentScales
import measure.Layouts
import node.LayoutHelpers
import node.NodeSetters
import app.concurrency.IconLoader
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import runtime.SlotMarker
import runtime.invalidApplier
import runtime.updateNode
import runtime.currentCompositionLocalMap
import screens.PeriodParser
import ui.Alignments
import androidx.compose.ui.Modifier
import app.context.AppUtils
import widgets.TextComposables

/**
 * Index 0 shows the selected country when the filtered list is empty;
 * any other index draws a card row with an icon, a title and a body text.
 */
public class CountryCodeCardContent(
    @JvmField public val arg0: Any?,
    @JvmField public val arg1: Any?,
    @JvmField public val arg2: Any?,
    @JvmField public val index: Int
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Index 0 casts the constructor arguments to a Country?, a CountryList and a Function1;
        // the other branch casts them to a Modifier and two Strings. A value of the wrong type
        // throws ClassCastException.
        when (index) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The content is skipped only when the masked flags equal 16 and the composer is
                // skipping. For example, changed = 16 gives 16 and 0x51 = 16, so it may skip,
                // while changed = 17 gives 17 and always recomposes.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // If the country is null, or the filtered list holds any country, this branch
                    // emits nothing.
                    val country: Country? = arg0 as Country?
                    if (country != null && (arg1 as CountryList).countries.isEmpty()) {
                        val impl = composer as ComposerImpl
                        impl.startReplaceableGroup(-577579111)
                        val onCountrySelected = arg2 as Function1<Country?, Unit>
                        // Uses the non-short-circuit or, so both changed checks run and record
                        // their slots on every pass. The callback is rebuilt when the callback
                        // instance or the country differs.
                        val invalid = impl.changedInstance(onCountrySelected) or impl.changed(country)
                        var remembered = impl.rememberedValue()
                        if (invalid || remembered === SlotMarker.EMPTY) {
                            // The row receives this PairCallback, built from onCountrySelected and
                            // country, as its click handler, not onCountrySelected itself.
                            remembered = PairCallback(18, onCountrySelected, country)
                            impl.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function1<Country?, Unit>
                        impl.endReplaceableGroup()
                        PeriodParser.countryRow(country, onClick, impl, 0)
                    }
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val fill = c_2.a
                    // The caller's Modifier from arg0 is chained with c_2.a and then passed to
                    // a_2.b with a resource color and a rectangle shape. The result feeds the row
                    // node's materializer.
                    val rowModifier = a_2.b((arg0 as Modifier).then(fill), ImportLock.color(composer, 2131099689),
                        ComposeColor.rectangleShape)
                    val verticalAlignment = Alignments.rowAlignment
                    val arrangement = Arrangements.rowArrangement
                    val impl = composer as ComposerImpl
                    // Row layout node
                    impl.startReplaceableGroup(693286680)
                    // The measure policy is made before the node is started, so it can be written
                    // into the node through setMeasurePolicy once the node is created or reused.
                    val rowPolicy = RowLayout.measurePolicy(arrangement, verticalAlignment, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val rowKeyHash = impl.compoundKeyHash
                    val rowLocals = impl.currentCompositionLocalMap()
                    val nodeFactory = NodeSetters.factory
                    val rowContent = Layouts.materializerOf(rowModifier)
                    // If the applier is not an Applier, invalidApplier is called and a
                    // NullPointerException is thrown before any node is started. The same result
                    // later guards the column node.
                    val hasApplier = impl.applier is Applier
                    if (!hasApplier) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    // On insertion a new node is made from NodeSetters.factory; on recomposition
                    // the node already at this position is reused.
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    updateNode(setMeasurePolicy, impl, rowPolicy)
                    val setLocals = NodeSetters.setLocals
                    updateNode(setLocals, impl, rowLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only on insertion or when the remembered value
                    // differs from the current hash, so an unchanged node skips the write.
                    if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                        CompositionHelpers.updateCompositeKey(rowKeyHash, impl, rowKeyHash, setKeyHash)
                    }
                    // Applies the materializer built from rowModifier through a SkippableUpdater
                    // before the row's children, the icon and the column, are composed.
                    LayoutHelpers.emitContent(0, rowContent, SkippableUpdater(impl), impl, 2058660585)
                    val painter = IconLoader.load(2131230850, impl, 6)
                    val contentScale = ContentScales.DEFAULT
                    val tint: Long = ImportLock.color(impl, 2131100582)
                    // On SDK 29 and above, the platform filter comes from BlendFilterFactory.
                    // Below that, a PorterDuffColorFilter is built from the same tint converted to
                    // ARGB and mode 5, so both paths use one tint.
                    val colorFilter = BlendColorFilter(tint, 5,
                        if (Build.VERSION.SDK_INT >= 29) BlendFilterFactory.INSTANCE.create(tint, 5)
                        else PorterDuffColorFilter(ComposeColor.toArgb(tint), ComposeColor.toPorterDuffMode(5)))
                    val empty = Modifier
                    val iconPadding = 16f
                    val noPadding = 0f
                    // The icon gets an empty content description and, through b_2.j, the values
                    // 16, 16, 0 and 16 from iconPadding and noPadding.
                    AppUtils.IconImage(
                        painter,
                        "",
                        b_2.j(empty, iconPadding, iconPadding, noPadding, iconPadding),
                        null,
                        contentScale,
                        0.0f,
                        colorFilter,
                        impl,
                        25016,
                        40)
                    val textPadding = 8f
                    // The column gets 8 for all four values through b_2.j. The title uses 0 as its
                    // fourth value and the body uses 0 as its second.
                    val columnModifier = b_2.j(empty, textPadding, textPadding, textPadding, textPadding)
                    // Column layout node for the texts
                    impl.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnLayout.measurePolicy(Arrangements.columnArrangement, Alignments.columnAlignment, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val columnKeyHash = impl.compoundKeyHash
                    val columnLocals = impl.currentCompositionLocalMap()
                    val columnContent = Layouts.materializerOf(columnModifier)
                    if (!hasApplier) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    updateNode(setMeasurePolicy, impl, columnPolicy)
                    updateNode(setLocals, impl, columnLocals)
                    if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                        CompositionHelpers.updateCompositeKey(columnKeyHash, impl, columnKeyHash, setKeyHash)
                    }
                    LayoutHelpers.emitContent(0, columnContent, SkippableUpdater(impl), impl, 2058660585)
                    // arg1 must be a String, and so must arg2 below; null or another type fails
                    // the cast.
                    TextComposables.title(arg1 as String, b_2.j(empty, textPadding, textPadding, textPadding, noPadding), impl, 48, 0)
                    TextComposables.body(arg2 as String, b_2.j(empty, textPadding, noPadding, textPadding, textPadding), 0L, impl, 48, 4)
                    // Called once for the column node and once for the row node, in the reverse of
                    // the order in which the two nodes were started.
                    LayoutHelpers.endNode(impl, false, true, false, false)
                    LayoutHelpers.endNode(impl, false, true, false, false)
                }
                return Unit
            }
        }
    }
}
