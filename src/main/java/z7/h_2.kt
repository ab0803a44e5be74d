package z7

/** kotlin-reflect's member scope made of a class's own functions and the fakes they override. */
typealias h_2 = kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
