// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

/**
 * The settings the app gives Remote Config: how long fetched values count as fresh before the
 * next fetch goes to the server. The app builds it and fills it in the same way, so one class
 * serves as both the builder and the settings.
 */
class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds: Long = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL
}
