/*
 * Gathers static helpers, reachable from Java through @JvmStatic, around an abstract
 * biometric-prompt callback whose instances pass the prompt's error, failure and success on to
 * open hooks. The helpers cover several areas: reading and writing the biometric unlock
 * preference, Compose theming, and small utilities for JSON tokens, Bundle parcelables, theme
 * attributes, tooltips, process lists, durations and phone numbers. In the theming part, the
 * Composer-and-Int entry points wrap ThemedSurface, and the content composables take their colors
 * and text styles from the MaterialTheme it installs. The only mutable state is one listener slot,
 * which preferenceListener and statisticsListener both read and write.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.JsonReader
import android.util.JsonToken
import android.util.TypedValue
import android.view.View
import androidx.core.view.descendants
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.i18n.phonenumbers.NumberParseException
import app.ui2.LogFlags
import app.ui2.AppLog
import java.io.IOException
import kotlin.math.max
import no.calvadex.mobile.R
import no.calvadex.mobile.exception.AppException
import parcel.q1_2
import parcel.s1_2
import phone.PhoneNumber
import theme.AppShapes
import designsystem.BodyText
import designsystem.Heading as HeadlineText
import designsystem.BodyText as DescriptionText

/**
 * Abstract even though every member has a body, so a subclass must be created and can override
 * only the hooks it needs; the companion's helpers need no instance.
 */
abstract class UiUtils : BiometricPrompt.AuthenticationCallback() {
    companion object {
        const val DEFAULT_FLAG_A = 0
        const val DEFAULT_FLAG_B = 0

        @JvmField
        var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

        /** The views below [group] at any depth ([androidx.core.view.descendants]). */
        @JvmStatic
        fun descendants(group: android.view.ViewGroup): Sequence<View> = group.descendants

        /**
         * Whether the notification settings may be offered: they belong to the traveller's
         * account, so a password must be saved (the settings' card says "store your password to
         * use" them otherwise).
         */
        @JvmStatic
        fun isStickyEnabled(context: Context): Boolean = IntChecks.hasPassword(context)

        /**
         * Whether biometric unlock is switched on: the traveller's "BA.ac" choice in the app's
         * default-named preferences, true until they turn it off (as the password screens read it).
         */
        @JvmStatic
        fun isSettingEnabled(context: Context): Boolean =
            context.getSharedPreferences(context.packageName + "_preferences", 0).getBoolean("BA.ac", true)

        /** Stores the biometric unlock choice that [isSettingEnabled] reads. */
        @JvmStatic
        fun setSettingEnabled(context: Context, enabled: Boolean) {
            // The key and file name must match isSettingEnabled exactly. apply() updates the
            // in-memory preferences at once and writes to disk later, so an isSettingEnabled call
            // right after this already sees the new value.
            context.getSharedPreferences(context.packageName + "_preferences", 0).edit().putBoolean("BA.ac", enabled).apply()
        }

        /**
         * Compiled-form entry to [ThemedSurface]: [content] is a composable lambda in its compiled
         * form, and bit 0 of [default] set takes the system's night mode instead of [darkTheme].
         */
        @JvmStatic
        fun ThemedContent(
            darkTheme: Boolean,
            content: Function2<androidx.compose.runtime.Composer, Int, Any?>,
            composer: androidx.compose.runtime.Composer,
            changed: Int,
            default: Int,
        ) {
            // The cast works because a @Composable () -> Unit is called at runtime as a function
            // of a Composer and an Int, the same shape that content already has.
            @Suppress("UNCHECKED_CAST")
            val inner = content as @Composable () -> Unit
            // For example, default = 1 with darkTheme = false still turns dark when the system is
            // in night mode, while default = 0 uses darkTheme as given.
            val body: @Composable () -> Unit = {
                if ((default and 1) != 0) ThemedSurface(content = inner) else ThemedSurface(darkTheme, inner)
            }
            // Only the force bit of the caller's flags applies to the wrapping lambda.
            @Suppress("UNCHECKED_CAST")
            (body as (androidx.compose.runtime.Composer, Int) -> Unit).invoke(composer, changed and 1)
        }

        /**
         * [ThemedContent] under the name the compiled-form screens call it by (the JVM name differs
         * from the composable's, whose compiled form has the same parameters).
         */
        @JvmStatic
        @JvmName("ThemedSurfaceCompiled")
        fun ThemedSurface(
            darkTheme: Boolean,
            content: Function2<androidx.compose.runtime.Composer, Int, Any?>,
            composer: androidx.compose.runtime.Composer,
            changed: Int,
            default: Int,
        ) = ThemedContent(darkTheme, content, composer, changed, default)

        /** The same listener under the name the application start registers it by. */
        var statisticsListener: SharedPreferences.OnSharedPreferenceChangeListener?
            get() = preferenceListener
            set(value) {
                // Writes go to preferenceListener, so whatever the application registers under
                // this name is the same object that Java code reads from the field.
                preferenceListener = value
            }

        /**
         * The exception builds its dialog model for this context, and the composable shows that
         * model's title as a heading above its message. Both are turned into text with toString,
         * so any CharSequence, styled text included, is shown as plain text.
         */
        @JvmStatic
        @Composable
        fun AppErrorContent(
            context: Context,
            appException: AppException,
        ) {
            val dialog = appException.buildDialogModel(context)
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                HeadlineText(
                    text = dialog.title.toString(),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                )
                BodyText(
                    text = dialog.message.toString(),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                )
            }
        }

