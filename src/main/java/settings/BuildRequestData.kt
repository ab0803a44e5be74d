package settings

import com.google.firebase.crashlytics.internal.common.InstallIdProvider

/**
 * What a request for the crash reporter's settings tells about this install: the app id, the
 * device and OS build, where the install ids come from, the app's instance id (null when none)
 * and version, and the [source] of the build as the settings endpoint numbers it.
 */
class BuildRequestData(
    val appId: String,
    val deviceModel: String,
    val osBuildVersion: String,
    val osDisplayVersion: String,
    val installIdProvider: InstallIdProvider,
    val instanceId: String?,
    val displayVersion: String,
    val buildVersion: String,
    val source: Int,
)
