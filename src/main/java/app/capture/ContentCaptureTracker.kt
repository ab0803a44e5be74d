@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.capture

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.SemanticsNodeCopy
import androidx.compose.ui.platform.SemanticsNodeWithAdjustedBounds
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.compose.ui.platform.getAllUncoveredSemanticsNodesToIntObjectMap
import androidx.compose.ui.semantics.SemanticsNode

/**
 * Reports a compose host [view]'s semantics tree to the content-capture [session]: the posted
 * check compares the tree with the copy it kept ([previousSnapshot], [previousNodes]) and
 * reports the nodes that went, came or changed their text.
 */
internal class ContentCaptureTracker(
    @JvmField val view: AndroidComposeView,
    private val session: ContentCaptureSessionCompat?,
) {
    @JvmField val previousNodes: MutableIntObjectMap<SemanticsNodeCopy> = MutableIntObjectMap()

    @JvmField var previousSnapshot: SemanticsNodeCopy =
        SemanticsNodeCopy(view.semanticsOwner.unmergedRootSemanticsNode, currentNodes())

    /** Set while a check is posted, so only one waits at a time. */
    @JvmField var checkPending: Boolean = false

    fun isEnabled(): Boolean = session != null

    /** The nodes now on screen, by id. */
    fun currentNodes(): IntObjectMap<SemanticsNodeWithAdjustedBounds> =
        view.semanticsOwner.getAllUncoveredSemanticsNodesToIntObjectMap()

    /** Reports the children [node] lost since [previous], then looks deeper in the kept ones. */
    fun updateRemovedNodes(node: SemanticsNode, previous: SemanticsNodeCopy) {
        val session = session ?: return
        val current = node.children.map { it.id }.toSet()
        val gone = ArrayList<Long>()
        previous.children.forEach { id -> if (id !in current) gone.add(id.toLong()) }
        if (gone.isNotEmpty()) session.notifyViewsDisappeared(gone.toLongArray())
        for (child in node.children) {
            val kept = previousNodes[child.id] ?: continue
            updateRemovedNodes(child, kept)
        }
    }

    /** Reports the children [node] gained since [previous], then looks deeper in the kept ones. */
    fun updateAddedNodes(node: SemanticsNode, previous: SemanticsNodeCopy) {
        val session = session ?: return
        val parentId = view.autofillId ?: return
        for (child in node.children) {
            if (!previous.children.contains(child.id)) {
                val structure = session.newVirtualViewStructure(parentId, child.id.toLong()) ?: continue
                session.notifyViewsAppeared(listOf(structure.toViewStructure()))
            } else {
                val kept = previousNodes[child.id] ?: continue
                updateAddedNodes(child, kept)
            }
        }
    }

    /** Reports the new [text] of the node [id]. */
    fun sendTextUpdate(id: Int, text: String) {
        val session = session ?: return
        val autofillId = session.newAutofillId(id.toLong()) ?: return
        session.notifyViewTextChanged(autofillId, text)
    }
}