        /**
         * Because the default darkTheme is read from LocalConfiguration, a change to the
         * night-mode part of uiMode recomposes this surface with the other scheme whenever the
         * caller leaves darkTheme unset.
         */
        @JvmStatic
        @Composable
        fun ThemedSurface(
            darkTheme: Boolean = (LocalConfiguration.current.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
            content: @Composable () -> Unit,
        ) {
            // Both branches read the same resources; the night qualifier picks the values
            val preparedColors = if (darkTheme) {
                // Both schemes fill the same fourteen slots from the same resources. Only the
                // slots left unnamed here differ between the branches, taking Material's dark
                // defaults here and its light defaults below.
                darkColorScheme(
                    primary = colorResource(R.color.sk_primary_background),
                    onPrimary = colorResource(R.color.sk_primary),
                    secondary = colorResource(R.color.sk_primary_text),
                    onSecondary = colorResource(R.color.sk_secondary),
                    tertiary = colorResource(R.color.sk_secondary_text),
                    background = colorResource(R.color.sk_accent),
                    onBackground = colorResource(R.color.sk_accent_text),
                    surface = colorResource(R.color.sk_error),
                    onSurface = colorResource(R.color.sk_error_text),
                    surfaceVariant = colorResource(R.color.sk_success),
                    onSurfaceVariant = colorResource(R.color.sk_success_text),
                    error = colorResource(R.color.sk_primary_disabled),
                    onError = colorResource(R.color.sk_primary),
                    outline = colorResource(R.color.sk_primary_transparent),
                )
            } else {
                lightColorScheme(
                    primary = colorResource(R.color.sk_primary_background),
                    onPrimary = colorResource(R.color.sk_primary),
                    secondary = colorResource(R.color.sk_primary_text),
                    onSecondary = colorResource(R.color.sk_secondary),
                    tertiary = colorResource(R.color.sk_secondary_text),
                    background = colorResource(R.color.sk_accent),
                    onBackground = colorResource(R.color.sk_accent_text),
                    surface = colorResource(R.color.sk_error),
                    onSurface = colorResource(R.color.sk_error_text),
                    surfaceVariant = colorResource(R.color.sk_success),
                    onSurfaceVariant = colorResource(R.color.sk_success_text),
                    error = colorResource(R.color.sk_primary_disabled),
                    onError = colorResource(R.color.sk_primary),
                    outline = colorResource(R.color.sk_primary_transparent),
                )
            }

            // Only these three text styles are customised: each takes onBackground as its color,
            // and they differ only in size (18, 16 and 14 sp). Every other Typography style keeps
            // Material's default.
            val typography = Typography(
                headlineMedium = TextStyle(
                    color = preparedColors.onBackground,
                    fontSize = 18.sp,
                    fontWeight = P0.l_2.f,
                    fontFamily = P0.e_2.b,
                ),
                bodyMedium = TextStyle(
                    color = preparedColors.onBackground,
                    fontSize = 16.sp,
                    fontWeight = P0.l_2.f,
                    fontFamily = P0.e_2.b,
                ),
                bodySmall = TextStyle(
                    color = preparedColors.onBackground,
                    fontSize = 14.sp,
                    fontWeight = P0.l_2.f,
                    fontFamily = P0.e_2.b,
                ),
            )

            // Content placed inside this surface gets the scheme, shapes and typography above
            // through MaterialTheme, which is how the heading and body composables in this file
            // pick up their styling.
            MaterialTheme(
                colorScheme = preparedColors,
                shapes = AppShapes,
                typography = typography,
                content = content,
            )
        }

        /**
         * Shows fixed sample texts from string resources, using the same column layout and
         * paddings as AppErrorContent, so it depends on no caller input.
         */
        @JvmStatic
        @Composable
        fun MessageContent() {
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                HeadlineText(
                    text = stringResource(R.string.message_screen_sample_title),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                )
                DescriptionText(
                    text = stringResource(R.string.message_screen_sample_description),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                )
            }
        }

