/*
 * Walks the map's entries and lets the caller remove the last one returned without ending the
 * walk. next records the key under the cursor before the base class advances. remove deletes that
 * key from the map. When entries remain, it also rebuilds the cursor path down the new root to the
 * key that was next. It then takes the map's modCount as its own.
 */
package app.collections.persistent

import app.util.extractBits
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentHashMapMutableIterator constructor(
    map: PersistentHashMap,
    nodes: Array<TrieNodeCursor>

) : TrieNodeBaseIterator(map.root, nodes), MutableIterator<Any?> {

    val map: PersistentHashMap = map
    var lastKey: Any? = null
    var nextCalled: Boolean = false
    var expectedModCount: Int = map.modCount

    override operator fun next(): Any? {

        // Any change made to the map other than through this iterator's remove fails here.
        if (this.map.modCount != this.expectedModCount) {
            throw ConcurrentModificationException()
        }

        if (!this.hasNext()) {
            throw NoSuchElementException()
        }

        val current = this.trieNodes.get(this.currentIndex)
        this.lastKey = current.buffer[current.index]
        this.nextCalled = true

        return super.next()

    }

    override fun remove() {

        if (!this.nextCalled) {
            throw IllegalStateException()
        }

        if (this.hasNext()) {

            // the path is rebuilt so that iteration continues at the key that followed the removed one
            val current = this.trieNodes.get(this.currentIndex)
            val nextKey = current.buffer.get(current.index)
            val key = this.lastKey
            this.map.remove(key)

            val hashcode = if (nextKey == null) 0 else nextKey.hashCode()

            this.seekKey(hashcode, this.map.root, nextKey, 0)
        } else {
            val key = this.lastKey
            this.map.remove(key)
        }

        this.lastKey = null
        this.nextCalled = false
        // Taking the new count keeps this iterator's own removal from tripping the check in next.
        this.expectedModCount = this.map.modCount
    }

    fun seekKey(hash: Int, node: TrieNode, key: Any?, depth: Int) {

        val shift = depth * 5
        // Once shift passes 30 (depth 7), the node's whole buffer is scanned in key and value
        // pairs until the key is found.
        if (shift > 30) {
            var cursor = this.trieNodes[depth]
            cursor.reset(node.buffer, node.buffer.size, 0)

            while (true) {

                cursor = this.trieNodes[depth]
                if (cursor.buffer[cursor.index] != key) {
                    this.trieNodes[depth].index = this.trieNodes[depth].index + 2
                } else break

            }

            this.currentIndex = depth

        } else {

            val position = 1 shl extractBits(hash, shift)
            // An unset bit sends the search into the child for this slice; the cursor's data size
            // stays bitCount times 2, so only entry slots count as data.
            if (!node.hasBit(position)) {
                val childIndex = node.nodeIndex(position)
                val childNode = node.child(childIndex)
                val dataSize: Int = Integer.bitCount(node.bitmap) * 2

                this.trieNodes[depth].reset(node.buffer, dataSize, childIndex)
                this.seekKey(hash, childNode, key, depth + 1)
            } else {
                val keyIndex = node.entryIndex(position)
                val dataSize: Int = Integer.bitCount(node.bitmap) * 2

                this.trieNodes[depth].reset(node.buffer, dataSize, keyIndex)
                this.currentIndex = depth
            }
        }

    }

}
