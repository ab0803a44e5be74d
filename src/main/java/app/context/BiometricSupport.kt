package app.context

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.view.View
import androidx.core.view.doOnAttach
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.view.children as childViews
import androidx.core.view.doOnLayout as doOnLayoutOf
import app.compose.ListItemPosition
import app.coroutines.CombinedContext
import app.coroutines.ContextElement
import app.coroutines.ContextKey
import app.coroutines.ContinuationInterceptorKey
import app.coroutines.CoroutineContext
import app.coroutines.EmptyContext
import designsystem.SettingsItem
import no.calvadex.mobile.R

/**
 * Helpers that the app reaches under one name: whether the device can authenticate with
 * biometrics, the text styles of the info screens (plain and compiled-form entries), small list
 * helpers for the Java callers, and view helpers.
 */
object BiometricSupport {

    /** Folds a one-element context: the operation runs once, on [initial] and the element. */
    @JvmStatic
    fun foldElement(element: ContextElement, initial: Any?, operation: Function2<Any?, Any?, Any?>): Any? =
        operation.invoke(initial, element)

    /** The element itself when it is stored under [key], else null. */
    @JvmStatic
    fun getElement(element: ContextElement, key: ContextKey): ContextElement? =
        if (element.key == key) element else null

    /** Removing the element's own key leaves the empty context; any other key leaves it as it is. */
    @JvmStatic
    fun minusKeyElement(element: ContextElement, key: ContextKey): CoroutineContext =
        if (element.key == key) EmptyContext.INSTANCE else element

    /**
     * Adds the elements of [other] to [context]; an element of [other] replaces one under the same
     * key. The continuation interceptor is kept last so that it is found fast.
     */
    @JvmStatic
    fun plusContext(context: CoroutineContext, other: CoroutineContext): CoroutineContext {
        if (other === EmptyContext.INSTANCE) return context
        return other.fold(context, { acc: Any?, added: Any? ->
            val element = added as ContextElement
            val removed = (acc as CoroutineContext).minusKey(element.key)
            if (removed === EmptyContext.INSTANCE) {
                element
            } else {
                val interceptor = removed.get<ContextElement>(ContinuationInterceptorKey.INSTANCE)
                if (interceptor == null) {
                    CombinedContext(removed, element)
                } else {
                    val left = removed.minusKey(ContinuationInterceptorKey.INSTANCE)
                    if (left === EmptyContext.INSTANCE) CombinedContext(element, interceptor)
                    else CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        } as Function2<Any?, Any?, Any?>)
    }

    /** True when a biometric (class 2 or better) is enrolled and usable on this device. */
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS

    /** The same check as [isAvailable]. */
    @JvmStatic
    fun isBiometricsAvailable(context: Context): Boolean = isAvailable(context)

    /** The same check as [isAvailable]: the biometric login can be turned on. */
    @JvmStatic
    fun isSupported(context: Context): Boolean = isAvailable(context)

    /** True while the screen is in landscape orientation. */
    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    @JvmStatic
    fun <T> listOf(element: T): List<T> = kotlin.collections.listOf(element)

    @JvmStatic
    fun <T> singletonList(element: T): List<T> = java.util.Collections.singletonList(element)

    /** A new ArrayList with the items, as a Bundle's parcelable list needs one. */
    @JvmStatic
    fun <T : Parcelable> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    /** The group's child views, in order. */
    @JvmStatic
    fun children(group: ViewGroup): Sequence<View> = group.childViews

    /** Runs [action] once [view] is laid out: now if it already is, else after its next layout. */
    @JvmStatic
    fun doOnLayout(view: View, action: () -> Unit) {
        view.doOnLayoutOf { action() }
    }

    /** Runs [action] once [view] is attached to a window: now if it already is, else when it gets attached. */
    @JvmStatic
    fun attach(view: View, action: () -> Unit) {
        view.doOnAttach { action() }
    }

    /**
     * Runs [action] on [view]'s thread after what is already queued there (the ticket screen's
     * redraws). Not on its layout: the ticket's content stays hidden until the first redraw shows
     * it, and a hidden view is never laid out.
     */
    @JvmStatic
    fun runOnView(view: View, action: () -> Unit) {
        view.post { action() }
    }

    @Composable
    private fun gray(): Color = colorResource(R.color.sk_secondary_text)

    @Composable
    private fun error(): Color = colorResource(R.color.sk_error_text)

    @Composable
    fun LargeText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, style = MaterialTheme.typography.headlineMedium)
    }

