/*
 * Each test hosts its content in a ComposeView inside a Robolectric activity through show. show
 * returns a reader that idles the main looper and collects every Text string, editable text and
 * content description of the unmerged semantics tree. Tests that change snapshot state or LiveData
 * after a read call the reader again, so recomposition is checked as well as the first
 * composition. compiled casts an ordinary composable lambda to the two-argument function type the
 * adapters take. Where the tree tells nothing, values are captured from inside the composition:
 * locals, an effect log, measured sizes and a text layout result.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package N

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.countrycode.ui.EmptyStateContent
import app.countrycode.ui.SpacerItemContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import no.calvadex.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the compiled-form adapters the way the app's compiled callers do (the composer passed by
 * hand, with their changed and default words) inside a real composition, and reads the result
 * back from the semantics tree.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompiledComposeAdapterTest {
    /**
     * Walks depth first, each node's own strings before its children's. In the unmerged tree a
     * Text's string sits only on its own node, so a text shown once is listed once.
     */
    private fun texts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
        // The edit: prefix tells a text field's value apart from a plain Text with the same
        // string.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add("edit:" + it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out.add(it) }
        node.children.forEach { texts(it, out) }
    }

    /**
     * The content is set before the view is attached, so composition starts when the activity
     * takes the view at 400 by 800 pixels. Idling the looper lets that first pass run before show
     * returns.
     */
    private fun show(content: @Composable () -> Unit): Pair<ComposeView, () -> List<String>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        view.setContent(content)
        activity.setContentView(view, ViewGroup.LayoutParams(400, 800))
        shadowOf(Looper.getMainLooper()).idle()
        // The reader idles again on each call, so state changed since the last read is recomposed
        // before the walk. The ComposeView's first child is expected to be the root that owns the
        // semantics.
        return view to {
            shadowOf(Looper.getMainLooper()).idle()
            val found = mutableListOf<String>()
            texts((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode, found)
            found
        }
    }

    /** A composable lambda in the compiled form callers hand over. */
    @Suppress("UNCHECKED_CAST")
    private fun compiled(content: @Composable () -> Unit) = content as Function2<Any?, Any?, Any?>

    @Test
    fun textAndIconShowAndFollowState() {
        val label = mutableStateOf("Hello")
        val (_, read) = show {
            val composer = currentComposer
            // As InfoButtonLambda calls Text: only the text and the style are given.
            y1_2.b(
                label.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 0, 0, 65532 or 65536
            )
            // As ScreenContent calls painterResource and Icon: modifier and tint take defaults.
            b0_2.a(B4.b_2.I(R.drawable.ic_trip, composer, 0), "trip", null, 0L, composer, 56, 12)
        }
        assertTrue(read().toString(), read().containsAll(listOf("Hello", "trip")))
        label.value = "Bye"
        // Requiring that Hello is gone shows that the text was replaced on recomposition rather
        // than added beside it.
        assertTrue(read().toString(), read().contains("Bye") && !read().contains("Hello"))
    }

    @Test
    fun providersPassTheirValueToCompiledContent() {
        var seenSize = 0f
        var seenStyle = 0f
        val (_, read) = show {
            val composer = currentComposer
            // The style handed to y1_2.a is expected to be current inside its content (31 sp), and
            // the value provided through P.c_2.a is expected inside the second content (23 sp).
            y1_2.a(TextStyle(fontSize = 31.sp), compiled { seenStyle = LocalTextStyle.current.fontSize.value }, composer, 0)
            P.c_2.a(
                LocalTextStyle.provides(TextStyle(fontSize = 23.sp)),
                compiled {
                    seenSize = LocalTextStyle.current.fontSize.value
                    Text("provided")
                },
                composer,
                56
            )
        }
        assertTrue(read().contains("provided"))
        assertEquals(31f, seenStyle)
        assertEquals(23f, seenSize)
    }

    @Test
    fun effectsRunAndDispose() {
        val shown = mutableStateOf(true)
        val log = mutableListOf<String>()
        show {
            val composer = currentComposer
            if (shown.value) {
                // The state from P.c_2.P is expected to hold "updated" by the time the effect
                // first runs, as the "start updated" log entry checks.
                val state = P.c_2.P("updated", composer)
                val effect: (DisposableEffectScope) -> DisposableEffectResult = { scope ->
                    log.add("start " + state.value)
                    scope.onDispose { log.add("dispose") }
                }
                P.c_2.c("key", effect, composer)
                P.c_2.g({ log.add("side") }, composer)
                assertTrue(P.c_2.O(composer) != null)
            }
        }
        assertTrue(log.toString(), log.containsAll(listOf("start updated", "side")))
        // Hiding the block drops the effect on the next recomposition, which the idle below runs;
        // its onDispose should then have logged.
        shown.value = false
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(log.toString(), log.contains("dispose"))
    }

    @Test
    fun textFieldsAndColorsAndShapes() {
        // The LiveData holds a value before composition starts, and the test expects that value on
        // the first read, not the empty list passed beside it.
        val live = MutableLiveData(listOf("first"))
        var observed: Any? = null
        var shapeSeen: Any? = null
        val (_, read) = show {
            val composer = currentComposer
            // As ViewExtensions.CodeDigitField calls TextField, with the colors of w0_2.d.
            val scheme = LocalColorScheme.current
            C0_2.a(
                "7", {}, null, false, false, TextStyle.Default, null, null, null, null, null, null, null, false, null,
                KeyboardOptions.Default, null, true, 1, 0, null, null, w0_2.d(scheme, composer), composer,
                0, 113442816, 0, 1671128 or (1 shl 21)
            )
            // As ContextUtils calls OutlinedTextField, with the colors of g1_2.d.
            val transparent = Color.Transparent.value.toLong()
            p1_2.a(
                "outlined", {}, null, true, false, TextStyle.Default, compiled { Text("label") }, null, null, null,
                null, null, null, false, null, KeyboardOptions.Default, null, true, 1, 0, null, null,
                g1_2.d(transparent, transparent, transparent, 0L, 0L, 0L, 0L, composer, 2147460687),
                composer, 0, 0, 0, 531456 or (1 shl 16) or (1 shl 14) or (1 shl 21)
            )
            shapeSeen = O0_2.a(composer, 5)
            observed = Ib.l_2.F(live, emptyList<String>(), composer, 56).value
        }
        val found = read()
        assertTrue(found.toString(), found.containsAll(listOf("edit:7", "edit:outlined", "label")))
        assertEquals(androidx.compose.foundation.shape.CircleShape, shapeSeen)
        assertEquals(listOf("first"), observed)
        // observed is written only during composition, so it changes only once the read() below
        // idles the looper and recomposition runs.
        live.value = listOf("second")
        read()
        assertEquals(listOf("second"), observed)
    }

    @Test
    fun countryCodeEmptyStateAndSpacerRender() {
        var spacerHeight = -1
        var expectedHeight = 0
        val (view, read) = show {
            EmptyStateContent.INSTANCE.invoke(currentComposer, 0)
            // This is 56 dp turned into pixels with the composition's density, so it compares
            // directly with the measured height.
            expectedHeight = with(LocalDensity.current) { 56.dp.roundToPx() }
            LazyColumn {
                item {
                    // The wrapping Box reports the spacer's height, since a Box without a size
                    // modifier takes its child's size.
                    Box(Modifier.onSizeChanged { spacerHeight = it.height }) {
                        SpacerItemContent.INSTANCE.invoke(this@item, currentComposer, 0)
                    }
                }
            }
        }
        // This is the string resource the empty state is expected to show exactly once in the
        // tree.
        val text = view.context.getString(2131951698)
        assertTrue(read().toString(), read().count { it == text } == 1)
        assertEquals(expectedHeight, spacerHeight)
    }

    @Test
    fun lazyItemShowsUnderItsKey() {
        val provider = object : LazyLayoutItemProvider {
            override val itemCount = 2

            @Composable
            override fun Item(index: Int, key: Any) {
                Text("item $index $key")
            }
        }
        val (_, read) = show {
            val holder = rememberSaveableStateHolder()
            // As PurchaseComposeLambda calls it: provider, state holder, index, key.
            Ib.l_2.g(provider, holder, 1, "k1", currentComposer, 0)
        }
        // The text carries both the index and the key, so it checks that Ib.l_2.g composes the
        // given index under the given key.
        assertTrue(read().toString(), read().contains("item 1 k1"))
    }

    @Test
    fun packedTextArgumentsComeBackToTheirTypes() {
        // This is set by the callback passed among the arguments, so the style and options that
        // the text was laid out with can be read after composition.
        var layout: androidx.compose.ui.text.TextLayoutResult? = null
        // Bit i of the last word marks argument i as defaulted. Arguments 0, 2, 3, 11, 12, 13 and
        // 15 (the text, packed color and font size, 2, true, 1 and the callback) count as given.
        show {
            // Color, font size and overflow given packed; only modifier and the rest defaulted.
            y1_2.b(
                "Packed", null, Color.Red.value.toLong(), 19.sp.packedValue, null, null, null, 0L, null, null, 0L, 2,
                true, 1, 0, { result: androidx.compose.ui.text.TextLayoutResult -> layout = result }, null, currentComposer,
                0, 0, listOf(1, 4, 5, 6, 7, 8, 9, 10, 14, 16).sumOf { 1 shl it }
            )
        }
        val style = layout!!.layoutInput.style
        assertEquals(19.sp, style.fontSize)
        assertEquals(Color.Red, style.color)
        // The plain ints in the argument list are expected to come back as a TextOverflow and a
        // line limit.
        assertEquals(androidx.compose.ui.text.style.TextOverflow.Ellipsis, layout!!.layoutInput.overflow)
        assertEquals(1, layout!!.layoutInput.maxLines)
    }
}
