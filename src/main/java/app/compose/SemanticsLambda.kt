/*
 * Ten shared single-argument callbacks chosen by index. Indexes 0, 1, 2, 3, 5 and 7 turn on
 * testTagsAsResourceId for a semantics receiver, which exposes test tags as view resource ids to
 * UI automation. Indexes 4, 6 and 8 accept a Boolean or FocusState and ignore it, and the last
 * builds a styled TextView from a Context.
 */
package app.compose

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Lambda
import android.content.Context
import android.widget.TextView

/**
 * arity goes to Lambda; every shared instance passes 1, matching Function1.
 */
class SemanticsLambda(arity: Int, val index: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    companion object {
        @JvmField
        val firstSemantics = SemanticsLambda(1, 0)

        @JvmField
        val secondSemantics = SemanticsLambda(1, 1)

        @JvmField
        val thirdSemantics = SemanticsLambda(1, 2)

        @JvmField
        val fourthSemantics = SemanticsLambda(1, 3)

        @JvmField
        val ignoreChecked = SemanticsLambda(1, 4)

        @JvmField
        val fifthSemantics = SemanticsLambda(1, 5)

        @JvmField
        val ignoreFocus = SemanticsLambda(1, 6)

        @JvmField
        val sixthSemantics = SemanticsLambda(1, 7)

        @JvmField
        val ignoreFocusChange = SemanticsLambda(1, 8)

        @JvmField
        val textViewFactory = SemanticsLambda(1, 9)
    }

    /**
     * The opt-in is required because testTagsAsResourceId is an experimental Compose UI API.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(first: Any?): Any? {
        when (index) {
            0 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            1 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            2 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            3 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            4 -> {
                // The cast still runs, so a non-Boolean argument throws even though the value is
                // discarded.
                first as Boolean
                return Unit
            }
            5 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            6 -> {
                // As with index 4, the FocusState cast is the only effect.
                first as FocusState
                return Unit
            }
            7 -> {
                val receiver = first as SemanticsPropertyReceiver
                receiver.testTagsAsResourceId = true
                return Unit
            }
            8 -> {
                first as FocusState
                return Unit
            }
            else -> {
                // Every index other than 0 to 8 lands here, not only 9, and each call returns a
                // new TextView.
                val context = first as Context
                // This constructor takes no attribute set, no default style attribute, and a style
                // resource as the default style.
                return TextView(context, null, 0, 2132017650)
            }
        }
    }
}
