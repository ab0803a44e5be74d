package u7

/** kotlin-reflect's type constructor of an integer literal, whose type is one of several. */
typealias m_2 = kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor
