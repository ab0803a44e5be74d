// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which no
// registry here serves: only the members the app calls.
package com.google.firebase.remoteconfig.internal

/** One set of configuration values as a fetch brought them, with the time of that fetch. */
class ConfigContainer(
    val configs: Map<String, String>,
    val fetchTimeMillis: Long,
)