        /**
         * The caller's modifier comes first and the card's own padding is appended to it, so a
         * caller's size or click modifiers apply outside that padding. The bottom padding is 0, so
         * cards placed one after another leave no gap below each card.
         */
        @JvmStatic
        @Composable
        fun TitleBodyCard(
            title: String,
            body: String,
            modifier: Modifier = Modifier,
        ) {
            Card(
                modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
                shape = RoundedCornerShape(4.dp),
                content = {
                    HeadlineText(
                        text = title,
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    )
                    BodyText(
                        text = body,
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    )
                },
            )
        }

        /**
         * A comma goes only between marks, so count = 3 appends "?,?,?" and count = 1 appends "?".
         * A count of 0 or below appends nothing and leaves the builder unchanged.
         */
        @JvmStatic
        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            for (i in 0 until count) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
        }

        /**
         * Returns normally for any non-null context and does nothing else with it.
         */
        @JvmStatic
        fun requireNonNullContext(context: Context?) {
            if (context == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Both strings go unchanged to LibraryVersionComponent.create, which builds a component
         * carrying them as a library name and its version.
         */
        @JvmStatic
        fun buildStatsComponent(contextName: String, trackingId: String): Component<*> {
            return LibraryVersionComponent.create(contextName, trackingId)
        }

        /**
         * The extractor is not run here: LibraryVersionComponent.fromContext calls it with the
         * Context when the component is resolved, so the version string is worked out at that
         * point.
         */
        @JvmStatic
        fun buildStatsComponentWithContext(
            baseName: String,
            appContext: LibraryVersionComponent.VersionExtractor<Context>,
        ): Component<*> {
            return LibraryVersionComponent.fromContext(baseName, appContext)
        }

        /**
         * Lists the running processes that share this app's uid. Each entry is flagged true when
         * its name equals the application's own process name, so at most the main process is
         * flagged, unless another process has the same name.
         */
        @JvmStatic
        @Suppress("EXPOSED_FUNCTION_RETURN_TYPE")
        fun getAppProcesses(context: Context): ArrayList<x5.s_2> {
            val uid = context.applicationInfo.uid
            val processSource = context.applicationInfo.processName
            // A missing ActivityManager or a null process list both result in an empty list
            // instead of an exception.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()

            // Null entries are dropped before the uid comparison, and the remaining processes keep
            // the order ActivityManager reported.
            val processInfos = runningProcesses.filterNotNull().filter { process -> process.uid == uid }

            val mappedList = ArrayList<x5.s_2>(processInfos.size)
            for (process in processInfos) {
                mappedList.add(
                    x5.s_2(
                        process.processName,
                        process.pid,
                        process.importance,
                        process.processName == processSource,
                    ),
                )
            }

            return mappedList
        }

        /**
         * A JSON null is consumed with nextNull so the reader moves past it, and becomes false. A
         * caller therefore cannot tell a null from a real false; any other non-boolean token makes
         * nextBoolean throw.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readNullableBoolean(reader: JsonReader): Boolean {
            var value: Boolean
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                value = false
            } else {
                value = reader.nextBoolean()
            }
            return value
        }

        /**
         * A JSON null becomes 0 in the same way. nextInt also accepts a string holding an integer,
         * and throws for a token that does not fit in an Int.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readNullableInt(reader: JsonReader): Int {
            var value: Int
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                value = 0
            } else {
                value = reader.nextInt()
            }
            return value
        }

        /** Same as [readNullableString]. */
        @JvmStatic
        @Throws(IOException::class)
        fun readString(reader: JsonReader): String = readNullableString(reader)

        /**
         * A JSON null becomes "". nextString also returns number tokens as their text, so 12 comes
         * back as "12".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readNullableString(reader: JsonReader): String {
            var value: String
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                value = ""
            } else {
                value = reader.nextString()
            }
            return value
        }

        /** The same lookup typed by [type], for the callers that name the type. */
        @JvmStatic
        @JvmName("getTypedParcelableCompat")
        fun <T> getParcelableCompat(bundle: Bundle, key: String, type: Class<T>): T? =
            androidx.core.os.BundleCompat.getParcelable(bundle, key, type)

        /**
         * Returns null when the key is missing or its value is not an instance of type, so a
         * caller never receives an object of another class.
         */
        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String, type: Class<*>): Any? {
            // From SDK level 34 the lookup is handed to w1.d_2.a along with the type; only older
            // levels take the untyped path below.
            if (Build.VERSION.SDK_INT >= 34) {
                return w1.d_2.a(bundle, key, type)
            }
            @Suppress("DEPRECATION")
            val parcel = bundle.getParcelable<Parcelable>(key)
            // isInstance is false for null, so a missing key also ends in null.
            return if (!type.isInstance(parcel)) null else parcel
        }

        /**
         * Picks the largest whole unit and drops the remainder: 1500 minutes gives 1 day, 90 gives
         * 1 hour, and 45 gives 45 minutes, each followed by a space and unit. Exactly 1440 fails
         * the day test and gives 24 hours. A value of zero or below returns singular unchanged.
         */
        @JvmStatic
        fun formatDuration(
            durationMinutes: Int,
            unit: String,
            singular: String,
            resources: Resources,
        ): String = when {
            durationMinutes > 1440 -> {
                val days = durationMinutes / 1440
                // getQuantityString uses days both to choose the plural form and as the format
                // argument, so the number appears inside the localised text.
                resources.getQuantityString(R.plurals.trip_planner_accessibility_day, days, days) + " " + unit
            }
            durationMinutes >= 60 -> {
                val hours = durationMinutes / 60
                resources.getQuantityString(R.plurals.trip_planner_accessibility_hour, hours, hours) + " " + unit
            }
            durationMinutes > 0 -> {
                resources.getQuantityString(R.plurals.trip_planner_accessibility_minute, durationMinutes, durationMinutes) + " " + unit
            }
            else -> singular
        }

        @JvmStatic
        fun parsePhoneNumber(countryCode: Int, number: String): PhoneNumber? {
            // The region comes from the calling code, for example 1 gives "US". An unknown code
            // gives libphonenumber's unknown region, so parsing then succeeds only for a number
            // written with a leading +.
            val phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
            val countryIso = phoneUtil.getRegionCodeForCountryCode(countryCode)
            return try {
                val parsedNumber = phoneUtil.parse(number, countryIso)
                // The stored text is the INTERNATIONAL form, with a leading + and the country
                // code, whatever way the number was typed.
                val formattedNumber = phoneUtil.format(parsedNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                PhoneNumber(formattedNumber)
            } catch (exception: NumberParseException) {
                val loggingEnabled = LogFlags.enabled
                AppLog.logWarn("j9.b", "Failed to parse telephone number $number in newInstance")
                null
            }
        }

        /**
         * The last argument, true, follows references, so an attribute that points to another
         * resource resolves to its final value. Every call fills a new TypedValue, and an
         * attribute the theme does not define gives null.
         */
        @JvmStatic
        fun resolveThemeAttribute(themeAttrRes: Int, context: Context): TypedValue? {
            val typedValue = TypedValue()
            return if (context.theme.resolveAttribute(themeAttrRes, typedValue, true)) {
                typedValue
            } else {
                null
            }
        }

        @JvmStatic
        fun resolveBooleanAttribute(themeAttrRes: Int, context: Context, defaultValue: Boolean): Boolean {
            val typedValue = resolveThemeAttribute(themeAttrRes, context)
            // The data is read as a boolean, with nonzero meaning true, only when the value
            // resolves with type code 18. An unresolved attribute or any other type returns
            // defaultValue.
            return if (typedValue != null && typedValue.type == 18) {
                typedValue.data != 0
            } else {
                defaultValue
            }
        }

        /**
         * If the attribute is missing, an IllegalArgumentException is thrown whose message names
         * componentName and the attribute's resource name. getResourceName can itself throw for an
         * id that resources do not know.
         */
        @JvmStatic
        fun requireThemeAttribute(context: Context, themeAttrRes: Int, componentName: String): TypedValue {
            return resolveThemeAttribute(themeAttrRes, context)
                ?: throw IllegalArgumentException(
                    String.format(
                        "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                        componentName,
                        context.resources.getResourceName(themeAttrRes),
                    ),
                )
        }

        /**
         * From SDK level 26 the view and text go to q1_2.a. On older levels, if s1_2.D is set and
         * belongs to this same view, s1_2.b(null) is called before anything else.
         */
        @JvmStatic
        fun setTooltipText(view: View, tooltipText: CharSequence?) {
            if (Build.VERSION.SDK_INT >= 26) {
                q1_2.a(view, tooltipText)
            } else {
                val pendingHandler = s1_2.D
                if (pendingHandler != null && pendingHandler.b === view) {
                    s1_2.b(null)
                }

                // TextUtils.isEmpty is true for both null and "". In that case, s1_2.E gets a()
                // when it belongs to this view, and the view loses its long-click listener,
                // long-clickability and hover listener. Any non-empty text instead builds a new
                // s1_2 from the view and text.
                if (TextUtils.isEmpty(tooltipText)) {
                    val activeHandler = s1_2.E
                    if (activeHandler != null && activeHandler.b === view) {
                        activeHandler.a()
                    }
                    view.setOnLongClickListener(null)
                    view.setLongClickable(false)
                    view.setOnHoverListener(null)
                } else {
                    s1_2(view, tooltipText)
                }
            }
        }

        // Shrinks both packed components by the given amount, never below zero
        @JvmStatic
        fun subtractFromOffset(offset: Float, start: Long): Long {
            // For example, packed components 10 and 3 with offset 5 give 5 and 0. A negative
            // offset grows both. The pair is packed again through CornerRadius's packedValue.
            return androidx.compose.ui.geometry.CornerRadius(
                max(0.0f, i0.a_2.b(start) - offset),
                max(0.0f, i0.a_2.c(start) - offset),
            ).packedValue
        }
    }

    // No-op hooks for subclasses to override.
    public open fun onDismiss() {}

    /**
     * Receives the prompt's error code and error text unchanged from onAuthenticationError.
     */
    public open fun onTextChanged(changeType: Int, query: CharSequence) {}

    /**
     * Receives the prompt's success result unchanged from onAuthenticationSucceeded.
     */
    public open fun onSucceeded(result: BiometricPrompt.AuthenticationResult) {}

    // As a biometric prompt's callback the prompt's events reach the hooks above: an error with
    // its code and text, a rejected attempt (the prompt stays open) and a success.
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onTextChanged(errorCode, errString)

    /**
     * A rejected attempt arrives here with no arguments and goes to onDismiss, while the prompt
     * itself stays open.
     */
    override fun onAuthenticationFailed() = onDismiss()

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSucceeded(result)

    /**
     * Also a no-op by default, and none of the three prompt callbacks lead here.
     */
    public open fun onEvent(event: s.q_2) {}
}
