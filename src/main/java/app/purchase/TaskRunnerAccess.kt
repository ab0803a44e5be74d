@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.purchase

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsPropertyKey

// The compose reads of TaskRunner's content-capture check, under the names it calls them by.

internal fun AndroidComposeView.getSemanticsOwner(): SemanticsOwner = semanticsOwner

/** The tree's root as its nodes declared it, before merging. */
internal fun SemanticsOwner.rootNode(): SemanticsNode = unmergedRootSemanticsNode

/** The configuration's properties by key. */
internal val SemanticsConfiguration.propertyMap: Map<SemanticsPropertyKey<*>, Any?>
    get() = associate { it.key to it.value }
