package helpers

import crypto.PreferenceCipher

/**
 * The key of this device in the cloud backup list, from the value stored under "INP.IN": the
 * backups are keyed by the plain instance name, which is kept encrypted in the preferences.
 */
fun String.toDeviceKey(): String = PreferenceCipher.decrypt(this)
