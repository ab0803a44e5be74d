package version

import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/**
 * The device's SDK extension levels (android.os.ext.SdkExtensions, API 30 and later), as
 * [BuildVersion] looks them up.
 */
object ExtensionVersions {
    /** The level of [extension] (an SDK_INT such as 30, or an extension id) on this device. */
    @RequiresApi(30)
    fun versionOf(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
