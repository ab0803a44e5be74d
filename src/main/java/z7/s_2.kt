package z7

/** kotlin-reflect's member scope that substitutes the types of another scope's members. */
typealias s_2 = kotlin.reflect.jvm.internal.impl.resolve.scopes.SubstitutingScope
