/*
 * Answers whether the device runs Tiramisu or later, and also accepts S_V2 preview builds whose
 * codename sorts at or after "Tiramisu". Loading the object queries several extension versions on
 * API 30 and later.
 */
package version

import android.os.Build
import java.util.Locale

object BuildVersion{

    @JvmField
    val extensionVersion: Int = 0

    // On API 30 and later, looks up each extension level; the results are not kept
    init {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(30)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(31)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(33)
        }
        if (sdkInt >= 30) {
            ExtensionVersions.versionOf(1000000)
        }
    }

    // version min "Tiramisu"
    fun isAndroidTiramisuOrLater() : Boolean{
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                true
            // Below the release level, only a preview build can qualify, and the decision rests on
            // its codename.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ->
                isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)
            else -> false
        }
    }
    fun isCodenameAtLeast(codename1 : String, codename2 : String): Boolean {
        // "REL" marks a release build, which never passes. Any other codename is compared
        // alphabetically after uppercasing: "Tiramisu" gives 0 and passes, while "S" sorts before
        // "T" and fails.
        return "REL" != codename2 && codename2.uppercase(Locale.ROOT).compareTo(codename1.uppercase()) >= 0
    }
}
