package O

/**
 * The Material 3 elevation levels, in dp, for the Java token tables (IconTokens, ShapeTokens) that
 * read them as static float fields; the library's own elevation tokens are not reachable from
 * Java. [a] is level 0, [c] level 2 and [e] level 4 of the scale 0, 1, 3, 6, 8, 12 dp.
 */
object g_2 {
    @JvmField val a: Float = 0.0f
    @JvmField val c: Float = 3.0f
    @JvmField val e: Float = 8.0f
}
