package app.context

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.accessibility.AccessibilityManager
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.pm.PackageInfoCompat
import util.isConnectedToInternet as hasInternet
import util.isLocationEnabled

/**
 * Context helpers in plain-function form, for callers that pass the context as an argument: sizes,
 * connectivity, the installed version, and the system screens the app sends the user to.
 */
object ContextExtensions {
    /** Whether location services are switched on ([util.isLocationEnabled]). */
    @JvmStatic
    fun isLocationEnabled2(context: Context): Boolean = context.isLocationEnabled

    /** The font file at [uri] mapped into memory, or null when it cannot be opened. */
    @JvmStatic
    fun mmap(context: Context, uri: Uri): java.nio.ByteBuffer? =
        androidx.core.graphics.TypefaceCompatUtil.mmap(context, null, uri)

    /** The string stored under [key] in the app's default preferences, or null. */
    @JvmStatic
    fun readStoredValue(context: Context, key: String): String? = ext.PreferenceExtensions.readString(context, key)

    /** Deletes every stored carnet consumption; runs inside the caller's transaction. */
    @JvmStatic
    fun deleteAllCarnets(dao: transit.CarnetDao) {
        dao.database.assertNotSuspendingTransaction()
        dao.database.compileStatement("DELETE FROM `carnet_consumptions`").executeUpdateDelete()
    }

    /** The installed version name, read once from the package manager and kept. */
    @Volatile
    private var versionName: String? = null

    /** [dp] density-independent pixels in whole screen pixels for [context]'s display. */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = util.dpToPx(dp, context)

    /** The same conversion for callers that write the size first (`ContextExtensions.run { 24.dpToPx(context) }`). */
    @JvmName("intDpToPx")
    fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

    /** Whether the active network offers internet access; false without a network. */
    @JvmStatic
    fun isConnectedToInternet(context: Context): Boolean = context.hasInternet

    /** The installed version code (its lower 32 bits, as the app stores it). */
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /** The installed version name ("" when the package has none). */
    @JvmStatic
    fun getCachedVersionName(context: Context): String =
        versionName ?: (context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "").also {
            versionName = it
        }

    /** Opens the system's wireless and network settings, so the user can get online. */
    @JvmStatic
    fun openInternetSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens this app's page in the app store, to update it; without a store app nothing opens. */
    @JvmStatic
    fun openOwnPlayStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: the user has nowhere to update from.
        }
    }

    /** Same as [openOwnPlayStore]. */
    @JvmStatic
    fun openPlayStore(context: Context) = openOwnPlayStore(context)

    /** The error view's settings button when offline: [openInternetSettings], if [context] is still there. */
    @JvmStatic
    fun handleFirstAction(context: Context?) {
        context?.let { openInternetSettings(it) }
    }

    /** The error view's button when the app version is refused: [openOwnPlayStore], if [context] is still there. */
    @JvmStatic
    fun handleSecondAction(context: Context?) {
        context?.let { openOwnPlayStore(it) }
    }

    /**
     * Opens the system settings of the notification channel [channelId]; before Android 8, which
     * has no channels, the app's notification settings.
     */
    @JvmStatic
    fun openNotificationSettings(context: Context, channelId: String) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        } else {
            Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("app_package", context.packageName)
                .putExtra("app_uid", context.applicationInfo.uid)
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Whether the current configuration uses the night (dark) theme. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Whether a screen reader explores the screen by touch. */
    @JvmStatic
    fun isTouchExplorationOn(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?)?.isTouchExplorationEnabled == true

    /** The drawable that the theme attribute [attr] of [context]'s theme names, or null. */
    @JvmStatic
    fun drawableOf(context: Context, @AttrRes attr: Int): Drawable? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
        return AppCompatResources.getDrawable(context, value.resourceId)
    }
}
