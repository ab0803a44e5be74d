package o7

/** The metadata version kotlin-reflect reads compiled Kotlin classes with ([g]). */
object f_2 {
    @JvmField
    val g: kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion = kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion.INSTANCE
}
