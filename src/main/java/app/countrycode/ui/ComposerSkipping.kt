@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.countrycode.ui

import androidx.compose.runtime.ComposerImpl

/**
 * The composer's `skipping` flag under the getter name this package's compiled composables call:
 * whether the current group may be skipped because nothing it reads has changed.
 */
internal fun ComposerImpl.isSkipping(): Boolean = skipping
