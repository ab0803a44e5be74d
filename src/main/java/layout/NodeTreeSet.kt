package layout

import java.util.TreeSet

/**
 * The nodes of a [NodeSet], ordered by depth so parents come before their children; nodes of the
 * same depth keep apart by identity.
 */
class NodeTreeSet : TreeSet<StateSink>(
    Comparator { a, b ->
        val byDepth = a.depth.compareTo(b.depth)
        if (byDepth != 0) byDepth else System.identityHashCode(a).compareTo(System.identityHashCode(b))
    },
)
