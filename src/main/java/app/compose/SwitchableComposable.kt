/*
 * Stores the full argument set of a text field so the call can be replayed later as a composable,
 * and chooses between two ContextUtils overloads by caseIndex. Case 0 treats payload as a
 * TextFieldValue and callback as taking one; any other case treats them as a String and a String
 * callback. The remaining nineteen arguments are passed the same way to both.
 */
package app.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.context.ContextUtils

class SwitchableComposable(
    val payload: Any?,
    val callback: Function1<*, Unit>,
    val modifier: Modifier,
    val enabledFlag: Boolean,
    val visibleFlag: Boolean,
    val textStyle: TextStyle,
    val actionContent: (@Composable () -> Unit)?,
    val extraContent: (@Composable () -> Unit)?,
    val tailContent: (@Composable () -> Unit)?,
    val footerContent: (@Composable () -> Unit)?,
    val checkedFlag: (@Composable () -> Unit)?,
    val suffixContent: (@Composable () -> Unit)?,
    val supportingContent: (@Composable () -> Unit)?,
    val errorFlag: Boolean,
    val alignment: VisualTransformation,
    val colors: KeyboardOptions,
    val shapes: KeyboardActions,
    val loadingFlag: Boolean,
    val iconId: Int,
    val paddingValues: MutableInteractionSource,
    val fontFamily: Shape,
    val changedFlags: Int,
    val changedFlags2: Int,
    val changedFlags3: Int,
    val defaultFlags: Int,
    val caseIndex: Int
) {
    /**
     * The callback casts are unchecked because of erasure, so a callback with the wrong parameter
     * type is not caught here; it fails only when the field calls it with the other type.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (caseIndex) {
            // Seven nullable composable slots share one type and are passed by position, so their
            // order must match the target's parameters or content appears in the wrong slot.
            0 -> ContextUtils.ValueTextField(payload as TextFieldValue, callback as (TextFieldValue) -> Unit, modifier, enabledFlag, visibleFlag, textStyle, actionContent, extraContent, tailContent, footerContent, checkedFlag, suffixContent, supportingContent, errorFlag, alignment, colors, shapes, loadingFlag, iconId, paddingValues, fontFamily)
            else -> ContextUtils.StringTextField(payload as String, callback as (String) -> Unit, modifier, enabledFlag, visibleFlag, textStyle, actionContent, extraContent, tailContent, footerContent, checkedFlag, suffixContent, supportingContent, errorFlag, alignment, colors, shapes, loadingFlag, iconId, paddingValues, fontFamily)
        }
    }
}
