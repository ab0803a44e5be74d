package app.scope

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

/**
 * The static scope of an enum class: it holds the members the compiler adds to [descriptor]
 * (`valueOf`, `values` and `entries`), which a [DescriptorSupplier] hands out.
 */
class SearchPresenter(@JvmField val descriptor: ClassDescriptor)