    @Composable
    fun LargeTextGray(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = gray(), style = MaterialTheme.typography.headlineMedium)
    }

    @Composable
    fun NormalText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, style = MaterialTheme.typography.bodyMedium)
    }

    @Composable
    fun NormalTextGray(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = gray(), style = MaterialTheme.typography.bodyMedium)
    }

    @Composable
    fun SmallText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, style = MaterialTheme.typography.bodySmall)
    }

    @Composable
    fun SmallTextGray(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = gray(), style = MaterialTheme.typography.bodySmall)
    }

    @Composable
    fun SmallTextError(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = error(), style = MaterialTheme.typography.bodySmall)
    }

    @Composable
    fun HeaderText(text: String, modifier: Modifier = Modifier) = app.context.HeaderText(text, modifier)

    /** A bold title in the error colour, above a warning. */
    @Composable
    fun WarningTitleText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = error(), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
    }

    @Composable
    fun LinkText(label: String, uri: String, modifier: Modifier = Modifier) = app.context.LinkText(label, uri, modifier)

    @Composable
    fun Divider(modifier: Modifier = Modifier) = designsystem.Divider(modifier)

    /** HTML text (bold, italics, links) in the body style; links open on a tap. */
    @Composable
    fun HtmlText(html: String, modifier: Modifier = Modifier) {
        Text(AnnotatedString.fromHtml(html, linkStyles()), modifier, style = MaterialTheme.typography.bodyMedium)
    }

    @Composable
    fun HtmlTextGray(html: String, modifier: Modifier = Modifier) {
        Text(AnnotatedString.fromHtml(html, linkStyles()), modifier, color = gray(), style = MaterialTheme.typography.bodyMedium)
    }

    // Compiled-form entries: the caller passes its Composer and flags; bit i of `default` set
    // means parameter i takes its default. The Compose compiler turns each lambda below into a
    // (Composer, Int) -> Unit; only the force bit of the caller's flags applies to it.

    /**
     * [text] in the body style and [color] (a packed Color; unspecified takes the theme's); a
     * disabled text is drawn faded, as Material draws disabled content.
     */
    @JvmStatic
    fun textFieldStyled(text: String, modifier: Modifier?, color: Long, enabled: Boolean, composer: Composer, changed: Int, default: Int) {
        val textModifier = if ((default and 2) != 0 || modifier == null) Modifier else modifier
        val textColor = if ((default and 4) != 0) Color.Unspecified else Color(color.toULong())
        val isEnabled = if ((default and 8) != 0) true else enabled
        val content: @Composable () -> Unit = {
            val style = MaterialTheme.typography.bodyMedium
            val base = if (textColor.isSpecified) textColor else LocalContentColor.current
            Text(text, textModifier, color = if (isEnabled) base else base.copy(alpha = 0.38f), style = style)
        }
        run(content, composer, changed)
    }

    /**
     * A tappable row of a card block: the tinted icon, the [title] and the [subtitle] below it; the
     * row's corners follow its [position] in the block.
     */
    @JvmStatic
    fun textFieldWithHint(
        title: String,
        subtitle: String,
        icon: Painter,
        tint: Long,
        position: ListItemPosition,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        val content: @Composable () -> Unit = {
            SettingsItem(
                title = title,
                description = subtitle,
                icon = icon,
                iconTint = Color(tint.toULong()),
                onClick = onClick,
                modifier = Modifier
                    .clip(position.shape)
                    .background(MaterialTheme.colorScheme.surfaceContainer, position.shape),
            )
        }
        run(content, composer, changed)
    }

    /** [text] on one line, cut with an ellipsis; a tap calls [onClick] while enabled. */
    @JvmStatic
    fun singleLineField(text: String, enabled: Boolean, modifier: Modifier?, onClick: () -> Unit, composer: Composer, changed: Int, default: Int) {
        lineField(text, enabled, modifier, onClick, composer, changed, default, 16)
    }

    /** As [singleLineField], with less padding and the small text style. */
    @JvmStatic
    fun compactSingleLineField(text: String, enabled: Boolean, modifier: Modifier?, onClick: () -> Unit, composer: Composer, changed: Int, default: Int) {
        lineField(text, enabled, modifier, onClick, composer, changed, default, 8)
    }

    private fun lineField(
        text: String,
        enabled: Boolean,
        modifier: Modifier?,
        onClick: () -> Unit,
        composer: Composer,
        changed: Int,
        default: Int,
        padding: Int
    ) {
        val isEnabled = if ((default and 2) != 0) true else enabled
        val fieldModifier = if ((default and 4) != 0 || modifier == null) Modifier else modifier
        val content: @Composable () -> Unit = {
            val style: TextStyle = if (padding < 16) MaterialTheme.typography.bodySmall else MaterialTheme.typography.bodyMedium
            Text(
                text,
                fieldModifier
                    .fillMaxWidth()
                    .clickable(enabled = isEnabled, onClick = onClick)
                    .padding(horizontal = padding.dp, vertical = (padding / 2).dp),
                color = if (isEnabled) Color.Unspecified else LocalContentColor.current.copy(alpha = 0.38f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = style,
            )
        }
        run(content, composer, changed)
    }

    /** The `valueOf(String)` function the compiler gives the enum class [enumClass]. */
    @JvmStatic
    fun getterOf(enumClass: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor =
        kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory.createEnumValueOfMethod(enumClass)

    /** The `values()` function the compiler gives the enum class [enumClass]. */
    @JvmStatic
    fun setterOf(enumClass: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor =
        kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory.createEnumValuesMethod(enumClass)

    /** The `entries` property the compiler gives the enum class [enumClass]: none or one. */
    @JvmStatic
    fun accessorsOf(enumClass: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): List<kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor> =
        listOfNotNull(kotlin.reflect.jvm.internal.impl.resolve.DescriptorFactory.createEnumEntriesProperty(enumClass))

    @Suppress("UNCHECKED_CAST")
    private fun run(content: @Composable () -> Unit, composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }
}
