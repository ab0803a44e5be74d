package app.util

/**
 * The five bits of [hash] that pick a key's branch at the trie level [shift] (levels are five bits
 * apart, 32 branches each): for example, hash 0b1_00011 at shift 5 gives 1.
 */
fun extractBits(hash: Int, shift: Int): Int = (hash shr shift) and 0x1f
