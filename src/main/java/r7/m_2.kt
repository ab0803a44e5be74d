package r7

/** Kotlin's keywords as kotlin-reflect's renderer knows them ([a]), the names it quotes. */
object m_2 {
    @JvmField
    val a: Set<String> = kotlin.reflect.jvm.internal.impl.renderer.KeywordStringsGenerated.KEYWORDS
}
