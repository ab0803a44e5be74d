/*
 * Walks a hash trie depth first, with one cursor per level. Each node buffer starts with
 * bitCount(bitmap) pairs of key and value slots, followed by child nodes. A cursor's size covers
 * only the entry slots, so an index below size sits on an entry and an index past it sits on a
 * child. After every step the walk moves ahead to the next entry, so hasNext only reads a flag.
 */
package app.collections.persistent

import java.util.NoSuchElementException

internal abstract class TrieNodeBaseIterator constructor(
    rootNode: TrieNode,
    nodes: Array<TrieNodeCursor>

) : Iterator<Any?> {

    val trieNodes: Array<TrieNodeCursor>
    var currentIndex: Int = 0
    var hasNextFlag: Boolean = true

    init {
        this.trieNodes = nodes

        trieNodes[0].reset(
            rootNode.buffer, Integer.bitCount(rootNode.bitmap) *
                    2, 0
        )

        currentIndex = 0
        advanceToNextEntry()
    }

    fun advanceToNextEntry() {

        var i = currentIndex
        var trieNodeCursor = trieNodes[i]

        if (trieNodeCursor.index < trieNodeCursor.size) {
            return
        } else {
            while (i > -1) {
                var nextIndex = findNextNodeIndex(i)

                if (nextIndex == -1) {

                    trieNodeCursor = trieNodes[i]

                    // No entry was found below the child at this index, so the cursor steps past
                    // it and tries the next child.
                    if (trieNodeCursor.index < trieNodeCursor.buffer.size) {
                        trieNodeCursor.index = trieNodeCursor.index + 1
                        nextIndex = findNextNodeIndex(i)
                    }
                }

                if (nextIndex != -1) {
                    currentIndex = nextIndex
                    return
                }

                // This level is spent: the parent moves past the child it descended into, and this
                // cursor is cleared before climbing.
                if (i > 0) {
                    val previousNode = trieNodes[i - 1]
                    previousNode.index = previousNode.index + 1
                }

                trieNodes[i].reset(TrieNode.EMPTY.buffer, 0, 0)
                --i
            }

            hasNextFlag = false

        }

    }

    fun findNextNodeIndex(depth: Int): Int {

        val notFound = -1
        val hasReachedMax = depth == 6

        var currentNode = trieNodes[depth]

        // Example: 2 entries and 1 child give size 4 and buffer length 5, so at index 4 the walk
        // descends into the child.
        if (currentNode.index < currentNode.size) {
            return depth
        } else if (currentNode.index < currentNode.buffer.size) {

            val nextValue = currentNode.buffer[currentNode.index] as TrieNode
            if (hasReachedMax) {
                // at the last level the whole buffer holds entries
                currentNode = trieNodes[depth + 1]

                val nodeBuffer = nextValue.buffer
                currentNode.reset(nodeBuffer, nodeBuffer.size, 0)
            } else {
                val dataSize: Int = Integer.bitCount(nextValue.bitmap) * 2

                currentNode = trieNodes[depth + 1]
                currentNode.reset(nextValue.buffer, dataSize, 0)
            }
            return findNextNodeIndex(depth + 1)
        }

        return notFound
    }

    public override operator fun hasNext(): Boolean {
        return hasNextFlag
    }

    override fun next(): Any? {

        if (!hasNextFlag) {
            throw NoSuchElementException()
        }

        val result = trieNodes[currentIndex].next()
        advanceToNextEntry()
        return result

    }
}
