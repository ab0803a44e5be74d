package ui

import android.content.Context
import android.content.pm.PackageManager

/**
 * Version-name helpers for the push messages and payment apps that target a range of app
 * versions, and whether an app is installed.
 */
object DialogShower {
    /** The number at [index] of a dot-split version name; a part past the end, or not a number, counts as 0. */
    @JvmStatic
    fun versionPart(index: Int, parts: List<String>): Int = parts.getOrNull(index)?.toIntOrNull() ?: 0

    /** True when the app with [packageName] is installed on this device. */
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
