package emoji

import android.util.SparseArray

/**
 * The emojis of a font by their codepoint sequences: each node leads on by the next codepoint,
 * and the node where a sequence ends holds its emoji ([glyph]).
 */
class CodepointTrie(private val defaultChildrenSize: Int) {
    private var children: SparseArray<CodepointTrie>? = null

    private var glyph: GlyphMetadata? = null

    /** Adds [glyph] under its codepoints [start] to [end] (inclusive), below this node. */
    fun put(glyph: GlyphMetadata, start: Int, end: Int) {
        val codepoint = glyph.codepointAt(start)
        val map = children ?: SparseArray<CodepointTrie>(defaultChildrenSize).also { children = it }
        val node = map.get(codepoint) ?: CodepointTrie(1).also { map.put(codepoint, it) }
        if (end > start) {
            node.put(glyph, start + 1, end)
        } else {
            node.glyph = glyph
        }
    }
}
