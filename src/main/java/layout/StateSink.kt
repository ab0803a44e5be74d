package layout

/** A node of the layout tree that waits in a [NodeSet] until its pass runs. */
interface StateSink {
    /** How deep the node sits in the tree; the root is 0. Sets hand out parents first. */
    val depth: Int
}
