@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package x5

/** A running process of the app as the sessions SDK records it: name, pid, importance, default or not. */
typealias s_2 = com.google.firebase.sessions.ProcessDetails
