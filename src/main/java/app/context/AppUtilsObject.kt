package app.context

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.data.TypedHolder
import app.ticket2.Purchase
import db.query.PurchaseDbQuery
import java.time.LocalDateTime
import no.calvadex.mobile.reise.model.entur.InfoLink
import notifications.TicketNotification

/**
 * The helpers of this package (AppUtils.kt) under the name their callers use, with the
 * compiled-form entry to [IconImage].
 */
object AppUtils {

    /** [PasswordField] under the name the compiled input-field lambda calls it by. */
    @Composable
    fun InputField(
        placeholder: String,
        password: String,
        errorMessage: String,
        modifier: Modifier,
        onPasswordValueChange: (String) -> Unit,
        isError: Boolean,
        isPasswordVisible: Boolean,
        focusRequester: androidx.compose.ui.focus.FocusRequester,
        keyboardOptions: androidx.compose.foundation.text.KeyboardOptions,
        keyboardActions: androidx.compose.foundation.text.KeyboardActions?,
        onFocusChanged: (androidx.compose.ui.focus.FocusState) -> Unit,
    ) = PasswordField(
        placeholder, password, errorMessage, modifier, onPasswordValueChange, isError, isPasswordVisible,
        focusRequester, keyboardOptions, keyboardActions, onFocusChanged,
    )

    @Composable
    fun IconImage(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        alignment: Alignment = Alignment.Center,
        contentScale: ContentScale = ContentScale.Fit,
        alpha: Float = DefaultAlpha,
        colorFilter: ColorFilter? = null
    ) = app.context.IconImage(painter, contentDescription, modifier, alignment, contentScale, alpha, colorFilter)

    /**
     * Compiled-form entry to [IconImage]: the caller passes its Composer and flags; bit i of
     * `default` set (i = parameter index) takes that parameter's default.
     */
    @JvmStatic
    @JvmName("IconImageCompiled")
    fun IconImage(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier?,
        alignment: Alignment?,
        contentScale: ContentScale?,
        alpha: Float,
        colorFilter: ColorFilter?,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        val imageModifier = if ((default and 4) != 0 || modifier == null) Modifier else modifier
        val imageAlignment = if ((default and 8) != 0 || alignment == null) Alignment.Center else alignment
        val scale = if ((default and 16) != 0 || contentScale == null) ContentScale.Fit else contentScale
        val imageAlpha = if ((default and 32) != 0) DefaultAlpha else alpha
        val filter = if ((default and 64) != 0) null else colorFilter
        val content: @Composable () -> Unit = {
            app.context.IconImage(painter, contentDescription, imageModifier, imageAlignment, scale, imageAlpha, filter)
        }
        // The Compose compiler turns the lambda into a (Composer, Int) -> Unit; only the force
        // bit of the caller's flags applies to it.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
    }

    /** The callers hand the lists over untyped; they hold line names, stop names and links. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun ServiceAlertContent(
        validFrom: LocalDateTime,
        validTo: LocalDateTime?,
        header: String,
        lead: String,
        body: String,
        affectsLines: List<*>,
        affectsStops: List<*>,
        infoLinks: List<*>,
        lastUpdated: LocalDateTime
    ) = app.context.ServiceAlertContent(
        validFrom, validTo, header, lead, body,
        affectsLines as List<String>, affectsStops as List<String>, infoLinks as List<InfoLink>, lastUpdated
    )

    /** Takes any comparables, as Java callers pass boxed numbers, strings and enums. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int =
        app.context.compareNullable(a as Comparable<Any?>?, b as Comparable<Any?>?)

    @JvmStatic
    fun queryTicketList(query: PurchaseDbQuery, productIds: TypedHolder?): ArrayList<Purchase> =
        app.context.queryTicketList(query, productIds)

    @JvmStatic
    fun createStickyNotificationIntent(context: Context, data: TicketNotification, debounceTime: Int?): Intent =
        app.context.createStickyNotificationIntent(context, data, debounceTime)

    @JvmStatic
    fun <T : Any> getParcelableExtraCompat(intent: Intent, key: String, clazz: Class<T>): T? =
        app.context.getParcelableExtraCompat(intent, key, clazz)

    /** As [getParcelableExtraCompat], typed: null when the extra is missing or of another class. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Parcelable> getParcelableCompat(intent: Intent, key: String, clazz: Class<T>): T? =
        app.context.getParcelableExtraCompat(intent, key, clazz) as T?

    /** The app's default preferences file. */
    @JvmStatic
    fun getAppPreferences(context: Context): SharedPreferences = appPreferences(context)

    /** The same as [getAppPreferences]. */
    @JvmStatic
    fun preferences(context: Context): SharedPreferences = appPreferences(context)
}
