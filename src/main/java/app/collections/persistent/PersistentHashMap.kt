/*
 * Lets a hash trie map be edited in place and frozen into ImmutableHashMap snapshots. Each write
 * replaces root with what the TrieNode call returns, and passes this map along to that call.
 * toExtended wraps root and count in a snapshot, and reuses the last snapshot while root is
 * unchanged. The count and modCount fields back size and the fail-fast check in the iterators.
 */
package app.collections.persistent

import app.collect2.ExtendedMap
import app.collections.internal.MutationOwner
import app.collections.internal.MutationResult

open class PersistentHashMap constructor(backingMap: ImmutableHashMap) : AbstractMutableMap<Any?, Any?>(), ExtendedMap {

    var immutableMap: ImmutableHashMap
    var root: TrieNode
    var count: Int = 0
    var modCount: Int = 0
    var mutationOwner: MutationOwner
    var oldValue: Any? = null


    init {
        this.immutableMap = backingMap
        this.mutationOwner = MutationOwner()
        this.root = backingMap.root
        this.count = backingMap.size
    }

    override fun clear() {
        this.root = TrieNode.EMPTY;
        // Going through updateSize also bumps modCount, so any open iterator fails on its next
        // step.
        this.updateSize(0);
    }

    override fun containsKey(key: Any?): Boolean {
        return this.root.containsKey(key.hashCode(), 0, key)
    }

    override fun toExtended(): ImmutableHashMap {

        // A fresh MutationOwner is taken with each new snapshot, so the owner tied to the
        // published root is not reused by later edits.
        if (this.root != this.immutableMap.root) {
            this.mutationOwner = MutationOwner()
            this.immutableMap = ImmutableHashMap(this.root, this.count)
        }

        return this.immutableMap

    }

    fun updateSize(modifiedSize: Int) {
        this.count = modifiedSize
        this.modCount++
    }

    override fun get(key: Any?): Any? {
        val obj = this.root.get(key.hashCode(), 0, key)

        return obj
    }

    override fun put(key: Any?, value: Any?): Any? {

        // Cleared first so that a value left by an earlier call is never returned; the result is
        // whatever the node call leaves here.
        this.oldValue = null
        this.root =
            this.root.put(key.hashCode(), key, value, 0, this)

        return this.oldValue

    }

    override fun putAll(from: Map<out Any?, Any?>) {
        val someMap: ImmutableHashMap? = when (from) {
            is ImmutableHashMap -> from
            is PersistentHashMap -> from.toExtended()
            else -> null
        }

        if (someMap != null) {
            val matchResult = MutationResult()
            matchResult.count = 0
            val oldCount = this.size

            this.root =
                this.root.putAll(someMap.root, 0, matchResult, this)

            // Keys found in both maps are counted once: merging 4 entries into 3, with 2 keys
            // shared, gives 3 + 4 - 2 = 5.
            val newCount = oldCount + someMap.size - matchResult.count
            if (oldCount != newCount) {
                this.updateSize(newCount)
            }
        } else {
            super.putAll(from)
        }
    }

    override fun remove(key: Any?): Any? {
        this.oldValue = null
        val newRoot = this.root.remove(key.hashCode(), key, 0, this)

        // A null root from the node call is taken as an empty map.
        this.root = newRoot ?: TrieNode.EMPTY
        return this.oldValue
    }

    @Suppress("UNCHECKED_CAST")
    public override val entries: MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        get() {
            return PersistentHashMapSetView(0, this) as MutableSet<MutableMap.MutableEntry<Any?, Any?>>
        }
    override val keys: MutableSet<Any?>
        get() {
            return PersistentHashMapSetView(1, this)
        }
    override val size: Int
        get() = count
    override val values: MutableCollection<Any?>
        get() {
            return PersistentHashMapValues(this)
        }

    override fun remove(key: Any?, value: Any?): Boolean {
        val oldSize = this.size

        val newRoot = this.root.removeEntry(key.hashCode(), key, value, 0, this)
        this.root = newRoot ?: TrieNode.EMPTY

        // Success is judged only by a change in size, not by any result from the node call.
        return oldSize != this.size
    }
}
